/*
 * Shows one notice from the shared NoticeData list, picked by the "position" intent extra, inside
 * a browser-based screen. onCreate reads the listed notice, binds the header and expandable-item
 * views, wires clicks, starts a background SearchTask that fetches fresh data by id, and then
 * fills the views from the notice it already holds. When the fetch succeeds, the listener fills
 * the views again. When the server returns code 3324 or 3325, the notice is dropped from the list,
 * the database and the last-message cache, and a dialog sends the user back. Page-load progress
 * creates and dismisses a loading dialog through updateProgress.
 */
package cn.calnotra.activitys.notice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.BaseBrowserActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.NoticeBean;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.cache.NoticeCacheManager;
import cn.calnotra.com.NoticeCom;
import cn.calnotra.com.http.HttpException;
import cn.calnotra.data.NoticeData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.NoticeOperationDialog;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.TimeUtils;
import cn.calnotra.util.UIHelper;

import com.cn.task.GenericTask;
import com.cn.task.TaskAdapter;
import com.cn.task.TaskListener;
import com.cn.task.TaskParams;
import com.cn.task.TaskResult;
import com.simba.wxn.expandview.ExpandingItem;
import com.simba.wxn.expandview.ExpandingList;

import java.sql.Date;

import org.json.JSONObject;

public class NoticeDetailActivity extends BaseBrowserActivity implements OnClickListener {
	/**
	 * Intent extra key holding the index into NoticeData's notice list; a negative value closes
	 * the screen at once.
	 */
	public static final String POSITION = "position";
	
	ExpandingItem expandingItem;
	ExpandingList expandingList;
	
	private NoticeBean mNotice;
	private int mNoticeId;
	private TextView mNoticeTitleText;
	private TextView mSendUserText;
	private TextView mNoticePublishTimeText;
	private TextView mAttachmentCountText;
	private ImageView mAttachmentImg;
	private ImageView mMemoAttachmentImg;
	
	private TextView mMemoLabelText;
	private TextView mMemoText;
	private RelativeLayout mAttachmentLayout;
	protected RelativeLayout mReceiveLayout;
	private LinearLayout expandLayout;
	private LinearLayout mMemoLayout;	
	
	private TextView mReceiveUserText;

	protected String mHeadLeftTitle;
	protected View mLeftLayout;
	protected TextView mTitleText;
	protected ImageView mHeadRightBtn;
	protected LinearLayout mTopBarLayout;
	
	protected ViewGroup mRightLayout;
	
	/**
	 * Set once the content URL has been loaded while a token exists, so a later initComponentValue
	 * call after the fetch does not reload the page. It stays false when there is no token, which
	 * lets the post-fetch call load again.
	 */
	protected boolean onlyOneLoad = false;
	
	/**
	 * Index read from POSITION; it defaults to 0 when the extra is absent.
	 */
	private int postion;
	private GenericTask genericTask;
	
	private TextView mDetailText;
	
	protected Dialog dialog = null;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_noticedetail);
		postion = getIntent().getIntExtra(POSITION, 0);
		if(postion < 0) {
			finish();
		} else {
			// Order matters: initData must set mNoticeId before refreshNotice fetches with it, and
			// views must be bound before initEvent and initComponentValue touch them. The fetch is
			// asynchronous, so the next call first shows the listed copy.
			this.initData();
			this.initComponent();
			this.initEvent();
			this.refreshNotice();
			this.initComponentValue();
		}
	}

	protected void initData() {
        // If the list is null or the index is past its end, mNotice stays null and mNoticeId stays
        // 0, so initComponentValue does nothing and the fetch asks for id 0.
        if(NoticeData.getInstance().getNotices() != null && postion <  NoticeData.getInstance().getNotices().size()) {
        	mNotice = NoticeData.getInstance().getNotices().get(postion);
    		if(mNotice != null) {
    			mNoticeId = mNotice.noticeId;
    		}
        }
	}

	public void onStart() {
		super.onStart();
		// Replaces the notice with whatever NoticeCacheManager holds for mNoticeId, which picks up
		// changes stored elsewhere and may be null; the views are not refilled here.
		mNotice = NoticeCacheManager.getInstance().getNoticeById(mNoticeId);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	protected void initComponent() {
		super.initComponent();
		
		
			expandingList = (ExpandingList) findViewById(R.id.expanding_list_main);
			// A single expandable item with one sub item: the title and memo row come from the
			// item, and sender, time, receivers and attachments come from sub view 0.
			expandingItem = expandingList.createNewItem(R.layout.noticedetail_layout);
			expandingItem.createSubItems(1);				
					
			mMemoLayout = (LinearLayout) expandingItem.findViewById(R.id.noticedetail_layout_memo);
			mTopBarLayout = (LinearLayout)expandingItem.findViewById(R.id.notice_layout_topbar);
			mNoticeTitleText = (TextView) expandingItem.findViewById(R.id.noticedetail_text_title);
			mDetailText = (TextView) expandingItem.findViewById(R.id.noticedetail_text_detail);
			mMemoLabelText = (TextView) expandingItem.findViewById(R.id.noticedetail_text_label_memo);
			mMemoAttachmentImg = (ImageView) expandingItem.findViewById(R.id.noticedetail_img_attachment_memo);
			mMemoText = (TextView) expandingItem.findViewById(R.id.noticedetail_text_memo);
			
			View Sub_View = expandingItem.getSubItemView(0);
			mSendUserText = (TextView) Sub_View.findViewById(R.id.noticedetail_text_sendUserName);
			mNoticePublishTimeText = (TextView) Sub_View.findViewById(R.id.noticedetail_text_time);
			mAttachmentCountText = (TextView) Sub_View.findViewById(R.id.noticedetail_text_attachmentCount);
			mReceiveUserText = (TextView) Sub_View.findViewById(R.id.noticedetail_text_receiveUserName);
			mAttachmentImg = (ImageView) Sub_View.findViewById(R.id.noticedetail_img_attachment);
			mReceiveLayout = (RelativeLayout) Sub_View.findViewById(R.id.noticedetail_layout_receive);
			mAttachmentLayout = (RelativeLayout) Sub_View.findViewById(R.id.noticedetail_layout_attachment);
			expandLayout = (LinearLayout)Sub_View.findViewById(R.id.noticedetail_layout_expand);
			
			expandingItem.setStateChangedListener(new ExpandingItem.OnItemStateChanged(){

				@Override
				public void itemCollapseStateChanged(boolean activated) {
					// When expanded, the toggle text changes and the memo row is hidden, because
					// the sub item shows the same sender or attachment details; collapsing
					// restores it.
					if(activated){
						mDetailText.setText("隐藏");
						mMemoLayout.setVisibility(View.GONE);
					}else{
						mDetailText.setText("详情");
						mMemoLayout.setVisibility(View.VISIBLE);
					}
						
				}});
			
			
			mLeftLayout = findViewById(R.id.header_layout_left);
			mLeftLayout.setVisibility(View.VISIBLE);

			mHeadRightBtn = (ImageView) findViewById(R.id.header_img_right);
			mHeadRightBtn.setImageResource(R.drawable.icon_nav_more);
			
			mTitleText = (TextView) findViewById(R.id.header_text_title);
			mRightLayout = (ViewGroup) findViewById(R.id.header_layout_right);
			mMemoLayout.setVisibility(View.VISIBLE);
			mDetailText.setText(R.string.detail);
			mTitleText.setText(R.string.noticedetail);
			mTitleText.setVisibility(View.VISIBLE);
			mTitleText.setTextSize(18);
			mHeadRightBtn.setVisibility(View.VISIBLE);
		
		
 
	}
	
	protected void initComponentValue() {
		super.initComponentValue();
		if(mNotice != null){
			mNoticeTitleText.setText(TextUtil.getFliteStr(mNotice.title));
			// For type 1 the title is blue and the more button is hidden; onClick also refuses the
			// operation dialog for this type.
			if(mNotice.noticeType == 1) {
				mNoticeTitleText.setTextColor(Color.BLUE);
				mHeadRightBtn.setVisibility(View.INVISIBLE);
			} else {
				mNoticeTitleText.setTextColor(Color.BLACK);
			}
			mSendUserText.setText(TextUtil.getFliteStr(mNotice.sendUserName));
			if(TextUtil.isEmpty(mNotice.getRecipient())){
				mReceiveLayout.setVisibility(View.GONE);
			} else {
				mReceiveUserText.setText(TextUtil.getFliteStr(mNotice.getRecipient()));
				mReceiveLayout.setVisibility(View.VISIBLE);
			}
			// publishTime is taken as epoch milliseconds.
			mNoticePublishTimeText.setText(TimeUtils.getMsgTime(new Date(mNotice.publishTime)));
			// Without a token, onlyOneLoad stays false, so the page can be loaded again with
			// token-bearing content after a later refresh.
			if(!onlyOneLoad && !TextUtil.isEmpty(mNotice.getContent())){
				loadUrl(mNotice.getAddTokenContent());
				if(!TextUtil.isEmpty(AotImCom.getInstance().getToken())) {
					onlyOneLoad = true;
				}
			}
			
			// The more button is enabled if the notice is replyable and not yet replied,
			// deletable, or read; onClick repeats this test.
			if((mNotice.isCanReply() && !mNotice.isReply()) || mNotice.isCanDelete() || mNotice.isRead()){
				mHeadRightBtn.setEnabled(true);
			} else {
				mHeadRightBtn.setEnabled(false);
			}
			// Without an attachment, the memo row shows the sender and the attachment row is
			// hidden. With one, the memo label names the attachment and both icons are shown.
			if(!mNotice.isHasAttachment()){
		
				mAttachmentCountText.setText(R.string.unreferenced_attachments);
				mMemoText.setText(TextUtil.getFliteStr(mNotice.sendUserName));
				mMemoLabelText.setText(getString(R.string.senduser).trim());
				mMemoAttachmentImg.setImageResource(0);
				mMemoAttachmentImg.setVisibility(View.GONE);
				mAttachmentImg.setImageResource(0);
				mAttachmentLayout.setVisibility(View.GONE);
			} else {
			
				mMemoLabelText.setText(R.string.attachment1);
				mAttachmentImg.setImageResource(R.drawable.btn_attachment_small); 
				mAttachmentCountText.setText("");
				mMemoText.setText(""); 
				mAttachmentLayout.setVisibility(View.VISIBLE);
				mMemoAttachmentImg.setImageResource(R.drawable.btn_attachment_small);
			}
		}
	}


	protected void initEvent() {
		super.initEvent();
		mAttachmentLayout.setOnClickListener(this);
		mLeftLayout.setOnClickListener(this);
		mRightLayout.setOnClickListener(this);
	}

	/**
	 * 获取最新的公告
	 */
	private void refreshNotice(){
		// Without a token, this only tries an automatic login when the network is available and
		// fetches nothing, so the cached notice remains on screen.
		if(TextUtil.isEmpty(AotImCom.getInstance().getToken())) {
			if(NetWorkUtils.isAvailable(getActivity())) {
				UIHelper.autoLogin();						
			}
		} else {
			// Skips starting a new fetch while the previous one is still RUNNING.
			if(genericTask == null || genericTask.getStatus() != AsyncTask.Status.RUNNING){
				genericTask = new SearchTask();
				genericTask.setListener(mSearchTaskListener);
				TaskParams params = new TaskParams();
				genericTask.execute(params);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_layout_left:
			if(getActivity() != null) {
				getActivity().finish();
			}
			
			break;
		case R.id.header_layout_right:
			// The click listener sits on mRightLayout, not on mHeadRightBtn, so disabling or
			// hiding the image does not block clicks; this test repeats the enable rules and the
			// type-1 exclusion.
			if(mNotice != null && mNotice.noticeType != 1 && ((mNotice.isCanReply() && !mNotice.isReply()) || mNotice.isCanDelete() || mNotice.isRead())) {
				NoticeOperationDialog dialog = new NoticeOperationDialog(getActivity(), mNotice);
                dialog.show();
			}
			break;
		case R.id.header_btn_left:
			if(getActivity() != null) {
				getActivity().finish();
			}
			break;
		}
		
	}

	@Override
	public void newTab(String url) {}

	@Override
	public void newTab(String tag, String url) {}
	@Override
	public void updateProgress(int n) {
		// At 100 or more, any dialog is dismissed and cleared. Below 100, one is created only if
		// none exists, so repeated progress calls reuse it.
		if(n >= 100) {
			if(dialog!=null){
				dialog.dismiss();
				dialog = null;
			}
		} else {
			if(dialog==null){
				dialog = new LoadingProgressDialogBuilder(this);
			}			
		}
	}
	
	@Override
	public void updateHistory(String title, String url) {

	}

	@Override
	public void hideActionBar() {

	}

	@Override
	public void showActionBar() {

	}

	@Override
	public boolean setNavigationBarInfo(JSONObject json) {
		return false;
	}

	@Override
	public void setCurrentWebViewTag(String arg0) {
		
	}
	
	public void callWebViewJs(final String argWebViewTag, final String jsFunction) {

	}
	
	public void onSystemBackPressed() {

	}
	
	public class SearchTask extends GenericTask {

		@Override
		public TaskResult _doInBackground(TaskParams... params) {
			try {
				// Runs off the UI thread and writes mNotice, which the UI thread also reads; the
				// server's describe text goes into the task's message for the listener.
				JSONObject json = NoticeCom.getNoticeInfo(mNoticeId);
				if(json != null){
					int code = JsonObjecthelper.getInt(json, "code");
					message = JsonObjecthelper.getString(json, "describe");
					// Codes 200 and 0 count as success: receiveNotice is parsed into the existing
					// bean or a new one, stored through insert, marked loaded and cached.
					if(code == 200 || code == 0) {
						if(mNotice == null) {
							mNotice = new NoticeBean();
						}
						mNotice.initParam(JsonObjecthelper.getJSONObject(json, "receiveNotice"));
						DaoFactory.getInstance().getNoticeDao().insert(mNotice);
						mNotice.isLoad = true;
						NoticeCacheManager.getInstance().put(mNotice);
						return TaskResult.OK;
					} else if(code == 3324 || code == 3325) { 
						if(NoticeData.getInstance().getNotices() != null && mNotice != null && NoticeData.getInstance().getNotices().contains(mNotice)) {
							NoticeData.getInstance().getNotices().remove(mNotice);
							DaoFactory.getInstance().getNoticeDao().delete(mNotice.noticeId);
							LastMsgCacheManager.getInstance().clear(ChatContactBean.getNoticeChatContact());
						}
						return TaskResult.CANCELLED;
					}
				}
			} catch (HttpException e) {
			}
			return TaskResult.FAILED;
		}

		
	}
	
	public TaskListener mSearchTaskListener = new TaskAdapter() {
		public void onPostExecute(GenericTask task, TaskResult result) {			
			if (TaskResult.OK == result) {
				// Refills the views from the freshly fetched notice.
				initComponentValue();
			}else if(TaskResult.CANCELLED == result) {
				final TextDialogBuilder builder = new TextDialogBuilder(NoticeDetailActivity.this);
				builder.withTitle(getString(R.string.notice));
				builder.withMessageText(task.message);
				builder.withButton1Text(getString(R.string.ok))
				.setButton1Click(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						if(builder!=null){
							builder.dismiss();
						}
						// Closes the dialog, then backs out of the screen because the notice is
						// gone.
						getActivity().onBackPressed();
					}
				});
				builder.show();
			}
		}
	};
}
