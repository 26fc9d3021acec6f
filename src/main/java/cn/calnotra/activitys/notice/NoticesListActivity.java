/*
 * Shows the user's notices in one of two lists: a RecyclerView over business messages read from
 * the local database, or a pull-to-refresh list over NoticeBean records that pages through the
 * server 20 at a time. initComponent fills both lists from the database and hides whichever view
 * has nothing to show, choosing the RecyclerView when it has data. Pulling down runs DownloadTask
 * from offset 0 and then reloads the list from the database. Pulling up, or an automatic refresh
 * at launch, runs SearchTask from the current offset and appends unseen items to the shared
 * NoticeData list. Both tasks write the shared fields start, isEnd, mCode and descript in the
 * background, and their listeners and displayEmptyLayout read those fields afterwards on the UI
 * thread.
 */
package cn.calnotra.activitys.notice;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.NoNoticesEvent;
import cn.calnotra.adapter.NoticeAdapter;
import cn.calnotra.adapter.NoticeAdapter2;
import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.NoticeBean;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.com.NoticeCom;
import cn.calnotra.com.http.HttpException;
import cn.calnotra.data.NoticeData;
import cn.calnotra.data.NoticeData2;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.dialog.custom.StringArrayDailogBuilder;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.task.GenericTask;
import com.cn.task.TaskAdapter;
import com.cn.task.TaskListener;
import com.cn.task.TaskParams;
import com.cn.task.TaskResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticesListActivity extends SimbaHeaderActivity implements PullToRefreshBase.OnRefreshListener2
{
    /**
     * Set from the "enterid" intent extra in initData, and 0 when that extra is absent.
     */
    private long mEnterid = 0;
    /**
     * Server offset of the next page. initComponent sets it from the cached notice count, a
     * pull-down resets it to 0, and each received page advances it by that page's length.
     */
    private int       start         = 0;
    /**
     * Set once the server has no further pages. SearchTask then returns OK without making a
     * request, and displayEmptyLayout limits the list to pull-from-start.
     */
    public  boolean   isEnd         = false;
    /**
     * True when the activity is started with the "refresh" extra. A failed automatic refresh then
     * shows no toast, and the flag is cleared after every search completes.
     */
    public  boolean   isRefresh     = false;
    /**
     * Set from the "nofityMsg" extra. When it is true, leaving the screen also calls
     * PackUtils.jumpActivity with the app's own package name.
     */
    public  boolean   isFromNotify  = false;
    /**
     * This field is static, so the ten-minute throttle in initData spans every instance of this
     * activity in the process. It is set when a search succeeds or the server answers 201.
     */
    public  static  long      preRefreshTime = 0;
    private boolean   isFirst       = true;//第一次加载不提示错误信息
    /**
     * Last response code stored by the tasks. A value of 201 selects the empty-record guide text
     * in displayEmptyLayout.
     */
    private int mCode = 0 ;

    RecyclerView rv_temp;
    NoticeAdapter2 adapter2;
    /**
     * Business messages behind adapter2. The list is reversed in place when it is not empty.
     */
    List<BusiMessageBean> datas ;

    protected NoticeAdapter mAdapter;
    protected PullToRefreshListView mListView;
    protected ArrayList<NoticeBean> mRefreshList;

    protected LinearLayout mEmptyLayout;
    /**
     * 无数据时候的图标较文字
     */
    private ImageView mNoDataGuideImg;

    private TextView mEmptyText;
    private Dialog pDialog = null;
    /**
     * Server "describe" text from the latest response. It serves as the empty-list message and as
     * the task's error message.
     */
    private String descript;


    /**
     * SearchTask and DownloadTask are held in separate fields so that each one can refuse to start
     * while its own previous run is still RUNNING.
     */
    private GenericTask genericTask;
    private GenericTask downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notices);

        setSystemBar();

        // initComponent must run first, because initEvent and initData use mListView and mAdapter,
        // and initData may start a search right away.
        initComponent();
        initEvent();
        initComponentValue();
        initData();
    }



    protected void initData()
    {
        isRefresh = getIntent().getBooleanExtra("refresh", false);
        mEnterid = getIntent().getLongExtra("enterid", 0);
        // An automatic refresh always happens on Wi-Fi. On other networks it happens only if more
        // than 600000 ms (10 * 60 * 1000) have passed since preRefreshTime, so a launch four
        // minutes after the last success makes no request.
        if(isRefresh)
        {
            if(NetWorkUtils.isWifiNetWork(this))
            {//如果是wifi网络刷新
                // The request goes through the handler, which prepares the loading dialog before
                // calling refreshNotices.
                handler.sendEmptyMessage(0);
            }else
            {
                if((System.currentTimeMillis() - preRefreshTime) > 10 * 60 * 1000)
                {//十分钟刷新一次

                    handler.sendEmptyMessage(0);
                }
            }
        }
        isFromNotify = getIntent().getBooleanExtra("nofityMsg", false);
    }

    @Override
    protected void onLeftBtnClick()
    {
        super.onLeftBtnClick();
        // This runs after super, so the normal handling comes first. A screen opened from a
        // notification then also calls PackUtils.jumpActivity for the app's own package.
        if(isFromNotify)
        {
            PackUtils.jumpActivity(this, getApplicationContext().getPackageName());
        }
    }

    @Override
    public void onBackPressed()
    {
        // Same notification handling as onLeftBtnClick, applied to the system back key.
        super.onBackPressed();
        if(isFromNotify)
        {
            PackUtils.jumpActivity(this, getApplicationContext().getPackageName());
        }
    }

    @Override
    public void receiveNoticeMsg()
    {
        super.receiveNoticeMsg();
        // Called through the base class when a notice message arrives. It clears the pending
        // notice count and the system notification, then rebinds both adapters to the current
        // singleton lists.
        MsgQueue.getInstance().clearNoticeMsgCount();
        NotificationMsg.getInstance().cancelSysMsgNotify();
        if(mAdapter != null)
        {
            mAdapter.setList(NoticeData.getInstance().getNotices());
            mAdapter.notifyDataSetChanged();
        }

        if(adapter2 != null){
            adapter2.setNewData(NoticeData2.getInstance().getNotices());
            adapter2.notifyDataSetChanged();
        }
    }

    protected void dismissDialog()
    {
        // pDialog stays non-null after it is dismissed, which is why the handler checks isShowing
        // before building a new dialog.
        if(pDialog != null)
        {
            pDialog.dismiss();
        }
    }

    @Override
    public void onDestroy()
    {
        // The loading dialog is dismissed before the activity is torn down.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void initComponent()
    {
        super.initComponent();
        mListView = (PullToRefreshListView) findViewById(R.id.notices_listview);

        //recycleview 与 adapter
        rv_temp = (RecyclerView) findViewById(R.id.rv_temp);
        rv_temp.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView is filled from business messages stored under the category string
        // passed to search, not from the NoticeDao.
        NoticeData2.getInstance().setNotices(DaoFactory.getInstance().getBusiMessageDao().search("通知公告"));
        datas = NoticeData2.getInstance().getNotices();
        // Only one list is shown. With no business messages the RecyclerView is hidden; otherwise
        // the pull-to-refresh list is hidden and the messages are reversed in place before
        // binding.
        if (datas == null || datas.size() == 0) {
            rv_temp.setVisibility(View.GONE);
        }else{
            mListView.setVisibility(View.GONE);
            Collections.reverse(datas);
        }
        adapter2=new NoticeAdapter2(this, datas);
        rv_temp.setAdapter(adapter2);
        adapter2.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is bounds-checked, and items without a detail URL ignore the tap.
                if (position < adapter2.getItemCount()) {
                    BusiMessageBean noticeBean2 = adapter2.getItem(position);
                    String url = noticeBean2.getDetailUrl();
                    if(!TextUtil.isEmpty(url)){
                        ActivityUtil.toWebViewActivityAppendToken(NoticesListActivity.this, url);
                    }
                }
            }
        });

        adapter2.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                StringArrayDailogBuilder mDialog = new StringArrayDailogBuilder(NoticesListActivity.this);
                mDialog.withTitle("删除公告");
                mDialog.isCancelable(true);
                mDialog.isCancelableOnTouchOutside(true);
                StringArrayDailogBuilder.StringItem item = new StringArrayDailogBuilder.StringItem("删除",
                        new StringArrayDailogBuilder.ItemListener() {
                            @Override
                            public void onClick() {
                                // The message is removed from the database by its busId and then
                                // from the adapter. When the adapter becomes empty, a
                                // NoNoticesEvent is posted on the default EventBus.
                                DaoFactory.getInstance().getBusiMessageDao().delete(adapter2.getItem(position).getBusId());
                                adapter2.remove(position);
                                adapter2.notifyDataSetChanged();
                                ToastUtils.display(NoticesListActivity.this, "删除成功");
                                if(adapter2.getItemCount() == 0){
                                    EventBus.getDefault().post(new NoNoticesEvent());
                                }
                            }
                        }
                );
                mDialog.withItems(item);
                mDialog.show();
                return true;
            }
        });

        // Scrolls to the last item, so with three messages it targets position 2.
        rv_temp.scrollToPosition(adapter2.getItemCount()-1);

        mTitleText.setText(R.string.notice);


        mEmptyLayout = (LinearLayout) findViewById(R.id.notices_layout_empty);
        mNoDataGuideImg = (ImageView) findViewById(R.id.notices_img_nodataprompt);
        mEmptyText = (TextView) findViewById(R.id.notices_text_empty_title);

        NoticeData.getInstance().setNotices(DaoFactory.getInstance().getNoticeDao().search());
        mAdapter = new NoticeAdapter(this, NoticeData.getInstance().getNotices());
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setCacheColorHint(0);
        mListView.getRefreshableView().setDivider(null);


        MsgQueue.getInstance().clearNoticeMsgCount();
        // Both pull directions start enabled, and displayEmptyLayout later drops pull-up once
        // isEnd is set.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The cached count becomes the starting offset, so the first SearchTask asks for the page
        // after the cached notices. For example, 40 cached notices make the first request start at
        // 40.
        if(NoticeData.getInstance().getNotices() != null)
        {
            start = NoticeData.getInstance().getNotices().size();
        }
    }

    @Override
    protected void initComponentValue()
    {
        super.initComponentValue();
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3)
            {
                // List positions are shifted by one: position 1 opens index 0, position 0 is
                // ignored, and the check size >= arg2 keeps arg2 - 1 inside the list.
                if(NoticeData.getInstance().getNotices() != null && NoticeData.getInstance().getNotices().size() >= arg2 && arg2 > 0)
                {
                    ActivityUtil.toNoticeDetailActivity(NoticesListActivity.this, arg2 - 1);
                }
            }
        });

        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {

            @Override
            public void onLastItemVisible()
            {
                // The list's demo method is called on reaching the last item only while more pages
                // may exist.
                if(!isEnd)
                {
                    mListView.demo();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        // A pull-down is refused while a SearchTask runs, because both tasks write start, isEnd
        // and mRefreshList. Otherwise paging restarts from offset 0.
        if(genericTask != null && genericTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mListView.onRefreshComplete();
            return;
        }
        start = 0;
        isEnd = false;
        downloadRefreshNotices();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        // Pull-up loads the next page from the current start offset through SearchTask.
        refreshNotices();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each time the activity returns to the foreground, it rebinds to the shared NoticeData
        // list and clears the pending notice count.
        if(mAdapter != null)
        {
            mAdapter.setList(NoticeData.getInstance().getNotices());
            mAdapter.notifyDataSetChanged();
            MsgQueue.getInstance().clearNoticeMsgCount();
        }


    }

    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // A new loading dialog is built only when none is showing. The message's content is
            // not read, so every message leads to one refreshNotices call.
            if(pDialog == null || !pDialog.isShowing())
            {
                pDialog = new LoadingProgressDialogBuilder(NoticesListActivity.this);
            }
            refreshNotices();
        }

    };

    private void refreshNotices()
    {
        // Without a login token no request is made. autoLogin is called, and the dialog, the pull
        // indicator and the empty layout are settled at once.
        if (TextUtil.isEmpty(AotImCom.getInstance().getToken()))
        {
            UIHelper.autoLogin();
            dismissDialog();

            mListView.onRefreshComplete();
            displayEmptyLayout();
            return;
        }
        // Prevents two SearchTasks from running at once, and ends the pull gesture so the list
        // leaves its refreshing state.
        if(genericTask != null && genericTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mListView.onRefreshComplete();
            dismissDialog();
            return;
        }
        genericTask = new SearchTask();
        genericTask.setListener(mSearchTaskListener);
        TaskParams params = new TaskParams();
        // The task reads no parameters; it works only from the activity fields start and isEnd.
        genericTask.execute(params);
    }

    public TaskListener mSearchTaskListener = new TaskAdapter()
    {
        @Override
        @SuppressWarnings("unchecked")
        public void onPostExecute(GenericTask task, TaskResult result)
        {
            dismissDialog();
            if(TaskResult.OK == result)
            {
                // Only a successful search moves the throttle timestamp that initData checks.
                preRefreshTime = System.currentTimeMillis();
                if(NoticeData.getInstance().getNotices() == null)
                {
                    NoticeData.getInstance().setNotices(new ArrayList<NoticeBean>());
                }
                if(mRefreshList != null)
                {
                    // A page item is appended only when contains reports it absent from the shared
                    // list, so an overlapping page adds nothing that list already holds by that
                    // test.
                    for(NoticeBean entity : mRefreshList)
                    {
                        if(NoticeData.getInstance().getNotices() == null)
                        {
                            NoticeData.getInstance().setNotices(new ArrayList<NoticeBean>());
                        }
                        if(!NoticeData.getInstance().getNotices().contains(entity))
                        {
                            NoticeData.getInstance().getNotices().add(entity);
                        }
                    }
                }

                mAdapter.setList(NoticeData.getInstance().getNotices());
                mAdapter.notifyDataSetChanged();
                LastMsgCacheManager.getInstance().clear(ChatContactBean.getNoticeChatContact());
                LastMsgCacheManager.getInstance().getLastMsg(ChatContactBean.getNoticeChatContact(), null);
            }else
            {
                if(NoticeData.getInstance().getNotices() != null)
                {
                    mAdapter.setList(NoticeData.getInstance().getNotices());
                    mAdapter.notifyDataSetChanged();
                }
                // Errors are shown only for loads the user starts; a failed automatic refresh
                // (isRefresh) stays silent.
                if(genericTask != null && !TextUtil.isEmpty(genericTask.message) && !isRefresh)
                {//非自动刷新
                    ToastUtils.display(NoticesListActivity.this, genericTask.message);
                }
            }

            // The flag is cleared after the first completion, so later pull-ups report their
            // errors.
            isRefresh = false;
            mListView.onRefreshComplete();
            displayEmptyLayout();
        }
    };


    private void displayEmptyLayout()
    {
        // The empty layout replaces the list only when the adapter has no rows. The reason shown
        // depends first on network state, then on mCode, then on the server's describe text.
        if(mAdapter.getCount() == 0)
        {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            if(!NetWorkUtils.isAvailable(this))
            {
                mEmptyText.setText("暂无网络连接");
                findViewById(R.id.notices_text_guid1).setVisibility(View.GONE);
                mNoDataGuideImg.setImageResource(R.drawable.tm_i_icon_error);
                // This early return also skips the pull-mode update at the end of the method.
                return;
            }else if(mCode == 201)
            {
                mNoDataGuideImg.setImageResource(R.drawable.icon_empty_record);
                findViewById(R.id.notices_text_guid1).setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);
            }
            else
            {
                mNoDataGuideImg.setImageResource(R.drawable.icon_empty_record);
                findViewById(R.id.notices_text_guid1).setVisibility(View.GONE);
                // Falls back to a fixed message when the server gave no describe text.
                if(descript != null && !"".equals(descript)){
                    mEmptyText.setText(descript);
                }else{
                    mEmptyText.setText("暂无公告！");
                }
            }
        }else
        {
            mEmptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        // Once isEnd is set only pull-down remains, for example after a page has brought start up
        // to the server total.
        if(isEnd)
        {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else
        {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 加载更多通知任务（上拉加载）
     * 
     */
    public class SearchTask extends GenericTask
    {

        @Override
        public TaskResult _doInBackground(TaskParams... params)
        {
            // Server total, used together with start to detect the last page.
            int count = 0;// 服务器通知总条数
            JSONObject json = null;
            int code = 0;
            // With no pages left, the task clears mRefreshList and returns OK, so the listener
            // appends nothing and only refreshes the UI.
            if(isEnd)
            {
                if(mRefreshList != null)
                {
                    mRefreshList.clear();
                }
                return TaskResult.OK;
            }

            try
            {
                // Each page takes two requests: the total count, then up to 20 notices from offset
                // start.
                count = NoticeCom.getReceiveNoticeCount();
                json = NoticeCom.getNotices(start, 20);
                if(json != null)
                {
                    // mRefreshList is reused between runs and holds only the latest page. The
                    // listener reads it after this method returns.
                    if(mRefreshList == null)
                    {
                        mRefreshList = new ArrayList<NoticeBean>();
                    }else
                    {
                        mRefreshList.clear();
                    }
                    code = JsonObjecthelper.getInt(json, "code");
                    descript = JsonObjecthelper.getString(json, "describe");
                    if(code == 200)
                    {
                        JSONArray jsonArray = JsonObjecthelper.getJSONArray(json, "receiveNotices");
                        if(jsonArray != null)
                        {
                            int length = jsonArray.length();
                            // start advances by the number of rows received; for example, it
                            // becomes 20 after a full first page requested from offset 0.
                            start = start + length;
                            if(length > 0)
                            {
                                for(int i = 0; i < length; i++)
                                {
                                    JSONObject jsonTemp = JsonObjecthelper.getJSONObject(jsonArray, i);
                                    NoticeBean notice = new NoticeBean(jsonTemp);
                                    mRefreshList.add(notice);
                                }
                                // Each non-empty page is passed to the NoticeDao's inserts as well
                                // as being handed to the listener.
                                DaoFactory.getInstance().getNoticeDao().inserts(mRefreshList);
                            }

                            // Paging ends when the offset reaches or passes the server total.
                            // For example, with count 45 the pages of 20, 20 and 5 take start to
                            // 45.
                            if(start >= count)
                            {
                                isEnd = true;
                            }
                            return TaskResult.OK;
                        }

                    }else if(code == 201)
                    {
                        // A 201 answer ends paging and records the code, so the empty layout shows
                        // the guide text. It still returns FAILED, so the listener shows descript
                        // as a toast unless isRefresh is set.
                        isEnd = true;
                        mCode = code;
                        if(genericTask != null)
                        {
                            genericTask.message = descript;
                        }
                        // Unlike other failures, a 201 answer also restarts the ten-minute
                        // throttle.
                        preRefreshTime = System.currentTimeMillis();
                    }else
                    {
                        // Any other code keeps descript as the error message. A 200 answer without
                        // receiveNotices also ends as FAILED, but this method sets no message for
                        // it.
                        if(genericTask != null)
                        {
                            genericTask.message = descript;
                        }
                    }

                }

            }catch(HttpException e)
            {
                // Network failures are only logged, and they end as FAILED.
                e.printStackTrace();
            }
            return TaskResult.FAILED;
        }
    }

    private void downloadRefreshNotices()
    {
        // Same token and overlap guards as refreshNotices, but checked against downloadTask.
        if (TextUtil.isEmpty(AotImCom.getInstance().getToken()))
        {
            UIHelper.autoLogin();
            dismissDialog();
            mListView.onRefreshComplete();
            displayEmptyLayout();
            return;
        }
        if(downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mListView.onRefreshComplete();
            dismissDialog();
            return;
        }
        downloadTask = new DownloadTask();
        downloadTask.setListener(mDownloadTaskListener);
        TaskParams params = new TaskParams();
        downloadTask.execute(params);
    }

    public TaskListener mDownloadTaskListener = new TaskAdapter()
    {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result)
        {
            dismissDialog();
            if(TaskResult.OK == result)
            {
                // On success the list is replaced with the DAO's contents rather than merged,
                // which matches the pull-down restart from offset 0.
                NoticeData.getInstance().setNotices(DaoFactory.getInstance().getNoticeDao().search());
                mAdapter.setList(NoticeData.getInstance().getNotices());
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }else
            {
                mListView.onRefreshComplete();
                if(downloadTask != null && !TextUtil.isEmpty(downloadTask.message))
                {
                    // The first failure that carries a message is not shown, in line with the note
                    // on isFirst; every later one is.
                    if(!isFirst)
                    {
                        ToastUtils.display(NoticesListActivity.this, downloadTask.message);
                    }
                    isFirst = false;
                }
            }

            // Runs for both outcomes, so the empty layout and the pull mode follow the new state.
            displayEmptyLayout();

        }
    };

    public class DownloadTask extends GenericTask
    {

        @Override
        public TaskResult _doInBackground(TaskParams... params)
        {
            try
            {
                // Called after start has been reset to 0, so it fetches the first page of 20.
                JSONObject json = NoticeCom.getNotices(start, 20);
                if(json != null)
                {
                    if(mRefreshList == null)
                    {
                        mRefreshList = new ArrayList<NoticeBean>();
                    }else
                    {
                        mRefreshList.clear();
                    }
                    int code = JsonObjecthelper.getInt(json, "code");
                    // Unlike SearchTask, this task stores every response code, so a later 200
                    // replaces an earlier 201.
                    mCode = code;
                    descript = JsonObjecthelper.getString(json, "describe");
                    if(code == 200)
                    {
                        // On a 200 answer, the NoticeDao's no-argument delete runs before the new
                        // page is inserted, and the listener then reloads the list through the
                        // DAO's search.
                        DaoFactory.getInstance().getNoticeDao().delete();
                        JSONArray jsonArray = JsonObjecthelper.getJSONArray(json, "receiveNotices");
                        if(jsonArray != null)
                        {
                            int length = jsonArray.length();
                            start = start + length;
                            if(length > 0)
                            {
                                for(int i = 0; i < length; i++)
                                {
                                    JSONObject jsonTemp = JsonObjecthelper.getJSONObject(jsonArray, i);
                                    NoticeBean notice = new NoticeBean(jsonTemp);
                                    mRefreshList.add(notice);
                                }
                                DaoFactory.getInstance().getNoticeDao().inserts(mRefreshList);
                            }

                            // Here the end of paging is detected from a short page rather than the
                            // server total: 20 rows means more may follow, while 13 rows sets
                            // isEnd.
                            if(length != 20)
                            {
                                isEnd = true;
                            }
                            return TaskResult.OK;
                        }

                    }else if(code == 201)
                    {
                        // A 201 answer ends paging and keeps descript as the task message, which
                        // the listener may then show as a toast.
                        isEnd = true;
                        if(downloadTask != null)
                        {
                            downloadTask.message = descript;
                        }
                    }else
                    {
                        if(downloadTask != null)
                        {
                            downloadTask.message = descript;
                        }
                    }

                }

            }catch(HttpException e)
            {
                e.printStackTrace();
            }
            return TaskResult.FAILED;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cancels the system message notification each time the activity becomes visible.
        NotificationMsg.getInstance().cancelSysMsgNotify();
    }
}
