/*
 * Shows the settings screen for one discussion group, identified by a group id taken from the
 * launching intent or from saved state. onCreate reads the id first, then binds views and
 * listeners, and onResume refills them from the group cache and member table before asking the IM
 * layer to fetch members again. The switches write the prompt and receive settings, and the list
 * rows open the clear-history, rename, member-list, roaming-message and quit flows. The base-class
 * callbacks and the sticky RefreshGroupInfoEvent subscriber re-render the screen or close it when
 * the matching group changes or is quit.
 */
package cn.calnotra.activitys.group;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.NewRoamingMsgActivity;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.ClearContactRecordEvent;
import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.adapter.GroupMemberGridAdapter;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupReceiveMsgBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.CommonAlertDialog;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.image.DiscussionImageHelper;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.GroupMsgPromtHelper;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.MyGridView;
import cn.calnotra.view.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 讨论组界面
 */
public class DiscussionActivity extends SimbaHeaderActivity implements SwitchButton.OnCheckedChangeListener,View.OnClickListener{
	
	/**
	 * Intent extra key under which callers pass the group id as a long; a missing extra yields 0,
	 * which closes the screen.
	 */
	public static final String GROUPID = "groupId";
	private MyGridView mGridView;
	private TextView mExitBtn,mMemberCountText,mDiscussionNameText;
	private SwitchButton mNoticeSwitchBtn,mReceiveSwitchBtn;
	private LinearLayout mExitLayout;
	private View mMemberLayout;
	/**
	 * Reloaded from GroupCacheManager on every initComponentValue; the click handlers read
	 * group.gid and group.groupName from it, so they depend on that load having found the group.
	 */
	private GroupBean group;
	private long gid;
	
	private GroupMemberGridAdapter mAdapter;
	protected View mRoamingMessageLayout;
	private Dialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discussion);
		
		initData();
		// Runs after initData so an id restored from a saved bundle overrides the intent value.
		if(savedInstanceState != null){
			if(savedInstanceState.containsKey("gid")){
				gid = savedInstanceState.getLong("gid");
			}
		}
		// A zero id means no group was supplied, so views and listeners are never set up and the
		// screen backs out.
		if(gid == 0){
			onBackPressed();
		}
		else{
			initComponent();
			initEvent();
		}
	}
	
	@Override
	protected void initComponent() {
		super.initComponent();
		mDiscussionNameText = (TextView) findViewById(R.id.discussion_text_name);
		mGridView = (MyGridView) findViewById(R.id.discussion_gridview);
		mMemberCountText = (TextView) findViewById(R.id.discussion_text_member);
		mMemberLayout = findViewById(R.id.discussion_layout_member);
		mExitBtn = (TextView) findViewById(R.id.discussion_btn_exit);
		mNoticeSwitchBtn = (SwitchButton) findViewById(R.id.discussion_checkbox_msgprompt);
		mExitLayout = (LinearLayout) findViewById(R.id.discussion_layout_exit_bottom);
		mReceiveSwitchBtn = (SwitchButton) findViewById(R.id.discussion_checkbox_receive);
		mRoamingMessageLayout = findViewById(R.id.discussion_layout_roamingmessage);
		
		mAdapter = new GroupMemberGridAdapter(this);
		mGridView.setAdapter(mAdapter);
		
		mExitBtn.setText(getString(R.string.quit_discussion));
		// The header's right button has no use here, but INVISIBLE keeps its space in the layout.
		mRightBtn.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initComponentValue();	
		
		// The member list is requested again on every resume, so changes made on other screens
		// show up when the user returns.
		AotImCom.getInstance().getGroupMember(gid);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		findViewById(R.id.discussion_layout_clear_msgreocrd).setOnClickListener(this);
		mMemberLayout.setOnClickListener(this);
		mReceiveSwitchBtn.setOnCheckedChangeListener(this);
		mNoticeSwitchBtn.setOnCheckedChangeListener(this);
		findViewById(R.id.discussion_layout_groupname).setOnClickListener(this);
		mRoamingMessageLayout.setOnClickListener(this);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The last grid cell is the add-member entry and all earlier cells are members;
				// with a count of 5, positions 0 to 3 open user info and position 4 opens
				// add-member.
				if(position == mAdapter.getCount() - 1){
					//去添加成员
					ActivityUtil.toAddDiscussionMember(DiscussionActivity.this,group.gid);
				}else if(position < mAdapter.getCount()-1){
					//去成员用户信息界面
					GroupRelationBean bean = mAdapter.getList().get(position);
					
					ActivityUtil.toUserInfoActivity(DiscussionActivity.this, bean);
				}
			}
		});
		mExitLayout.setOnClickListener(this);
	}
	
	private void initData(){
		// Defaults to 0 when the extra is absent, which onCreate treats as invalid.
		gid = getIntent().getLongExtra(GROUPID, 0);
		//清空图片提示数
		DiscussionImageHelper.clearDiscussionImage(gid);
	}

	@Override
	protected void initComponentValue() {
		group = GroupCacheManager.getInstance().getGroup(gid);
		// If the group is no longer cached, for example after it was quit elsewhere, the screen
		// closes instead of rendering.
		if(group == null || gid==0){
			onBackPressed();
		}
		else{
			
			// Member count is recomputed before it is read; with 5 members the title becomes
			// "name(5个)" and the count label "5个", while 0 leaves the title bare.
			group.initMemberCount();
			int memberCount = group.getMemberCount();
			
			if(memberCount>0){
				mMemberCountText.setText(memberCount+"个");
				
				
				mTitleText.setText( TextUtil.getFliteStr( group.groupName )+"("+memberCount+"个)");
			}else{
				mTitleText.setText( TextUtil.getFliteStr( group.groupName ));
			}
			mDiscussionNameText.setText(TextUtil.getFliteStr( group.groupName ));
			mReceiveSwitchBtn.setVisibility(View.VISIBLE);
			mNoticeSwitchBtn.setVisibility(View.VISIBLE);
			// The switches are set from stored state here; onCheckedChanged may fire for these
			// programmatic changes too and writes the same values back.
			mReceiveSwitchBtn.setChecked(group.isReceiveMsg());
			mNoticeSwitchBtn.setChecked(group.isPromptMsg());
			
			mAdapter.setList(DaoFactory.getInstance().getGroupRelarionDao().searchByGid(gid));
			mAdapter.notifyDataSetChanged();
		}
	}
	public void clearChatRecord()
	{
		mDialog = new CommonAlertDialog(DiscussionActivity.this, getString(R.string.clear_msg_record), 
				new CommonAlertDialog.ClearBtnOnClickListener() {
					@Override
					public void onClick() {
						//删除聊天记录
						DaoFactory.getInstance().getChatRecordDao().delete(gid, 3);
						// Only sessionId and type are filled in, enough for the event and the
						// contact and last-message caches to find the conversation.
						ChatContactBean contact = new ChatContactBean();
						contact.sessionId = gid;
						contact.type 	  = 3;
						// Posted sticky so a subscriber that registers later still receives the
						// clear notice.
						EventBus.getDefault().postSticky(ClearContactRecordEvent.createEvent(contact));
						//清空联系人和最后一条聊天记录
						ChatContactData.getInstance().removeContact(contact);
						LastMsgCacheManager.getInstance().clear(contact);
						ToastUtils.display(DiscussionActivity.this, getString(R.string.clear_msg_record_success));
					}
		});
		mDialog.show();
	}
	public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
		// Toggles that arrive before initComponentValue has loaded a group are ignored.
		if(group == null)
			return;
		
		switch (buttonView.getId()) {
		case R.id.discussion_checkbox_msgprompt:
			GroupMsgPromtHelper.setPromptMsg(gid, isChecked);
			break;
		case R.id.discussion_checkbox_receive:
			// Receiving is stored inverted: checked writes 0 and unchecked writes 1.
			DaoFactory.getInstance().getGroupReceiveMsgDao().insert(new GroupReceiveMsgBean(gid, isChecked ? 0 : 1));
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the id so a recreated activity can restore it in onCreate or
		// onRestoreInstanceState.
		outState.putLong("gid", gid);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if(savedInstanceState.containsKey("gid")){
			gid = savedInstanceState.getLong("gid");
			
			if(gid == 0)
				onBackPressed();
		}
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.discussion_layout_exit_bottom:
				exitDiscussion();
				break;
			case R.id.discussion_layout_roamingmessage:
				NewRoamingMsgActivity.toGroupRoamingMessageActivity(this,gid);
				break;
			case R.id.discussion_layout_groupname:
				ActivityUtil.toAlertGroupDataActivity(this,group.gid,2);
				break;
			case R.id.discussion_layout_member:
				ActivityUtil.toDiscussionMemberListActivity(DiscussionActivity.this, group.gid,group.groupName);
				break;
			case R.id.discussion_layout_clear_msgreocrd:
				clearChatRecord();
				break;
		}
	}
	
	public void exitDiscussion()
	{
		mDialog = new CommonAlertDialog(DiscussionActivity.this, getString(R.string.quit_discussion), 
				new CommonAlertDialog.ClearBtnOnClickListener() {
					@Override
					public void onClick() {
						// The quit request is only sent while connected; the loading dialog shown
						// here is dismissed in quitGroup once the matching group id comes back.
						if(AotImCom.getInstance().isOnLine()){
							DiscussionActivity.this.showLoadingDialog();
							AotImFeatureCom.quitDiscussion(group.gid);
						}else{
							ToastUtils.display(DiscussionActivity.this, R.string.network_disconnect);
						}
					}
				});
		mDialog.show();
	}


	@Override
	public void refreshGroupMember() {
		super.refreshGroupMember();
		// Re-reads cache and member table so the title count and grid match the refreshed member
		// list.
		initComponentValue();
	}
	
	@Override
	public void quitGroup(int gid) {
		// The callback may carry another group's id; only a match for this screen dismisses
		// loading and closes it.
		if(gid == this.gid){
			DiscussionActivity.this.dismissLoadingDialog();
			ToastUtils.display(DiscussionActivity.this, "退出讨论组");
			onBackPressed();
		}
	}
	
	@Override
	public void refreshGroupMemberFail() {
		super.refreshGroupMemberFail();
	}
	
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshGroupInfoEvent event) {
		// Other groups' refresh events are ignored; as a sticky subscriber this also receives the
		// last posted event when registered.
		if (event!=null && event.gid==gid){
			initComponentValue();
		}
	}
}
