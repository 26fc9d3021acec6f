/*
 * Creates a discussion from users chosen on the selection screen, or opens an existing chat
 * instead when one fits. Members can be preset from the intent, and with the auto-create flag set,
 * creation starts right away. Creation first checks connectivity and opens a one-to-one chat when
 * only one user is chosen. Otherwise a background task looks for a local discussion with exactly
 * these members. A match opens that discussion; no match builds a name and member list and sends a
 * create request, whose reply is handled by CreateDiscussionCallBack while the success and fail
 * hooks update this screen.
 */
package cn.calnotra.activitys.group;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.fxtone.activity.R;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.im.model.SyncMsgQuery;
import cn.calnotra.im.observer.AotImEventCallbackManager;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.DialogUtil;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.cn.task.GenericTask;
import com.cn.task.TaskAdapter;
import com.cn.task.TaskListener;
import com.cn.task.TaskParams;
import com.cn.task.TaskResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateDiscussionActivity extends SelectUserActivity
{
	
	/**
	 * Intent extra holding a fixed name for the new discussion; when it is empty, a name is built
	 * from the members.
	 */
	public static final String	DISCUSSION_NAME			= "discussion_name";

	/**
	 * Intent extra: when true, onCreate starts creation without waiting for the confirm button.
	 */
	public static final String	AUTO_CREATE				= "auto_create";

	public static final String	TITLE					= "title";

	/**
	 * Intent extra holding text that is stored in preferences for the resulting discussion chat.
	 */
	public static final String	CHAT_CONTENT			= "chat_content";

	public static final String	MEMBERS					= "members";

	public boolean				autoCreate				= false;

	public String				chatContent;

	private long userid;

	/**
	 * Callback key for the pending create request, as returned by the callback manager.
	 */
	private long				mUserKey				= 0;

	/**
	 * True while a create request is outstanding, which blocks a new lookup task; only
	 * createDiscussionFail resets it.
	 */
	private boolean				mCreating				= false;

	private String				discussionName;

	private Dialog				mDialog;

	private GenericTask			hasGroupMemberTask;

	/**
	 * Discussion id found by HasGroupTask; it is written on the background thread and read in the
	 * task listener.
	 */
	private long				gid;

	//创建讨论组通知用到的成员列表
	private List<UserInfoBean>  userList = new ArrayList<UserInfoBean>();
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreateDiscussionEvent event) {
      
    }
	
	@Override
	public void onSureBtnClick()
	{
		createDisscussion();
	}

	@Override
	protected void initData()
	{
		super.initData();
		if (getIntent() != null)
		{
			// A single preset user from the "userid" extra; 0 means none.
			userid = getIntent().getLongExtra("userid", 0L);
			
			if (userid != 0)
			{
				mSelectSet.add(SelectMemberItem.createUserMember(userid));
			}
			discussionName = getIntent().getStringExtra(DISCUSSION_NAME);

			autoCreate = getIntent().getBooleanExtra(AUTO_CREATE, false);

			chatContent = getIntent().getStringExtra(CHAT_CONTENT);
			
			// Further preset users from the "userids" extra; zero entries are skipped.
			long[] userids = getIntent().getLongArrayExtra("userids");
			if (userids != null && userids.length > 0) {
				for (long id: userids) {
					if (id != 0) {
						mSelectSet.add(SelectMemberItem.createUserMember(id));
					}
				}
				
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Runs after the base onCreate and uses whatever the selection set holds at that point.
		if (autoCreate)
		{
			createDisscussion();
		}

	}

	@Override
	protected void setHeaderDefaultTitle()
	{
		setHeaderTitle("创建讨论组");
	}

	@Override
	protected void initComponent()
	{
		super.initComponent();
	}

	private void createDisscussion()
	{
		if (mSelectSet != null)
		{
			if (mSelectSet.hasSelectedUser() && mSelectSet.checkChooseUserCount())
			{
				// When offline, a notice is shown and nothing is sent.
				if (AotImCom.getInstance().isOnLine() == false)
				{
					ToastUtils.display(this, getString(R.string.network_disconnect));
					return;
				}
				//如果只有选择好友的话，直接跳转到聊天界面
				if (mSelectSet.getAllSelectSetCount() == 1)
				{
					SelectMemberItem selectMemberItem = mSelectSet.getAllSelectUserList().get(0);
					OpenChatActivityUtil.openChatActivityByUser(selectMemberItem.userid,this);
					return;
				}
				
				validateLocalHasDiscussion();
			}
		}
	}
	
	private void validateLocalHasDiscussion()
	{

		// A lookup starts only when no create request is pending and no earlier task is still
		// running, so repeated taps do not stack tasks.
		if (!mCreating && (hasGroupMemberTask == null || hasGroupMemberTask.getStatus() != AsyncTask.Status.RUNNING))
		{
			hasGroupMemberTask = new HasGroupTask();
			hasGroupMemberTask.setListener(mHasGroupMemberTaskListener);
			TaskParams taskParams = new TaskParams();
			hasGroupMemberTask.execute(taskParams);
		}
	}
	
	/**
	 * Looks for a local discussion whose members are the selection plus the current user. OK means
	 * one was found and its id is in gid; FAILED means a new one must be created.
	 */
	public class HasGroupTask extends GenericTask
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The wait dialog stays up until the listener or a create result dismisses it.
			mDialog = DialogUtil.showCustomDialog(CreateDiscussionActivity.this, getString(R.string.please_wait));
			mDialog.show();

		};

		@Override
		public TaskResult _doInBackground(TaskParams... params)
		{
			// When the resource allows duplicate discussions, the lookup is skipped and FAILED is
			// returned, which makes the listener create a new one.
			boolean allowSame = getResources().getBoolean(R.bool.create_the_same_discussion);
			if (allowSame) {
				return TaskResult.FAILED;
			}
			// One extra slot holds the current user; for example, two selected users a and b give
			// {a, b, me}. Items with userid 0 are copied as 0.
			long[] userids = new long[mSelectSet.getAllSelectSetCount() + 1];
			int i = 0;
			for (SelectMemberItem member: mSelectSet.getAllSelectUserList()) {
				userids[i++] = member.userid;
			}
			userids[i] = GlobalVarData.getInstance().getUserid();
			// hasGroupMember gives a positive id on a match; any other value is treated as no
			// match.
			gid = GroupData.getInstance().hasGroupMember(userids);
			if (gid > 0) {
				return TaskResult.OK;
			} else {
				return TaskResult.FAILED;
			}
		}
	}
	
	/**取消Dialog*/
	protected void dismissDialog()
	{
		if(mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Opens the new discussion and stores chatContent for it if given. It then fetches the
	 * discussion info, marks its message sync as ended and sends a members notice using userList,
	 * which was built when the request was made.
	 */
	@Override
	public void createDiscussionSuccee(int gid, int userKey)
	{
		super.createDiscussionSuccee(gid, userKey);
		
		dismissDialog();
		
		if (!TextUtil.isEmpty(chatContent))
		{
			ChatContactBean contact = new ChatContactBean();
			contact.type = 3;
			contact.sessionId = gid;
			// The key is the string form of a contact with type 3 and the discussion id, the same
			// key the existing-discussion path uses.
			SharePrefs.set(this, contact.toString(), chatContent);
		}
		
		//创建讨论组成功，进入聊天界面
		OpenChatActivityUtil.openChatActivityByDiscussion(gid, discussionName,this);
		
		ChatContactBean contactBean=new ChatContactBean();
		contactBean.type=3;
		contactBean.sessionId=gid;
		//获取讨论组信息并标记消息同步结束
		AotImFeatureCom.getGroupInfo(gid);
		SyncMsgQuery.getInstance().setSyncMsgEnd(contactBean, true);
		
		// The notice needs the discussion's tdbs, so it is sent only when GroupData already holds
		// the discussion.
		GroupBean group = GroupData.getInstance().getDiscussion(gid);
		if (group != null) {
			AotImFeatureCom.noteDiscussionMembers(userList, discussionName, group.tdbs, gid);
		}
		
		ToastUtils.display(this, String.format("讨论组\"%s\"创建成功!", discussionName));
		finish();
	}

	@Override
	public void createDiscussionFail()
	{
		super.createDiscussionFail();
		
		// Clearing the flag lets a later tap start a new lookup.
		mCreating = false;
		dismissDialog();
		
		ToastUtils.display(this, R.string.failed_to_create_discussion_groups);
		onBackPressed();
	}
	
	public TaskListener			mHasGroupMemberTaskListener	= new TaskAdapter()
															{
																@Override
																public void onPostExecute(GenericTask task, TaskResult result)
																{
																	
																	// A local match exists, so it is opened instead of
																	// creating a new one. If it is missing from the
																	// cache, the dialog closes and the screen stays
																	// open.
																	if(result == TaskResult.OK)
                                                                    {
																		if (gid > 0) {
																			dismissDialog();
																			GroupBean groupBean = GroupCacheManager.getInstance().getGroup(gid);
																			if (groupBean != null) {
																				if (!TextUtil.isEmpty(chatContent))
                                                                                {
																					ChatContactBean contact = new ChatContactBean();
																					contact.type = 3;
																					contact.sessionId = gid;
																					SharePrefs.set(CreateDiscussionActivity.this, contact.toString(), chatContent);
                                                                                }
																				
																				OpenChatActivityUtil.openChatActivityByDiscussion(gid, groupBean.groupName,CreateDiscussionActivity.this);
																				finish();
                                                                            }
                                                                        }
                                                                    }
																	else
                                                                    {
																		boolean print = true;
																		
																		StringBuffer groupNameBuf = new StringBuffer();
																		StringBuffer memberSimbaidBuf = new StringBuffer();
																		
																		// The default name starts with the current user's
																		// name. Member names at indices 0 to 2 follow, each
																		// joined by "、", and "等" is added once an index of 3
																		// or more is reached.
																		groupNameBuf.append(GlobalVarData.getInstance().getCurrentUserName());
																		String comma = "、";
																		int size = mSelectSet.getAllSelectSetCount();
																		List<SelectMemberItem> list = mSelectSet.getAllSelectUserList();
																		userList.clear();
																		for (int i = 0; i < size; i++) {
																			SelectMemberItem item = list.get(i);
																			if (item.userid != 0) {
																				UserInfoBean bean = UserCacheManager.getInstance().getUserInfoByUserId(item.userid);
																				if (bean != null) {
																					// Users without a simbaid, and the current user, are
																					// skipped, so neither appears in the name, the
																					// member string or userList.
																					if (bean.simbaid == 0 || bean.simbaid == GlobalVarData.getInstance().getCurrentSimbaId()) {
																						continue;
																					}
																					
																					userList.add(bean);
																					
																					// Each kept member adds ",<simbaid>", so the string
																					// starts with a comma; for example, members 21 and
																					// 22 give ",21,22".
																					memberSimbaidBuf.append(",");
																					memberSimbaidBuf.append(bean.simbaid);
																					
																					// The index also counts skipped items. For example,
																					// with selected A, B, C and D and none skipped,
																					// indices 0 to 2 add names and index 3 adds "等",
																					// giving Me、A、B、C等.
																					if(i >= 3 && print) {
																						 print = false;
																						 groupNameBuf.append("等");
																					 }
																					 if(print){
																						 groupNameBuf.append(comma);
																						 groupNameBuf.append(bean.getUnitNickName());
																					 }
																				}
																			}
																		}
																		// A name of 18 or more characters is replaced by a
																		// fixed default name.
																		if(groupNameBuf.length() >= 18){
																			groupNameBuf.delete(0, groupNameBuf.length());
																			groupNameBuf.append("临时讨论组");
																		}
																		// The callback holds the live selection set and runs
																		// when the server replies.
																		mUserKey = AotImEventCallbackManager.getInstance().put(new CreateDiscussionCallBack(mSelectSet));
																		
																		//未指定讨论组名时，使用由成员名拼成的名称
																		if (TextUtil.isEmpty(discussionName))
                                                                        {
																			discussionName = groupNameBuf.toString();
                                                                        }
																		
																		// mCreating follows the send result, so a failed
																		// send still allows new lookups.
																		boolean bool = AotImFeatureCom.createDiscussion(discussionName, memberSimbaidBuf.toString(), mUserKey);
																		mCreating = bool;
																		if(!bool)
																		{
																			ToastUtils.display(CreateDiscussionActivity.this, "讨论组创建失败");
																		}
																		dismissDialog();
                                                                    }
																
															}
																
																

															};

}
