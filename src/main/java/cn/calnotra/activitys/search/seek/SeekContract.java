/*
 * Contract pairing a search presenter with the view it drives. SearchContactPresenter calls
 * getData on an io thread and the layout and data methods on the main thread.
 */
package cn.calnotra.activitys.search.seek;

import cn.calnotra.BasePresenter;
import cn.calnotra.BaseView;
import cn.calnotra.bean.SearchResultBean;

import java.util.List;

public class SeekContract {
    //控制器层
    interface Presenter extends BasePresenter {

        void search(String key);

        void searchNextPage(String key);
    }

    //视图层
    interface View extends BaseView<SeekContract.Presenter> {
        //显示初始化布局
        void showNormalLayout();

        void showEmptyLayout();

        void showResultLayout();

        void setRecycleViewData();//设置RecycleView的数据

        void loadMoreData();

        /**
         * Called on a background io thread by SearchContactPresenter, not on the main thread.
         */
        List<SearchResultBean> getData(String key);


    }
}
