/*
 * Shows the user's discussion groups in a pull-to-refresh list, with a separate pull-to-refresh
 * placeholder when there are none. initData reads the groups on SimbaApplication's thread pool
 * into the shared list field and posts message 0, so refreshMsg swaps the visible view and fills
 * GroupAdapter on the handler's thread. A pull on either view asks AotImCom for fresh user data.
 * The indicators are ended by handler message 1, by refreshUserData or by refreshUserDataFail, and
 * the last two also reload the list. Tapping a row opens that discussion's chat, and a long press
 * offers to quit the discussion after a confirmation dialog.
 */
package cn.calnotra.activitys.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cn.fxtone.activity.R;
import cn.calnotra.adapter.GroupAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.im.login.ImLoginControl;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.DialogUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.bouncecircle.BounceCircle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * @description：讨论组列表
 */

public class DiscussionListFragment extends BaseMainHeaderFragment implements
        PullToRefreshBase.OnRefreshListener, View.OnClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Shown instead of groupView when the list is null or empty; it is a refresh source too, so an
     * empty screen can still be pulled to reload.
     */
    protected PullToRefreshScrollView nodataLayout;
    protected Button createBtn;
    protected BounceCircle mCircle;

    /**
     * Its rows are offset by one from adapter indexes, which is why both click handlers read the
     * item at position - 1.
     */
    protected PullToRefreshListView groupView;
    protected GroupAdapter groupAdapter;

    /**
     * Written by the pool thread in initData and read by refreshMsg on the handler's thread; it
     * stays null until the first load finishes.
     */
    protected List<GroupBean> list;

    /**
     * The host activity, captured in onCreate; onClick and rightImgClick2 cast it back to
     * Activity.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has returned, so getView() inside initComponent already holds
        // the inflated layout; initComponent must come before initEvent, which attaches listeners
        // to the views it looks up.
        initComponent(view);
        initEvent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_discussion, container, false);

        return view;
    }

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        groupView = (PullToRefreshListView) getView().findViewById(R.id.group_pulltorefresh);
        nodataLayout = (PullToRefreshScrollView) getView().findViewById(R.id.group_layout_nodata);
        createBtn = (Button) getView().findViewById(R.id.group_btn_create);
        mCircle = (BounceCircle) getView().findViewById(R.id.circle);

        groupAdapter = new GroupAdapter(mContext, 1);
        groupAdapter.setCircle(mCircle, getActivity());
        groupView.setAdapter(groupAdapter);
        // A cache color hint of 0 is transparent, so the list draws no solid background behind its
        // rows while scrolling.
        groupView.getRefreshableView().setCacheColorHint(0);

        mRightLayout2.setVisibility(View.VISIBLE);
        mRightImg2.setVisibility(View.VISIBLE);
        mRightImg2.setImageResource(cn.fxtone.activity.R.drawable.icon_header_add_bg);
        mLeftBtn.setImageResource(R.drawable.icon_back_bg);
        mTitleText.setText("讨论组");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mLeftLayout.setVisibility(View.VISIBLE);

        createBtn.setOnClickListener(this);
        // Both views use this fragment as their refresh listener, so every completion path ends
        // both indicators, whichever one started the pull.
        groupView.setOnRefreshListener(this);
        nodataLayout.setOnRefreshListener(this);
        // Image loading pauses while the list is dragged by touch but keeps going while it flings.
        groupView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        groupView.setOnItemLongClickListener(this);

        groupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // List position 1 maps to adapter item 0; the null check skips positions that have
                // no adapter item.
                Object obj = groupAdapter.getItem(position - 1);
                if (obj != null) {
                    GroupBean group = (GroupBean) obj;
                    OpenChatActivityUtil.openChatActivityByDiscussion(group.gid, group.groupName, mContext);
                }
            }
        });

        // When the bounce circle reports it has finished, the contact's pending messages leave the
        // queue, all notifications are cancelled and the contact's chat record rows are marked as
        // shown.
        mCircle.setFinishListener(new BounceCircle.FinishListener() {

            @Override
            public void onFinish(final ChatContactBean contactBean) {
                //清空消息队列
                MsgQueue.getInstance().clear(contactBean);
                //清楚通知栏
                NotificationMsg.getInstance().cancelNotifyAll();
                //更新chatrecord表字段
                DaoFactory.getInstance().getChatRecordDao().updateMsgIsShow(contactBean.getSessionId(), contactBean.ccuserid, contactBean.type);
            }
        });
    }

    /**
     * 加载讨论组
     */
    public void initData() {

        // The database read stays off the UI thread; only an empty message goes back, and the
        // result travels through the list field.
        SimbaApplication.simbaThreadpool.execute(new Runnable() {

            @Override
            public void run() {
                list = GroupData.getInstance().getDiscussions();
                handler.sendEmptyMessage(0);
            }

        });
    }

    /**
     * 刷新消息
     */
    public void refreshMsg() {

        // The handler can deliver after the fragment has been detached, and isAdded skips the view
        // work in that case.
        if (isAdded()) {

            // For a null or empty result the adapter is not updated; it keeps its old rows but
            // stays hidden behind the placeholder.
            if (list == null || list.size() == 0) {
                nodataLayout.setVisibility(View.VISIBLE);
                groupView.setVisibility(View.GONE);
            } else {
                groupView.setVisibility(View.VISIBLE);
                nodataLayout.setVisibility(View.GONE);
                groupAdapter.setList(list);
                groupAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

        // With no network the pull is still ended, but through message 1 posted 100 ms later
        // rather than directly.
        if (!NetWorkUtils.isAvailable(mContext)) {
            ToastUtils.display(mContext, R.string.network_disconnect);
            handler.sendEmptyMessageDelayed(1, 100);
        } else {
            // reSetValue runs before getUserData; a false return ends this view's indicator at
            // once.
            ImLoginControl.getInstance().reSetValue();
            boolean flag = AotImCom.getInstance().getUserData();
            if (!flag) {
                refreshView.onRefreshComplete();
            } else {
                // On a true return the indicator keeps spinning until refreshUserData or
                // refreshUserDataFail ends it, and the label shows the request time with both date
                // and time abbreviated.
                String label = DateUtils.formatDateTime(mContext.getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        }
    }

    /**
     * 请求刷新结束后的回调
     */
    public void onRefreshComplete() {
        // Ends both indicators, since either view may have started the pull, then reloads the
        // groups.
        groupView.onRefreshComplete();
        nodataLayout.onRefreshComplete();
        // 刷新界面
        initData();
    }

    @Override
    public void onClick(View v) {
        // The empty-state button and the header's right icon open the create-discussion screen
        // with the same argument.
        ActivityUtil.toCreateDiscussion((Activity) mContext, 0);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Returning false leaves the long press unconsumed and shows no dialog for rows without an
        // item or with gid 0.
        if (groupAdapter.getItem(position - 1) == null)
            return false;

        GroupBean group = (GroupBean) groupAdapter
                .getItem(position - 1);
        if (group == null || group.gid == 0)
            return false;

        // The dialog's listener holds this row's group, so confirming acts on the pressed group
        // even if the list reloads before the user answers.
        DialogUtil.showCancelOrOkDialog(mContext, "退出讨论组",
                String.format("您确认退出讨论组[%s]?", group.groupName),
                new QuitDiscussionClickListener(group));
        return true;
    }

    /**
     * Runs when the user confirms. It sends the quit request for the group's gid, then a device
     * message carrying the group name and the current user's id and name.
     */
    class QuitDiscussionClickListener implements View.OnClickListener {
        GroupBean group;

        public QuitDiscussionClickListener(GroupBean group) {
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            //退出讨论组协议
            AotImFeatureCom.quitDiscussion(group.gid);

            //发送到设备中
            AotImCom.getInstance()
                    .sendQuitDiscussionToDeviceMsg(group.gid,
                            group.groupName,
                            GlobalVarData.getInstance().getCurrentSimbaId(),
                            GlobalVarData.getInstance().getCurrentUserName());
        }
    }

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that creates the
     * fragment. Message 0 shows loaded data and message 1 ends both pull indicators.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshMsg();
                    break;
                case 1:
                    groupView.onRefreshComplete();
                    nodataLayout.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 接收到消息
     */
    @Override
    public void receiveChatMsg() {
        super.receiveChatMsg();
        // A new chat message only redraws the existing rows; the group list itself is not
        // reloaded.
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新群成员
     */
    @Override
    public void refreshGroupMember() {
        super.refreshGroupMember();
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * 更新userdata完成
     */
    @Override
    public void refreshUserData() {
        super.refreshUserData();
        // Once user data is updated, both indicators stop and the groups reload; the failure path
        // below does the same but skips initComponentValue.
        initComponentValue();
        groupView.onRefreshComplete();
        nodataLayout.onRefreshComplete();
        initData();
    }

    /**
     * 更新userdata失败
     */
    @Override
    public void refreshUserDataFail() {
        super.refreshUserDataFail();
        groupView.onRefreshComplete();
        nodataLayout.onRefreshComplete();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads the groups from GroupData.
        initData();
    }

    @Override
    protected void leftBtnClick() {
        super.leftBtnClick();
        // The header's left button closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    protected void rightImgClick2() {
        super.rightImgClick2();
        ActivityUtil.toCreateDiscussion((Activity) mContext, 0);
    }
}
