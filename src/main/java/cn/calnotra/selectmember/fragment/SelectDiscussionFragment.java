/*
 * Shows a selectable list of discussion groups loaded by searchByType(1), with a search panel over
 * it. initData loads the list on the shared thread pool and signals handler, which fills the
 * adapter only if the fragment is still added. Typing in the search bar starts a SearchTask; its
 * listener shows a loading dialog, then displays mSearchList or the empty layout. A tap in either
 * list reports the chosen group's gid and name to mSingleClickListener. onCreateView must build
 * the views before wiring events and loading data, because both later steps use those views and
 * adapters.
 */
package cn.calnotra.selectmember.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.adapter.SelectGroupAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SelectUserTitle;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.view.SearchBarWidgetStyle3;

import com.cn.task.GenericTask;
import com.cn.task.TaskAdapter;
import com.cn.task.TaskListener;
import com.cn.task.TaskParams;
import com.cn.task.TaskResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectDiscussionFragment extends SupportSelectFragment {

    private static final String TAG = SelectGroupFragment.class.getName();

    protected SearchBarWidgetStyle3 mSearchBar;
    protected FrameLayout mSearchContainLayout;
    protected LinearLayout mSearchEmptyLayout;
    protected TextView mSearchEmptyText;
    protected ListView mSearchListView;
    /**
     * Replaced by each finished SearchTask and read by the search list's click handler and by
     * onPostExecute, so a clicked position refers to the results of the last completed search.
     */
    protected List<GroupBean> mSearchList; //search list

    private ListView mListView = null;
    private SelectGroupAdapter mAdapter = null;
    /**
     * Null until the background load in initData finishes; the main list's click handler indexes
     * into it by position.
     */
    private List<GroupBean> mList = null;

    protected SelectGroupAdapter mSearchAdapter = null;
    protected GenericTask mSearchListTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select_group, container, false);

        // Order matters: initEvent attaches listeners to the views, and handler writes to the
        // adapter, both of which initComponent creates.
        initComponent(view);
        initEvent();
        initData();

        return view;
    }

    protected void initData() {

		// The DAO query runs on the pool thread; only an empty message crosses back, and mList is
		// read afterwards in handleMessage.
		SimbaApplication.simbaThreadpool.execute(new Runnable(){

			@Override
			public void run() {
				mList = DaoFactory.getInstance().getGroupDao().searchByType(1);
				handler.sendEmptyMessage(0);
			}
		});

    }
    
    /**
     * Built with no Looper argument, so it delivers on the thread that constructs the fragment;
     * isAdded skips the update when the fragment was detached before the load finished.
     */
    Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(isAdded())
			{
				mAdapter.setList(mList);
		        mAdapter.notifyDataSetChanged();
			}
		}
    	
    };
    
    
    /**
     * Toggle events from SelectUserActivity are received here but cause no change to this list.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectUserActivity.ToggleContactEvent toggleContactEvent) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posts the discussion title constant on the default EventBus for any subscriber to show
        // while this page is visible.
        EventBus.getDefault().post(SelectUserTitle.SELECT_DISCUSSION_TITLE);
    }

    protected void initComponent(View view) {
        mListView = (ListView) view.findViewById(R.id.select_listview);
        mAdapter = new SelectGroupAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mSearchContainLayout = (FrameLayout) view.findViewById(R.id.search_layout_contain);
        mSearchBar = (SearchBarWidgetStyle3) view.findViewById(R.id.search_bar);
        mSearchEmptyLayout = (LinearLayout) view.findViewById(R.id.search_layout_empty);
        mSearchEmptyText = (TextView) view.findViewById(R.id.search_text_emptyresult);

        mSearchListView = (ListView) view.findViewById(R.id.search_listview);
        mSearchAdapter = new SelectGroupAdapter(getActivity());
        mSearchListView.setAdapter(mSearchAdapter);
    }

    protected void initEvent() {
        // With both flags true, the listener pauses ImageLoader while the list scrolls and while
        // it flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mSingleClickListener != null) {
                    // The position indexes mList directly, so the adapter must show mList in the
                    // same order; the constants 2 and 0 are passed to the listener as they stand.
                    GroupBean groupBean = mList.get(position);

                    if (groupBean != null) {

                    	mSingleClickListener.onSingleClick(2, groupBean.gid, 0, groupBean.groupName);
                    }
                }
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mSingleClickListener != null) {
                    // Indexes the latest search results, which onPostExecute also handed to
                    // mSearchAdapter.
                    GroupBean groupBean = mSearchList.get(position);

                    if (groupBean != null) {

                    	mSingleClickListener.onSingleClick(2, groupBean.gid, 0, groupBean.groupName);
                    }
                }
            }
        });

        //搜索搜不到结果，但是点了这个地方也可以取消搜索界面
        mSearchEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.search_layout_empty:
                        mSearchBar.cancel();
                        break;

                    default:
                        break;
                }

            }
        });

        // Forwards each scroll callback both to a local image-pause listener and to the shared one
        // from DepartCacheManager, and hides the search bar's input status whenever the scroll
        // state changes.
        mSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            PauseOnScrollListener mPauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mPauseOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                DepartCacheManager.getInstance().getPauseOnScrollListener().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mSearchBar.hideInputStatus();
                mPauseOnScrollListener.onScrollStateChanged(view, scrollState);
                DepartCacheManager.getInstance().getPauseOnScrollListener().onScrollStateChanged(view, scrollState);
            }
        });

        //搜索listener
        mSearchBar.setOnSearchListener2(new SearchBarWidgetStyle3.OnSearchListener() {
            @Override
            public void onSearchChange(String search) {
                // Whitespace-only text counts as empty: instead of running a query, it clears the
                // search adapter, hides the result list and shows the empty layout.
                if (search != null) {
                    String searchString = search.trim();
                    if (searchString.length() > 0) {
                        searchChange(searchString);

                    } else {
                        mSearchAdapter.setList(null);
                        mSearchAdapter.notifyDataSetChanged();
                        mSearchListView.setVisibility(View.GONE);
                        mSearchEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSearchCancel() {
                dismissSearchLayout();
            }

            @Override
            public void prepareSearch() {
                // Opens the search panel with the result list and empty text hidden until a search
                // result arrives.
                mSearchContainLayout.setVisibility(View.VISIBLE);
                mSearchEmptyText.setVisibility(View.GONE);
                mSearchListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the whole search panel; the results stay in the search adapter until the next search
     * or an empty query.
     */
    public void dismissSearchLayout() {
        mSearchContainLayout.setVisibility(View.GONE);
        mSearchEmptyText.setVisibility(View.GONE);
        mSearchBar.hideInputStatus();
    }

    /**
     * Shows the loading dialog before each search; after an OK result it shows mSearchList or, for
     * no matches, the empty text.
     */
    public TaskListener mSearchTaskListener = new TaskAdapter() {

        @Override
        public void onPreExecute(GenericTask task) {
            showDialog();
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // Dismissing and nulling the dialog lets showDialog create a fresh one for the next
            // search.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

            if (TaskResult.OK == result) {
                // An empty result list takes the else branch, which hides the result list and
                // shows both the empty layout and its text.
                if (null != mSearchListView && mSearchList.size() != 0) {
                    if (mSearchAdapter == null) {
                        mSearchAdapter = new SelectGroupAdapter(getActivity());
                        mSearchListView.setAdapter(mSearchAdapter);
                    } else {
                        mSearchAdapter.setList(mSearchList);
                    }
                    mSearchListView.setVisibility(View.VISIBLE);
                    mSearchEmptyText.setVisibility(View.GONE);
                    mSearchAdapter.notifyDataSetChanged();

                } else {
                    if (mSearchListView != null) {
                        mSearchListView.setVisibility(View.GONE);
                    }

                    mSearchEmptyLayout.setVisibility(View.VISIBLE);
                    mSearchEmptyText.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    protected Dialog dialog = null;


    @Override
    public void showDialog() {

        // Only one dialog exists at a time; a call while one is showing does nothing.
        if (dialog == null) {
            dialog = new LoadingProgressDialogBuilder(getActivity());
            dialog.show();
        }

    }


    private void searchChange(String filter) {
        // A query typed while a search is still RUNNING is dropped rather than queued, so the
        // shown results can lag the latest text until the next change.
        if (mSearchListTask == null
                || mSearchListTask.getStatus() != AsyncTask.Status.RUNNING) {

            mSearchListTask = new SearchTask();
            mSearchListTask.setListener(mSearchTaskListener);

            TaskParams params = new TaskParams();
            params.put("filter", filter);
            mSearchListTask.execute(params);
        }
    }


    /**
     * Background search: reads the "filter" parameter, queries searchByKey(filter, 1), and copies
     * the matches into a new list that is assigned to mSearchList before returning.
     */
    public class SearchTask extends GenericTask {

        @Override
        public TaskResult _doInBackground(TaskParams... params) {

            String filter = (String) params[0].get("filter");

            // Each search fills a new list, so the list the adapter is showing is never changed here.
            List<GroupBean> searchList = new ArrayList<GroupBean>();

            List<GroupBean> listGroup = null;


            if (filter != null) {
                filter.replaceAll("%", "/%");
                filter.replaceAll("_", "/%");
            } else {
                // A null filter becomes the empty string, so trim and the DAO call always get a
                // non-null value.
                filter = "";
            }

            filter = filter.trim();

            listGroup = DaoFactory.getInstance().getGroupDao().searchByKey(filter, 1); //搜索讨论组


            if (listGroup != null && !listGroup.isEmpty()) {

                for (GroupBean groupBean : listGroup) {
                    searchList.add(groupBean);
                }

            }

            // Always returns OK, even with no matches, so onPostExecute chooses between the
            // results and the empty view by the list's size.
            mSearchList = searchList;
            return TaskResult.OK;
        }

    }
}
