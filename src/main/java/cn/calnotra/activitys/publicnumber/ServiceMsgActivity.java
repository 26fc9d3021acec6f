/*
 * Shows a paged list of server push messages of one type, with time-header rows, and lets the user
 * mark all of them read. The first page is loaded once per screen, through a delayed Handler
 * message or a status change of the current user, and the isRequest flag guards that first load.
 * Later pages come from pull-to-refresh. ServiceMsgListControl sends each request and reports back
 * through onSuccess or onError here, and the shared currentPage and totalPage counters decide when
 * paging stops. The right header button appears only while MsgQueue holds unread messages of this
 * type.
 */
package cn.calnotra.activitys.publicnumber;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.RefreshChatContactEvent;
import cn.calnotra.adapter.ServiceMsgAdapter;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ServicePushMsgBean;
import cn.calnotra.com.PushMessageCom;
import cn.calnotra.com.PushMessageQuery;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.CommonAlertDialog;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.Response;
import cn.calnotra.lib.httpinterface.servicemsg.MbMsgInfo;
import cn.calnotra.lib.httpinterface.servicemsg.ServiceMsgListControl;
import cn.calnotra.lib.httpinterface.servicemsg.ServiceMsgListParser;
import cn.calnotra.lib.httpinterface.servicemsg.ServiceMsgListResponseModel;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ValidateImLoginTasks;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceMsgActivity extends SimbaHeaderActivity implements PullToRefreshBase.OnRefreshListener {
    /**
     * Intent extra key for the message type; when it is absent, initData falls back to defaultType
     * ("OA").
     */
    public static final String NAME_TYPE = "MSGTYPE";
    /**
     * Intent boolean extra key; when true, the left header button opens the main activity instead
     * of going back.
     */
    public static final String FROM_NOTICE = "notice";


    private PullToRefreshListView mListView;
    ServiceMsgAdapter adapter;

    ServiceMsgListControl serviceMsgListControl;
    ServiceMsgListParser serviceMsgListParser;
    ServiceMsgListResponseModel serviceMsgListResponseModel;

    String msgType = "";
    private String defaultType = "OA";
    /**
     * currentPage counts pages loaded successfully, and each request asks for page currentPage +
     * 1; totalPage is replaced by every successful response.
     */
    private int totalPage = 1;
    private int currentPage = 0;
    private boolean fromNotice = false;

    /**
     * Set after the first load starts from the handler or userStatusChange, so that load runs at
     * most once; pull-to-refresh calls requestData without checking it.
     */
    private boolean isRequest = false;

    /**
     * Any message triggers the first load; the message's what value is not checked.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!isRequest) {
                requestData();
                isRequest = true;
            }
        }


        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicemsg);
        initComponent();
        initData();

        initEvent();

        // If IM is online, the first load waits 400 ms; otherwise IM login validation starts and
        // the load waits 5 s. A userStatusChange for the current user can load earlier.
        if (AotImCom.getInstance().isOnLine()) {
            handler.sendEmptyMessageDelayed(1, 400);
        } else {
            ValidateImLoginTasks.getInstance().start();
            handler.sendEmptyMessageDelayed(1, 5 * 1000);
        }

        NotificationMsg.getInstance().cancelSysMsgNotify();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showRightBtn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed load so it cannot fire after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void userStatusChange(int userid) {
        super.userStatusChange(userid);
        // Only a status change of the logged-in user starts the first load; other user ids are
        // ignored.
        if (userid == GlobalVarData.getInstance().getCurrentUserId()) {
            if (!isRequest) {
                requestData();
                isRequest = true;
            }
        }
    }

    @Override
    protected void onLeftBtnClick() {
        if( fromNotice ) {
            ActivityUtil.toMainActivity(this);
            finish();
        }else {
            // With no fromNotice flag, the left button acts as the system back key.
            super.onBackPressed();
        }
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        mListView = (PullToRefreshListView) findViewById(R.id.serviceactivity_lv);
        mListView.getRefreshableView().setSelector(R.drawable.selector);
    }

    public void initData() {
        msgType = getIntent().getStringExtra(NAME_TYPE);
        fromNotice = getIntent().getBooleanExtra(FROM_NOTICE,false);
        if (msgType == null) {
            msgType = defaultType;
        }
        setTitle(msgType);
        adapter = new ServiceMsgAdapter(this);
        mListView.setAdapter(adapter);

        PushMessageQuery.getInstance().getPushMsg(true, msgType);
    }

    /**
     * Shows the "more" button only while the queue holds more than zero push messages of msgType;
     * an empty msgType leaves the views untouched.
     */
    protected void showRightBtn() {

        if (!TextUtil.isEmpty(msgType)) {
            if (MsgQueue.getInstance().getPushMsgCount(msgType) > 0) {
                mRightLayout.setVisibility(View.VISIBLE);
                mRightAddView.setVisibility(View.VISIBLE);
                mRightAddView.setImageResource(R.drawable.icon_nav_more);
            } else {
                mRightAddView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        requestData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mListView.setOnRefreshListener(this);
        // Image loading pauses while the list is scrolled by touch (true) but keeps running during
        // a fling (false).
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        mRightAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllMsgRead();
            }
        });

    }

    /**
     * A new control and parser are built for each request, and onSuccess reads isSuccess from this
     * latest parser. Page size is 20 and the page number is currentPage + 1.
     */
    private void requestData() {
        serviceMsgListControl = new ServiceMsgListControl(ServiceMsgActivity.this);
        serviceMsgListParser = new ServiceMsgListParser();
        serviceMsgListControl.getRequestMsg(currentPage + 1, 20, 0, msgType, serviceMsgListParser, ServiceMsgActivity.this, ServiceMsgActivity.this);
    }

    @Override
    public void onSuccess(Object response, Response resp) {
        // The refresh indicator is stopped before the parser result is checked, so it also stops
        // when the server reports failure.
        onRefreshcomplete();
        if (serviceMsgListParser.isSuccess()) {
            serviceMsgListResponseModel = (ServiceMsgListResponseModel) response;
            totalPage = serviceMsgListResponseModel.totalPage;
            // Example: with totalPage 3, the third successful page makes currentPage 3, which
            // meets totalPage, so pulling is disabled and no page 4 is requested.
            currentPage++;
            if (currentPage >= totalPage) {
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            // Both adds go to index 0, which reverses server order and puts each message's
            // time-header row before it. For messages A and B the list becomes [time B, B, time A,
            // A].
            List<ServicePushMsgBean> receiveList = new ArrayList<ServicePushMsgBean>();

            List<MbMsgInfo> mbMsgInfoList = serviceMsgListResponseModel.mbMsgInfoList;
            for (int i = 0; i < mbMsgInfoList.size(); i++) {
                MbMsgInfo info = mbMsgInfoList.get(i);
                receiveList.add(0, new ServicePushMsgBean(info));
                // A time-header row is a bean built from null plus the message's send time.
                receiveList.add(0, new ServicePushMsgBean(null, info.getSendTime()));
            }

            adapter.addList(receiveList);
            adapter.notifyDataSetChanged();

            // The first page scrolls to the last row; any later page jumps back to row 0.
            if (currentPage > 1) {
                mListView.getRefreshableView().setSelection(0);
            } else {
                mListView.getRefreshableView().setSelection(adapter.getCount());
            }

            showRightBtn();

        } else if (currentPage == 0) {
        }
    }

    @Override
    public void receiveChatMsg() {
        super.receiveChatMsg();
        showRightBtn();
    }

    private Dialog memuDialog;
    private Dialog mDialog;

    /**
     * Clearing mDialog after dismissal makes a second call a no-op.
     */
    protected void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    // 设置全部已读
    public void setAllMsgRead() {

        // Confirmation dialog; confirming creates the loading dialog and asks the server to mark
        // every message of msgType read.
        memuDialog = new CommonAlertDialog(this, "全部标志为已读",
                SimbaApplication.mContext.getResources().getColor(R.color.status_bar_gray), new CommonAlertDialog.ClearBtnOnClickListener() {
            @Override
            public void onClick() {
                mDialog = new LoadingProgressDialogBuilder(ServiceMsgActivity.this);

                SimbaLog.i(TAG, String.format("调用推送消息设置为已读,msgtype=%s", msgType));

                PushMessageCom.setAllReadMessageByType(msgType, new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        // On failure only the loading dialog is closed; the local queue and the
                        // list stay unchanged.
                        SimbaLog.i(TAG, String.format("推送消息设置为已读失败，msgtype=%s", msgType));
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2) {

                        SimbaLog.i(TAG, String.format("推送消息设置为已读成功，msgtype=%s", msgType));

                        // Clears the local unread queue before showRightBtn runs, so the count is
                        // zero and the button hides.
                        MsgQueue.getInstance().clearPushMsg(msgType);


                        // Tells other screens listening for this event to refresh their chat
                        // contacts.
                        EventBus.getDefault().post(RefreshChatContactEvent.createEvent());
                        adapter.setAllMsgReadStatus();
                        showRightBtn();
                        dismissDialog();
                    };

                });

            }
        });

        memuDialog.show();

    }

    private void onRefreshcomplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void onError(Ajax ajax, Response ret) {
        // While no page has loaded yet (currentPage 0), the refresh indicator is left running.
        if (currentPage != 0) {
            onRefreshcomplete();
        }
    }

    /**
     * @param pushMsgEvent : 未读消息监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.PushMessageEvent pushMsgEvent) {
        // Null events are ignored; only UNREAD_FREFRESH redraws the list, and other values do
        // nothing.
        if (pushMsgEvent == null) {
            return;
        }
        if (pushMsgEvent == EventConstant.PushMessageEvent.UNREAD_FREFRESH) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending first load while the screen is stopped; onRestart schedules it again
        // if it has not run.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isRequest) {
            // Uses the same 400 ms or 5 s delays as onCreate, but does not restart IM login
            // validation.
            handler.sendEmptyMessageDelayed(1, AotImCom.getInstance().isOnLine() ? 400 : 5 * 1000);
        }
    }

}
