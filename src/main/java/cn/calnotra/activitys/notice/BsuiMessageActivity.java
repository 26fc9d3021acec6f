/*
 * Shows the business push messages stored for one contact, using the contact's name as the message
 * type, and lets the user filter them by company, open them or delete them. initComponentValue
 * reads the contact from the intent, loads its messages from the message DAO into the shared
 * NoticeData2 holder and hands that list to NoticeAdapter2. getCompanyList then builds a
 * de-duplicated company list for the title drop-down, and initEvent wires the clicks. UpdateShow
 * and PushMessageBean events reload the list from NoticeData2, and leaving the screen writes the
 * read state through the DAO and clears the push queue for the type.
 */
package cn.calnotra.activitys.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.NoNoticesEvent;
import cn.calnotra.activitys.event.RefreshChatContactEvent;
import cn.calnotra.activitys.plusapp.download.SimbaPlusDownLoadActivity;
import cn.calnotra.adapter.NoticeAdapter2;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.NoticeMsgBean;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.NoticeData2;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.service.thrift.urlconfig.ConfigResult;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.GetConfigUrlRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
推送消息管理页面
 */
public class BsuiMessageActivity extends SimbaHeaderActivity{
    /**
     * Filled by the generated ViewBinder during ButterKnife.bind in onCreate and set back to null
     * by ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.notice_rv_temp)
    RecyclerView noticeRvTemp;

    @Bind(R.id.notice_img_nodataprompt)
    ImageView noticeImgNodataprompt;
    @Bind(R.id.notice_text_guide)
    TextView noticeTextGuide;
    @Bind(R.id.notice_text_empty_title)
    TextView noticeTextEmptyTitle;
    @Bind(R.id.notice_layout_empty)
    LinearLayout noticeLayoutEmpty;
    @Bind(R.id.fragment_app_lv_company)
    ListView fragmentAppLvCompany;//企业列表
    @Bind(R.id.fragment_app_view_company)
    LinearLayout fragmentAppViewCompany;
    /**
     * True while the company drop-down is hidden; a title click flips it, and choosing a company
     * or tapping the backdrop sets it back to true.
     */
    private boolean mCompanyListCollapsed = true;
    /**
     * The list currently shown by adapter2, always taken from NoticeData2.getNotices() after that
     * holder is updated.
     */
    private List<BusiMessageBean> datas;
    private ChatContactBean contactBean;
    /**
     * Company picked in the drop-down; it is created as the 全部 entry with enterId -1 the first
     * time the list opens, and passed to CompanyAdapter so the matching row is highlighted.
     */
    private BusiMessageBean currentCompany;
    /**
     * Set from contactBean.contactName; every DAO search, queue clear and push-event match in this
     * class uses it as the key.
     */
    private String busiMsgType;
    /**
     * Set by getCompanyList when any stored message has enterId 0; those messages are left out of
     * listsData and add one 其他 row instead.
     */
    private boolean showOther = false;
    private NoticeAdapter2 adapter2;
    private boolean isNotifyClick = false;//是否是从Notice点击通知打开的

    /**
     * Either 0 or 1, counting the 其他 row, so listsData.size() + otherCount is the number of
     * pickable companies; the filter header appears only when that sum is above 1.
     */
    private int otherCount = 0;
    /** 是否从通知进入该类 */
    public static final String FROM_NOTICE = "isNotifyClick";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice_merge);
        ButterKnife.bind(this);

        initComponent();
        initComponentValue();
        // initComponentValue calls finish() when the intent carries no contact, but finish() does
        // not stop onCreate, so this return skips getCompanyList and initEvent, which need
        // busiMsgType and adapter2.
        if (contactBean == null) {
            return;
        }
        getCompanyList();
        initEvent();
    }

    private List<BusiMessageBean> listsData;

    @Override
    protected void onResume() {//跳转另一个页面后返回时调用
        super.onResume();
        showEmptyMsg();
        // The header arrow and detail text appear only when there are two or more companies to
        // pick from, e.g. two distinct enterIds, or one company plus the 其他 row (1 + 1 = 2).
        if (listsData!=null && listsData.size()+otherCount>1){
            mTitleDetail.setVisibility(View.VISIBLE);
            findViewById(R.id.header_hide_img).setVisibility(View.INVISIBLE);
            UIUtils.setTvDirectionImg(getActivity(),mTitleText,R.drawable.i_icon_down,2);
        }else {
            findViewById(R.id.header_hide_img).setVisibility(View.GONE);
            mTitleDetail.setVisibility(View.GONE);
        }
        // Posting UpdateShow drives the UpdateShow handler below, which reloads the list from
        // NoticeData2 and rebuilds the company list, so changes made on another screen show on
        // return.
        EventBus.getDefault().post(new UpdateShow());

    }


    /**
     * Empty event that only signals the stored message list may have changed; the handler here
     * reloads from NoticeData2.
     */
    public static class UpdateShow{

    }



    @Override
    protected void onStop() {
        super.onStop();
        //onStop时存入show为0已经读过的
        DaoFactory.getInstance().getBusiMessageDao().updateMsgShow(contactBean.contactName,0,1);
        //消息Queue减少
        MsgQueue.getInstance().clearPushMsg(contactBean.contactName);
        // Posted after the read state is saved and the queue is cleared, so whoever refreshes the
        // chat contacts on this event sees both changes.
        EventBus.getDefault().post(new RefreshChatContactEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the bound views; the generated unbind nulls every @Bind field of this class.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();

        // True only when the starting intent set FROM_NOTICE; onLeftBtnClick then opens the main
        // screen before finishing.
        isNotifyClick = getIntent().getBooleanExtra(FROM_NOTICE, false);

        ChatContactBean contactBean = getIntent().getParcelableExtra("notice_contact");
        this.contactBean = contactBean;

        // With no contact there is no message type to search by, so the screen finishes; the else
        // branch keeps the rest from running on a null contact.
        if (contactBean == null){
            finish();
        }else {
            busiMsgType = contactBean.contactName;

            setTitle(busiMsgType);
            setTitleDetail("全部");
            mRightAddView.setVisibility(View.VISIBLE);

            // The DAO result is stored in NoticeData2 and read back, so the adapter, the filter
            // and the event handlers all take the list from the same shared holder.
            NoticeData2.getInstance().setNotices(DaoFactory.getInstance().getBusiMessageDao().search(busiMsgType));

            datas = NoticeData2.getInstance().getNotices();
            noticeRvTemp.setLayoutManager(new LinearLayoutManager(this));
            adapter2 = new NoticeAdapter2(this,datas);
            noticeRvTemp.setAdapter(adapter2);
        /*
        滚动到最后一条
         */
            noticeRvTemp.scrollToPosition(adapter2.getItemCount()-1);

            // Opening the screen counts as reading: pending pushes of this type leave the queue,
            // and the chat notification is cancelled along with the system-message one below.
            MsgQueue.getInstance().clearPushMsg(contactBean.contactName);
            NotificationMsg.getInstance().cancelChatNotify();

        /*
        直接清除业务消息通知
         */
            NotificationMsg.getInstance().cancelSysMsgNotify();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        adapter2.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a position that is no longer inside the adapter's data, such as a click
                // arriving after the list shrank.
                if (position<adapter2.getItemCount()) {
                    BusiMessageBean busiMessageBean = adapter2.getItem(position);
                    try {
                        //带h5Param的消息打开轻应用
                        if (busiMessageBean.getJsonString()!=null && busiMessageBean.getJsonString().contains("h5Param")){
                            // The h5Param value is itself a JSON string, so it is parsed a second
                            // time to read key, h5appId and param.
                            JSONObject json = new JSONObject(busiMessageBean.getJsonString());
                            JSONObject json2 = new  JSONObject(json.getString("h5Param"));
                            final String urlType = JsonObjecthelper.getString(json2, "key");
                            final String appId = JsonObjecthelper.getString(json2, "h5appId");

                            // The app's param has the group parameter appended by
                            // urlAppendGroupParam with argument 0 before it is passed on.
                            String param = ActivityUtil.urlAppendGroupParam(JsonObjecthelper.getString(json2, "param"), 0);

                            // Locally configured URL for this key; only the error listener uses
                            // it, when the config request fails.
                            final String urlPath = SimbaConfiguration.getUrlByKey(urlType);
                            // Asks the server for the current URL of this key for the current user
                            // id, turned into a string by the empty-string concatenation. Both
                            // listeners start SimbaPlusDownLoadActivity with the same appId, empty
                            // appName and param; they differ only in where urlType comes from.
                            GetConfigUrlRequest re = new GetConfigUrlRequest("" + GlobalVarData.getInstance().getCurrentSimbaId(), "", urlType, new Response.Listener<ConfigResult>() {
                                @Override
                                public void onResponse(ConfigResult configResult) {
                                    // A non-empty server result takes precedence. Otherwise the
                                    // value stored in SharePrefs under the same key is used. If
                                    // both are empty, a toast is shown and nothing is opened.
                                    String result = SharePrefs.get(SimbaApplication.mContext, urlType, "");
                                    if (TextUtil.isEmpty(configResult.getResult()) && TextUtil.isEmpty(result)) {
                                        ToastUtils.display(SimbaApplication.mContext, "获取的配置信息不能为空");
                                    } else {
                                        Intent MuiIntent = new Intent(BsuiMessageActivity.this, SimbaPlusDownLoadActivity.class);
                                        if (!TextUtil.isEmpty(configResult.getResult())) {
                                            result = configResult.getResult();
                                        }
                                        MuiIntent.putExtra("urlType", result);
                                        MuiIntent.putExtra("appId", appId);
                                        MuiIntent.putExtra("appName", "");
                                        MuiIntent.putExtra("param", param);
                                        startActivity(MuiIntent);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // On a request error the locally configured URL is used as it
                                    // is, even if it is empty.
                                    Intent MuiIntent = new Intent(BsuiMessageActivity.this,SimbaPlusDownLoadActivity.class);
                                    MuiIntent.putExtra("urlType",urlPath);
                                    MuiIntent.putExtra("appId",appId);
                                    MuiIntent.putExtra("appName","");
                                    MuiIntent.putExtra("param",param);
                                    startActivity(MuiIntent);
                                }
                            });
                            // The request is only queued here; a listener runs later, when the
                            // Thrift client gets a response or an error.
                            ThriftClient.getInstance().addRequest(re);

                        }else {
                            //更新消息
                            DaoFactory.getInstance().getBusiMessageDao().updateMsgShowByBusid(busiMessageBean.getBusId());
                            // UpdateShow makes this screen reload its list and company list after
                            // the message is marked as shown.
                            EventBus.getDefault().post(new UpdateShow());

                            String url = busiMessageBean.getDetailUrl();
                            // A message with no detail URL is only marked as shown; the boolean
                            // resource is passed through to decide how the URL is opened.
                            if (!TextUtil.isEmpty(url)) {
                                ActivityUtil.toWebViewActivityAppendToken(BsuiMessageActivity.this, url, getResources().getBoolean(R.bool.is_system_explorer_open_busi_detail));
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed jsonString or h5Param JSON ends the click here after the stack
                        // trace is printed, and nothing is opened.
                        e.printStackTrace();
                    }
                }
            }
        });

        adapter2.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, final int position) {
                final BusiMessageBean temp = adapter2.getItem(position);
                final String busid = temp.getBusId();
                // Messages without a busId cannot be deleted by id, so no dialog is shown, though
                // the long click is still consumed by returning true.
                if (!TextUtils.isEmpty(busid)) {
                    final TextDialogBuilder textDialogBuilder = new TextDialogBuilder(getActivity());
                    textDialogBuilder.withMessageText("删除消息");
                    textDialogBuilder.withMessageTextSize(16);
                    textDialogBuilder.withMessageTextGravity(Gravity.CENTER_HORIZONTAL);
                    textDialogBuilder.withButton1Text("取消");
                    textDialogBuilder.withButton1TextColor(getActivity().getResources().getColor(R.color.color_008ce9));
                    textDialogBuilder.setSystemBar(R.color.status_bar_gray);
                    textDialogBuilder.withButton2Text("确认删除");
                    textDialogBuilder.withButton2TextColor(getActivity().getResources().getColor(R.color.color_008ce9));
                    textDialogBuilder.setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            textDialogBuilder.dismiss();
                        }
                    });
                    textDialogBuilder.setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DaoFactory.getInstance().getBusiMessageDao().delete(busid);
                            // getCompanyList re-reads the DAO after the delete, so listsData and
                            // otherCount reflect what remains before the header checks below.
                            getCompanyList();
                            // With fewer than two companies left the filter header is hidden and
                            // NoticeData2 is reset to every message of the type, since the active
                            // filter may no longer be offered.
                            if (listsData==null || listsData.size()+otherCount<2) {
                                mTitleDetail.setVisibility(View.GONE);
                                findViewById(R.id.header_hide_img).setVisibility(View.GONE);
                                UIUtils.setTvDirectionImg(getActivity(), mTitleText, 0, 2);
                                NoticeData2.getInstance().setNotices(DaoFactory.getInstance().getBusiMessageDao().search(busiMsgType));
                            }

                            // The adapter is then given the NoticeData2 list with setNewData,
                            // which replaces the data it held after the remove.
                            adapter2.remove(position);
                            adapter2.setNewData(NoticeData2.getInstance().getNotices());
                            adapter2.notifyDataSetChanged();
                            ToastUtils.display(BsuiMessageActivity.this, "删除成功");


                            //如果消息清空了要移除掉contact
                            if (listsData.size() + otherCount == 0){
                                DaoFactory.getInstance().getChatContactDao().deleteContact(contactBean);
                                EventBus.getDefault().post(new NoNoticesEvent());
                            }

                            //获取最后一条消息
                            List<BusiMessageBean> list = DaoFactory.getInstance().getBusiMessageDao().search(busiMsgType);
                            // If messages of this type remain, the last one in the search result
                            // becomes the contact's preview and the dialog closes; otherwise the
                            // contact is dropped and the screen finishes.
                            if (list!=null&&list.size()!=0){
                                BusiMessageBean bean = list.get(list.size()-1);
                                NoticeMsgBean noticeMsgBean = new NoticeMsgBean(bean);
                                ChatContactData.getInstance().replaceContact(noticeMsgBean.getContact());
                                textDialogBuilder.dismiss();
                            }else {
                                ChatContactData.getInstance().removeContact(contactBean);
                                finish();
                            }

                        }
                    });

                    textDialogBuilder.show();
                }
                return true;
            }
        });

        //打开消息管理详情页
        mRightAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityUtil.toNoticeMergeDetailActivity(BsuiMessageActivity.this,contactBean);
            }
        });

        mTitleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The drop-down opens only when there are two or more companies, the same rule
                // onResume uses for the header.
                if (listsData==null || listsData.size()+otherCount<2)
                    return;
                if (mCompanyListCollapsed) {
                    UIUtils.setTvDirectionImg(getActivity(), mTitleText, R.drawable.i_icon_up, 2);
                    fragmentAppViewCompany.setVisibility(View.VISIBLE);
                        // The company list is rebuilt on every open, so it reflects deletes and
                        // pushes since it was last shown.
                        getCompanyList();
                        if (listsData != null) {
                            if (currentCompany == null) {
                                currentCompany = new BusiMessageBean();
                                currentCompany.setEnterName("全部");
                                currentCompany.setEnterId(-1L);
                            }

                            // Puts a 全部 row with enterId -1 at the top unless the first row
                            // already has that id, so the row is never doubled.
                            if (listsData.get(0) != null && listsData.get(0).getEnterId() != -1L) {
                                BusiMessageBean noticeBean = new BusiMessageBean();
                                noticeBean.setEnterName("全部");
                                noticeBean.setEnterId(-1L);
                                listsData.add(0, noticeBean);
                            }
                            // Adds the 其他 row for the enterId-0 messages getCompanyList removed;
                            // the last-row check keeps it from being added twice. Example: stored
                            // enterIds [5, 0, 5, 7] give the rows 全部, 5, 7, 其他.
                            if (showOther && listsData.get(listsData.size() - 1).getEnterId() != 0) {
                                BusiMessageBean bean = new BusiMessageBean();
                                bean.setEnterName("其他");
                                listsData.add(bean);
                            }

                            // A new adapter is made on each open, carrying currentCompany so the
                            // selected row is drawn in the theme colour.
                            fragmentAppLvCompany.setAdapter(new CompanyAdapter(getActivity(), listsData, currentCompany));

                        }
                    // Set only after the rows are built, so the next title click takes the
                    // collapse branch.
                    mCompanyListCollapsed = false;

                } else {
                    mCompanyListCollapsed = true;
                    fragmentAppViewCompany.setVisibility(View.GONE);
                    UIUtils.setTvDirectionImg(getActivity(), mTitleText, R.drawable.i_icon_down, 2);
                }
            }
        });

        //点击背景收起企业列表
        fragmentAppViewCompany.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the backdrop around the list closes it the same way as a second title
                // click.
                fragmentAppViewCompany.setVisibility(View.GONE);
                mCompanyListCollapsed = true;
                UIUtils.setTvDirectionImg(getActivity(), mTitleText, R.drawable.i_icon_down, 2);

            }
        });

    }

    @Override
    protected void onLeftBtnClick() {

        //点击通知进入
        if (isNotifyClick){
            //进入主页面
            ActivityUtil.toMainActivity(this);
        }
        //退出后置为1
        DaoFactory.getInstance().getBusiMessageDao().updateMsgShow(busiMsgType,0,1);

        finish();
    }

    /**
     * The back key runs the same path as the header's left button, so both mark messages read and,
     * after a notification launch, open the main screen.
     */
    @Override
    public void onBackPressed() {
        onLeftBtnClick();
    }

    //选择企业，刷新
    private void setEnterParam(BusiMessageBean companyBean) {
        // enterId -1 is the 全部 row and loads every message of the type; any other id filters the
        // DAO search by that id as a string. The result goes into NoticeData2, so the UpdateShow
        // and push handlers, which read from it, keep showing the filtered list.
        if(companyBean != null){
            if (companyBean.getEnterId() == -1L) {
                NoticeData2.getInstance().setNotices(DaoFactory.getInstance().getBusiMessageDao().search(busiMsgType));
            } else {
                NoticeData2.getInstance().setNotices(DaoFactory.getInstance().getBusiMessageDao().search(busiMsgType, ""+companyBean.getEnterId()));
            }
            datas = NoticeData2.getInstance().getNotices();
            showEmptyMsg();
            adapter2.setNewData(datas);
            adapter2.notifyDataSetChanged();
        }
    }


    /**
     * Shows the empty-state layout in place of the RecyclerView when datas is null or empty, and
     * the RecyclerView otherwise.
     */
    private void showEmptyMsg(){
        if (datas!=null&&datas.size()!=0){
            noticeLayoutEmpty.setVisibility(View.GONE);
            noticeRvTemp.setVisibility(View.VISIBLE);
        }else {
            noticeLayoutEmpty.setVisibility(View.VISIBLE);
            noticeRvTemp.setVisibility(View.GONE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateShow event){
        // Reads NoticeData2 rather than the DAO, so a filter set by setEnterParam stays in effect;
        // only the company list is re-read from the DAO.
        datas = NoticeData2.getInstance().getNotices();
        adapter2.setNewData(datas);
        adapter2.notifyDataSetChanged();
        showEmptyMsg();
        getCompanyList();
    }

    private void getCompanyList(){//从db获取company列表
        // listsData starts as every message of the type and is reduced in place to one entry per
        // company.
        listsData = DaoFactory.getInstance().getBusiMessageDao().search(busiMsgType);
        showOther = false;
        otherCount = 0;
        int len = listsData.size();

        //去除enterId为0的项和重复的企业
        for (int i = 0; i < len; i++) {
            BusiMessageBean temp = listsData.get(i);
            // Messages with enterId 0 are removed and noted as the one 其他 entry; i and len step
            // back so the element that shifts into slot i is checked next.
            if (temp.getEnterId()==0){
                listsData.remove(i);
                i--;
                len--;
                showOther = true;
                otherCount = 1;
                continue;
            }

            // Removes later messages with the same enterId, keeping the first; j steps back to
            // recheck the shifted slot. Example: enterIds [3, 0, 3, 8, 8] become [3, 8] with
            // showOther true and otherCount 1.
            for (int j = i+1; j < len; j++) {
                if (temp.getEnterId()==listsData.get(j).getEnterId()){
                    listsData.remove(j);
                    j--;
                    len--;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushMessageBean messageBean){
        //msgtype 与当前类型一致时才能走下一步
        if (messageBean!=null && !TextUtil.isEmpty(messageBean.msg_type) && messageBean.msg_type.equals(busiMsgType)) {
            // Acts only while the queue still holds pushes of this type; the list shown is
            // whatever NoticeData2 holds at that moment, as only the company list is re-read from
            // the DAO.
            List<PushMessageBean> pushMessageBeen = MsgQueue.getInstance().getPushMessages(busiMsgType);
            if (pushMessageBeen != null && pushMessageBeen.size() > 0) {
            /*
             * 当前classActivity在前台,插入的msgType一致,就加进adapter
             */
                datas = NoticeData2.getInstance().getNotices();
                adapter2.setNewData(datas);
                adapter2.notifyDataSetChanged();

                showEmptyMsg();
                getCompanyList();

                //清空chatservice的pushQueue里面的消息
                MsgQueue.getInstance().clearPushMsg(busiMsgType);
            }
        }
    }

    /**
     * Rows of the company drop-down; mList is the listsData list itself, so rows added to
     * listsData in the title click handler appear here.
     */
    public  class CompanyAdapter extends  BaseAdapter{
        List<BusiMessageBean> mList = new ArrayList<>();
        Context mContext;
        BusiMessageBean mCurrentCompany;

        public CompanyAdapter(Context context,List<BusiMessageBean> list,BusiMessageBean company){
            this.mList =list;
            this.mContext = context;
            this.mCurrentCompany = company;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each row is inflated anew without reusing convertView, and gets its own click
            // listener bound to its bean.
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_notice_org, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.item_appCompany_tv);
            final BusiMessageBean bean = mList.get(position);
            // Highlighting compares enterId, so the 全部 row (-1) matches the currentCompany created
            // on first open, which also has -1.
            if (this.mCurrentCompany != null && bean.getEnterId() == this.mCurrentCompany.getEnterId()) {
                tv.setTextColor(mContext.getResources().getColor(R.color.theme_text_color));
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
            tv.setText(bean.getEnterName());
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Updates both the activity's currentCompany, kept for the next open, and this
                    // adapter's copy, then shows the name in the header, closes the drop-down and
                    // reloads messages through setEnterParam.
                    currentCompany = bean;
                    mCurrentCompany = bean;
                    mTitleDetail.setText(bean.getEnterName());
                    UIUtils.setTvDirectionImg(getActivity(),mTitleText, R.drawable.i_icon_down, 2);
                    fragmentAppViewCompany.setVisibility(View.GONE);
                    setEnterParam(mCurrentCompany);
                    mCompanyListCollapsed = true;
                }
            });
            return view;

        }



    }


}
