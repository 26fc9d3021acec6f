/*
 * Lets the user look up one group by an exact key and send a request to join it. The search button
 * is enabled only while the key field holds text. Clicking it resets the view and runs
 * EOSCom.searchExactGroup on the app thread pool, then parses a non-empty reply into the shared
 * group field. The worker posts message 0 or 1 to handler, which closes the loading dialog on the
 * main thread and shows either the group card or the no-result layout. The join button and the
 * header's right button both call joinGroup, which reads that same group field, so joining does
 * nothing until a search has filled it.
 */
package cn.calnotra.activitys.group;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.com.EOSCom;
import cn.calnotra.com.http.HttpException;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupActivity extends SimbaHeaderActivity{
	protected ImageView	searchBtn;
	protected LinearLayout	groupLayout;
	protected LinearLayout	noSearchResultLayout;
	protected EditText		searchKeyEdit;
	protected ImageView       faceImage;
	protected TextView		groupNameText;
	protected TextView		synopsisText;
	protected TextView     gIdText;
	protected TextView              createNameText;
	protected Button		       mJoinGroupBtn;

	
	/**
	 * Result of the latest search: cleared before each search, set by the worker thread, and read
	 * by handler and joinGroup. Null means no group is available to join.
	 */
	protected GroupBean		group;
	/**
	 * Loading dialog for the running search; handler dismisses it and clears this reference when
	 * the reply or error arrives.
	 */
	protected Dialog mDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_searchgroup);

		// initComponent must run first, since initEvent and initComponentValue use the views it
		// looks up.
		initComponent();
		initEvent();
		initComponentValue();
	}
	
	@Override
	protected void initComponent() {
		super.initComponent();
		searchBtn		= (ImageView) this.findViewById(R.id.searchgroup_btn_search);
		groupLayout	    = (LinearLayout) findViewById(R.id.searchgroup_layout_userinfo);
		searchKeyEdit	= (EditText) this.findViewById(R.id.searchgroup_edit_key);
		faceImage		= (ImageView) this.findViewById(R.id.searchgroup_img_face);
		synopsisText	= (TextView) findViewById(R.id.searchgroup_text_synopsis);
		groupNameText	= (TextView) findViewById(R.id.searchgroup_text_name);
		createNameText	= (TextView) findViewById(R.id.searchgroup_text_createName);
		gIdText			= (TextView) findViewById(R.id.searchgroup_text_sign);
		noSearchResultLayout	= (LinearLayout) findViewById(R.id.searchgroup_layout_nosearchresult);
		mJoinGroupBtn	= (Button) findViewById(R.id.searchgroup_btn_joingroup);

		mTitleText.setText(getString(R.string.search_group));
	}
	
	@Override
	protected void initComponentValue() {
		super.initComponentValue();
		// Both result areas stay hidden until a search finishes.
		groupLayout.setVisibility(View.GONE);
		noSearchResultLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		searchBtn.setOnClickListener(mOnClickListener);
		mJoinGroupBtn.setOnClickListener(mOnClickListener);
		// Starts disabled; the watcher below enables it once the key field holds text that
		// TextUtil.isEmpty does not treat as empty.
		searchBtn.setEnabled(false);
		searchKeyEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s == null || TextUtil.isEmpty(s.toString())) {
					searchBtn.setEnabled(false);
				} else {
					searchBtn.setEnabled(true);
				}
				
			}
		});
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One listener serves both buttons and dispatches on the clicked view's id.
			switch (v.getId()) {
			case R.id.searchgroup_btn_search:
				searchGroup();
				break;
			case R.id.searchgroup_btn_joingroup:
				joinGroup();
				break;
			}
		}
	};
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard when the screen loses focus, so it does not stay open over the
		// next screen.
		UIUtils.closeBoard(searchKeyEdit);
	}
	
	@Override
	protected void onRightBtnClick() {
		super.onRightBtnClick();
		//发送加群验证信息
		joinGroup();
		
	}
	/**
	 * 发送加群验证消息
	 */
	protected void joinGroup(){
		//先从本地查询群是否已经存在了
		if (group!=null) {
			// A group stored locally with the same gid means the user already belongs to it, so no
			// request is sent.
			GroupBean groupTemp = DaoFactory.getInstance().getGroupDao().searchById(group.gid);
			if (groupTemp!=null && groupTemp.gid == group.gid) {// 说明群成员已经是群的member了
				ToastUtils.display(this, this.getString(R.string.you_already_are_the_members_of_the_group));
				return;
			}
			
			// Sends the group's identity and creator details together with the current user's ids;
			// the toast below confirms only that the request was sent, not that it was accepted.
			AotImFeatureCom.canIJoinToTribe(group.picUrl, group.gid, group.groupName, group.tdbs, group.createSimbaId+"", group.createName, group.createUserId, 
					GlobalVarData.getInstance().getCurrentSimbaId(), GlobalVarData.getInstance().getCurrentUserName(),  GlobalVarData.getInstance().getCurrentUserId());
			ToastUtils.display(this, R.string.your_request_has_been_sent_to_join_group_is_waiting_for_the_other_party);
		}
	}
	
	protected void searchGroup() {
		final String		key		= searchKeyEdit.getText().toString();
		
		if (!NetWorkUtils.isAvailable(this)) {
			ToastUtils.display(this, R.string.network_disconnect);
		} else if (!TextUtil.isEmpty(key)) {
			// Clear the old result and hide the old views first, so a failed or empty reply cannot
			// leave a stale group shown or joinable.
			group = null;
			groupLayout.setVisibility(View.GONE);
			mRightBtn.setVisibility(View.GONE);
			noSearchResultLayout.setVisibility(View.GONE);
			mDialog = new LoadingProgressDialogBuilder(this);
			// The network call runs off the main thread, and its outcome returns through handler
			// because views may only be changed on the main thread.
			SimbaApplication.simbaThreadpool.execute(new Runnable() {
				public void run() {
					try {
						String result = EOSCom.searchExactGroup(key);
						// An empty reply leaves group null, which handler then reports as no
						// result.
						if (!TextUtil.isEmpty(result)) {
							group = new GroupBean(new JSONObject(result));
						}
						handler.sendEmptyMessage(0);
					} catch (HttpException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
					
				}
			});
		}
	};
	
	/**
	 * Message 0 means a reply came (parsed when not empty), and message 1 means an HTTP or JSON error. Both run on
	 * the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before branching, so it closes on success, on an empty
			// result and on error alike.
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			switch (msg.what) {
			case 0:
				// A reply that parsed but carries gid 0 is treated the same as no reply.
				if (group == null || group.gid == 0) {
					searchGroupFail();
				} else {
					searchGroupSuccee();
				}
				break;
			case 1:
				searchGroupFail();
				break;
			}
		};
	};
	
	/**
	 * 搜索成功
	 */
	public void searchGroupSuccee() {
		ToastUtils.display(SearchGroupActivity.this, getString(R.string.find_success));
		groupLayout.setVisibility(View.VISIBLE);
		// 初始化信息
		
		if (group != null) {
			SimbaImageLoader.displayGroupIcon(faceImage, group);
			groupNameText.setText(TextUtil.getFliteStr(group.groupName));
			// Shows the numeric id in brackets; for example, gid 1024 is shown as "(1024)".
			gIdText.setText("(" + group.gid + ")");
			synopsisText.setText(TextUtil.getFliteStr(group.synopsis));
			createNameText.setText(TextUtil.getFliteStr(group.createName));
		}
	}
	
	/**
	 * 搜索失败
	 */
	public void searchGroupFail() {
		// Only reveals the no-result layout; searchGroup has already hidden the group card.
		noSearchResultLayout.setVisibility(View.VISIBLE);
	}
	

}
