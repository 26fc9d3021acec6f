/*
 * Shows the members of discussion groups returned by searchAllMember(1) as a selectable list tied
 * to a shared AdapterSelectSet. onCreateView builds the views, wires events and then loads the
 * members straight into the adapter. The select set can come through the constructor or through
 * setAdapterSelectSet; initComponent hands it to the adapter, and toggle events from
 * SelectUserActivity make the list redraw so its marks follow the set. A tap resolves the member
 * through UserCacheManager and reports the user id and nickname to mSingleClickListener.
 */
package cn.calnotra.selectmember.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fxtone.activity.R;
import cn.calnotra.adapter.SelectGroupMemberAdapter;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.SelectUserTitle;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.AdapterSelectSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation silences the lint check on fragments with a non-default constructor; when the
 * framework recreates the fragment through the public no-argument constructor, the select set has
 * to come through setAdapterSelectSet.
 */
@SuppressLint("ValidFragment")
public class SelectDiscussionMemberFragment extends BaseSelectUserFragment {

    private static final String TAG = SelectDiscussionMemberFragment.class.getName();

    private ListView mListView = null;
    private SelectGroupMemberAdapter mAdapter = null;
    private List<GroupRelationBean> mList = null;

    public SelectDiscussionMemberFragment() {

    }

    public SelectDiscussionMemberFragment(AdapterSelectSet<SelectMemberItem> selectSet) {
        super();
        mSelectSet = selectSet;
    }

    @Override
    public void setSingleClickListener(SingleClickListener singleClickListener) {
        mSingleClickListener = singleClickListener;
    }

    @Override
    public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> selectSet) {
        mSelectSet = selectSet;
        if (mAdapter != null) {
            mAdapter.setAdapterSelectSet(selectSet);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select, container, false);

        initComponent(view);
        initEvent();
        initData();

        return view;
    }

    protected void initData() {

        // The query runs synchronously inside onCreateView, before the view is returned, so the
        // list is filled on first display.
        mList = DaoFactory.getInstance().getGroupRelarionDao().searchAllMember(1);

        mAdapter.setList(mList);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectUserActivity.ToggleContactEvent toggleContactEvent) {
        // The base class handles the toggle first; the adapter then redraws so each row reflects
        // the current select set.
        super.onEventMainThread(toggleContactEvent);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(SelectUserTitle.SELECT_DISCUSSION_TITLE);
    }

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);

        mListView = (ListView) view.findViewById(R.id.select_listview);
        mAdapter = new SelectGroupMemberAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mAdapter.setAdapterSelectSet(mSelectSet);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mSingleClickListener != null) {
                    // Rows are looked up by position in mList, which initData gave the adapter; a
                    // user missing from UserCacheManager makes the tap do nothing, and the
                    // constants 1 and 0 are passed through as they stand.
                    GroupRelationBean groupRelationBean = mList.get(position);

                    if (groupRelationBean != null) {

                        UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(groupRelationBean.userid);

                        if (userInfoBean != null) {
                            mSingleClickListener.onSingleClick(1, groupRelationBean.userid, 0, userInfoBean.getNickName());
                        }
                    }
                }
            }
        });
    }
}
