/*
 * Handles user-defined IM events for friend requests and group joining. update passes only the
 * user-defined message code to parseUserDefinedMsg, which, when Ret is zero, picks one of five
 * handlers by wParam. Each handler skips sync messages, reads the packet body as JSON through
 * AotImCom and builds a FriendSysMsg or GroupSysMsg. All but joinGroupResult first run a DAO
 * search so a repeated event is not stored twice. New records go to the friend or group
 * system-message table and to the shared system-message table, are attached to MsgQueue, prompted,
 * notified and broadcast; accepted joins and friend results also update local group or friend
 * data.
 */
package cn.calnotra.im.observer.aotimevent;

import cn.calnotra.AotImEvent;
import cn.calnotra.activitys.event.FriendGroupEvent;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.bean.FriendSysMsg;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupSysMsg;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.FriendGroupData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.im.constant.AotImCmdConstant;
import cn.calnotra.im.constant.AotImDefCmdConstant;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.im.protocol.group.JoinGroupMsg;
import cn.calnotra.im.protocol.group.JoinGroupResultMsg;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.MsgPromptUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.SimbaMessageGenerator;
import cn.calnotra.util.TimeUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 系统消息观察者
 */
public class UserDefMsgAotImEventObserver implements Observer<AotImEvent> {
	/**
	 * Log tag holding the fully qualified class name; only the SimbaLog call in addFriendResult
	 * uses it.
	 */
	private static final String TAG = UserDefMsgAotImEventObserver.class.getName();

	@Override
	public void update(AotImEvent event) {
		// Only event code AOT_MSG_IM2UI_T2T_USERDEF_MSG carries user-defined messages; every other code is ignored here.
		switch (event.EvCode) {
		case AotImCmdConstant.AOT_MSG_IM2UI_T2T_USERDEF_MSG: {
			// 解析用户自定义消息（增加好友或者加入群）
			parseUserDefinedMsg(event);
		}
			break;
		default:
			break;
		}
	}
	
	//------------------以下为处理用户自定义个人消息部分------------------
	/**
	 * 解析用户自定义好友消息
	 * @param event
	 */
	public void parseUserDefinedMsg(AotImEvent event) {
		// A nonzero Ret drops the event with no handling at all; wParam carries the user-defined
		// protocol code and is cast to int for the switch.
		if(event.Ret == 0){
			switch((int)event.wParam){
				case AotImDefCmdConstant.e_client_userdef_prot_code_add_buddy_invite:// 请求添加好友
					requestAddFriend(event);
					break;
				case AotImDefCmdConstant.e_client_userdef_prot_code_add_buddy_ret:// 请求添加好友返回结果
					addFriendResult(event);
					break;
				case AotImDefCmdConstant.e_client_userdef_prot_code_can_you_join_to_tribe:// 主动加入群消息
					canJoinGroup(event);
					break;
				case AotImDefCmdConstant.e_client_userdef_prot_code_can_i_join_to_tribe:// 请求加入群操作结果给群主和发送人
				    requestJoinGroup(event);
					break;
				case AotImDefCmdConstant.e_client_userdef_prot_code_join_to_tribe_ret:// 加入群结果
				    joinGroupResult(event);
				    break;
				// Codes other than these five are ignored.
				default:
					break;
			}
		}
	}

	// 请求加入群-加入群信息返回
    private void requestJoinGroup(AotImEvent event) {
		// Sync messages are skipped entirely, so only live packets create join-request records.
		if(!event.isSyncMsg()) {
			// The raw packet body is read as a JSON string; a null body means there is nothing to
			// parse.
			String str = AotImCom.getInstance().getImPktRowBodyCopy(event);
			if (str != null) {
				Gson gson = new Gson();
				
				JoinGroupMsg joinGroupMsg = gson.fromJson(str,JoinGroupMsg.class);
				if(joinGroupMsg != null){
					GroupSysMsg gsm = new GroupSysMsg();
					// Tribe and user ids arrive as strings and are converted with
					// RegexUtils.getLong, while the inner ids are taken as given.
					gsm.groupid = RegexUtils.getLong(joinGroupMsg.getTribe_id());
					gsm.groupName = joinGroupMsg.getTribe_name();
					gsm.servid = joinGroupMsg.getTribe_serv_id();
					
					gsm.adminName = joinGroupMsg.getAdmin_name();
					gsm.adminUserid = joinGroupMsg.getAdmin_inner_id();
					gsm.adminSimbaid = RegexUtils.getLong(joinGroupMsg.getAdmin_user_id());
					
					gsm.receiveName = joinGroupMsg.getNew_user_name();
					gsm.receiveUserid = joinGroupMsg.getNew_inner_id();
					gsm.receiveSimbaid = RegexUtils.getLong(joinGroupMsg.getNew_user_id());
					// A result of -1 marks the request as undecided, and type 241 keeps it apart
					// from the type 240 result records in the same table.
					gsm.result = -1;
					gsm.type = 241;//241请求加入群
					// Uses MsgDateTimeExact unchanged, whereas canJoinGroup and the friend
					// handlers convert MsgDateTime with TimeUtils; because time is part of the
					// duplicate key, a redelivered packet only matches if this value is the same.
					gsm.time = event.MsgDateTimeExact;
					
					if (gsm != null) {
						// Looks for an earlier record with the same admin, group, type, time and
						// result; a hit for the same group id means the event was already stored,
						// so nothing is inserted or shown again.
						GroupSysMsg temp = DaoFactory.getInstance().getGroupSysMsgDao().search(gsm.adminUserid, gsm.groupid, gsm.type, gsm.time, gsm.result);
						if (temp == null || temp.groupid != gsm.groupid) {
							SysMsgBean sm = new SysMsgBean(gsm);
							sm.isSyncMsg = event.isSyncMsg();
							// The group record is stored first, then its SysMsgBean wrapper is
							// queued, saved to the shared table, prompted and notified before the
							// broadcast.
							DaoFactory.getInstance().getGroupSysMsgDao().insert(gsm);
							MsgQueue.getInstance().attach(sm);
							DaoFactory.getInstance().getSysMsgDao().insert(sm);
							MsgPromptUtil.prompt(sm);
							NotificationMsg.getInstance().notificationSysMsg(sm);
							AotImCallReceiverHandle.sendBroadcast(257);
						}
					}
				}
			}
		}
		
	}
    
	// 加入群-审核结果返回
    public void joinGroupResult(AotImEvent event){
    	if(!event.isSyncMsg()) {
    		// The body goes straight into Gson without a separate string check; the null test
    		// below guards against a body that yields no object.
    		JoinGroupResultMsg joingroupresult = new Gson().fromJson(AotImCom.getInstance().getImPktRowBodyCopy(event),JoinGroupResultMsg.class);
    		if(joingroupresult != null){
    			// A ret of 3 bypasses the system message and instead saves the group as type 1,
    			// requests its info and members, reloads discussion data, broadcasts and registers
    			// the group.
    			if(joingroupresult.getRet() == 3){
    				GroupBean group = new GroupBean();
    				group.type = 1;
    				group.gid = RegexUtils.getLong(joingroupresult.getTribe_id());
    				group.groupName = joingroupresult.getTribe_name();
    				group.tdbs = joingroupresult.getTribe_serv_id();
    				group.initPinYin();
    				group.add_date = System.currentTimeMillis();
    				GroupManager.saveGroupInfo(group);
    				AotImFeatureCom.getGroupInfo(group.gid);
    				AotImCom.getInstance().getGroupMember(group.gid);
    				GroupData.getInstance().initDiscussionData();
    				
    				AotImCallReceiverHandle.sendBroadcast(16);
    				AotImCom.getInstance().registGroup(group);
    				
    			}else{
    				// Any other ret becomes a type 240 record whose result is the ret value;
    				// unlike the other handlers this path inserts without a duplicate search, so a
    				// repeated packet is stored again.
    				GroupSysMsg gsm = new GroupSysMsg();
    				gsm.type = 240;//240请求加入群返回给申请人和群主
    				gsm.result = joingroupresult.getRet();
    				gsm.groupid = RegexUtils.getLong(joingroupresult.getTribe_id());
    				gsm.groupName = joingroupresult.getTribe_name();
    				gsm.servid = joingroupresult.getTribe_serv_id();

    				gsm.receiveSimbaid = RegexUtils.getLong(joingroupresult.getNew_userid());
    				gsm.receiveUserid = joingroupresult.getNew_inner_id();
    				gsm.receiveName = joingroupresult.getNew_user_name();

    				gsm.adminSimbaid = RegexUtils.getLong(joingroupresult.getAdmin_user_id());
    				gsm.adminName = joingroupresult.getAdmin_name();
    				gsm.adminUserid = joingroupresult.getAdmin_inner_id();

    				//群审核时间在数据包中取
    				gsm.time = event.MsgDateTimeExact;

    				SysMsgBean sysMsgBean = new SysMsgBean(gsm);
    				sysMsgBean.isSyncMsg= event.isSyncMsg();
    				DaoFactory.getInstance().getGroupSysMsgDao().insert(gsm);
    				DaoFactory.getInstance().getSysMsgDao().insert(sysMsgBean);
    				AotImCallReceiverHandle.sendBroadcast(16);//更新界面数据
    				MsgPromptUtil.prompt(sysMsgBean);
    				MsgQueue.getInstance().attach(sysMsgBean);
    				AotImCallReceiverHandle.sendBroadcast(256);//更新消息-好友申请界面UI

    				// 添加群成功
    				if(joingroupresult.getRet() == 0 && joingroupresult.getNew_inner_id() == GlobalVarData.getInstance().getCurrentUserId()) {
    					// 注册群
    					GroupBean group = new GroupBean();
    					// Reached when ret is 0 and the new member is the current user: the group
    					// is built from the record just stored, with the admin inner id as creator
    					// in string form and type 0, then registered before its members and info
    					// are requested.
    					group.gid = gsm.groupid;
    					group.groupName = gsm.groupName;
    					group.tdbs = joingroupresult.getTribe_serv_id();
    					group.creator = "" + gsm.adminUserid;
    					group.type = 0;
    					AotImCom.getInstance().registGroup(group);
    					//获取群成员信息
    					AotImCom.getInstance().getGroupMember(group.gid);
    					//获取群信息
    					AotImFeatureCom.getGroupInfo(group.gid);

    					// 保存群到数据库
    					group.add_date = System.currentTimeMillis();
    					// Saves the group with the current time as its add date; group info is
    					// requested again after the save, and initGroupData rebuilds the group
    					// list.
    					GroupManager.saveGroupInfo(group);
    					AotImFeatureCom.getGroupInfo(group.gid);
    					GroupData.getInstance().initGroupData();
    				}
    			}
    		}
    	}
    }
    
	// 主动加入群消息
    public void canJoinGroup(AotImEvent event){
    	if(!event.isSyncMsg()) {
    		String str = AotImCom.getInstance().getImPktRowBodyCopy(event);
    		if (str != null) {
    			Gson gson = new Gson();
    			
    			JoinGroupResultMsg joinGroupRetMsg = gson.fromJson(str,JoinGroupResultMsg.class);
    			if(joinGroupRetMsg != null){
    				GroupSysMsg gsm = new GroupSysMsg();
    				gsm.result = -1;
    				gsm.groupid = RegexUtils.getLong(joinGroupRetMsg.getTribe_id());
    				gsm.groupName = joinGroupRetMsg.getTribe_name();
    				gsm.servid = joinGroupRetMsg.getTribe_serv_id();
    				
    				gsm.receiveSimbaid = RegexUtils.getLong(joinGroupRetMsg.getNew_userid());
    				gsm.receiveUserid = joinGroupRetMsg.getNew_inner_id();
    				gsm.receiveName = joinGroupRetMsg.getNew_user_name();
    				
    				gsm.adminSimbaid = RegexUtils.getLong(joinGroupRetMsg.getAdmin_user_id());
    				gsm.adminName = joinGroupRetMsg.getAdmin_name();
    				gsm.adminUserid = joinGroupRetMsg.getAdmin_inner_id();
    				// Type 0 keeps this invitation apart from the 240 and 241 join records.
    				gsm.type = 0;
    				
    				// When the current user's number matches the group admin's, the message is
    				// dropped without storing or prompting.
    				if(gsm.adminSimbaid == GlobalVarData.getInstance().getCurrentSimbaId()){
    					//如果是自己创建的群不需要提示
    				}else{
    					if (gsm != null) {
    						// Time is set only on this branch and forms part of the duplicate
    						// search key below.
    						gsm.time = TimeUtils.getTime(event.MsgDateTime);
    						GroupSysMsg temp = DaoFactory.getInstance().getGroupSysMsgDao().search(gsm.adminUserid, gsm.groupid, gsm.type, gsm.time, gsm.result);
    						if (temp == null || temp.groupid != gsm.groupid) {
    							SysMsgBean sm = new SysMsgBean(gsm);
    							sm.isSyncMsg = event.isSyncMsg();
    							DaoFactory.getInstance().getGroupSysMsgDao().insert(gsm);
    							MsgQueue.getInstance().attach(sm);
    							DaoFactory.getInstance().getSysMsgDao().insert(sm);
    							MsgPromptUtil.prompt(sm);
    							NotificationMsg.getInstance().notificationSysMsg(sm);
    							AotImCallReceiverHandle.sendBroadcast(257);
    						}
    					}
    				}
    				
    			}
    		}
    	}
    }
	
	
	// 请求添加好友
	public void requestAddFriend(AotImEvent event) {
		if (!event.isSyncMsg()) {
			JSONObject jsonObject = AotImCom.getInstance().getImPktRowBodyCopyToJson(event);
			if (jsonObject != null) {
				FriendSysMsg fsm = new FriendSysMsg();
				// optInt and optString return 0 and an empty string for missing keys, so a packet
				// without buddy_id gives sender number 0, which still passes the own-number check
				// unless the current number is 0.
				fsm.senderSimbaNum = jsonObject.optInt("buddy_id");
				fsm.senderid = jsonObject.optInt("buddy_inner_id"); // 申请好友信息
				fsm.senderName = jsonObject.optString("buddy_name");

				if (fsm.senderSimbaNum != GlobalVarData.getInstance().getCurrentSimbaId()) {//发送给自己的命令不处理
					fsm.fgid = jsonObject.optInt("group_id");
					fsm.type = 240;
					fsm.authContent = jsonObject.optString("auth_msg"); // 验证信息
					// The receiver fields come from the logged-in user in GlobalVarData, narrowed
					// with an int cast.
					fsm.receiveid = (int) GlobalVarData.getInstance().getCurrentUserId();
					fsm.receiveNum = (int) GlobalVarData.getInstance().getCurrentSimbaId();
					fsm.receiveName = GlobalVarData.getInstance().getCurrentUserName();
					fsm.time = TimeUtils.getTime(event.MsgDateTime);
					
					// Duplicate check keyed on sender, receiver, type 240 and time; a match for
					// the same sender stops the insert and every prompt.
					FriendSysMsg temp = DaoFactory.getInstance().getFriendSysMsgDao().search(fsm.senderid, fsm.receiveid, fsm.type, fsm.time);
					if(temp == null || temp.senderid != fsm.senderid){
						SysMsgBean sm = new SysMsgBean(fsm);
						// Here the shared record is inserted before the friend record, the reverse
						// of the order used by the group handlers.
						DaoFactory.getInstance().getSysMsgDao().insert(sm);
						DaoFactory.getInstance().getFriendSysMsgDao().insert(fsm);
						MsgQueue.getInstance().attach(sm);
						AotImCallReceiverHandle.sendBroadcast(257);// 系统消息添加UI
						MsgPromptUtil.prompt(sm);
						// 弹出框显示在系统消息界面
						NotificationMsg.getInstance().notificationSysMsg(sm);
					}
				}
			}
		}
	}

	// 同意添加好友，对方同意以后，服务器返回给申请端
	public void addFriendResult(AotImEvent event) {
		if (!event.isSyncMsg()) {
			JSONObject jsonObject = AotImCom.getInstance().getImPktRowBodyCopyToJson(event);
			if (jsonObject != null) {
				SimbaLog.i(TAG,"同意添加好友:"+ jsonObject);
				FriendSysMsg fsm = new FriendSysMsg();
				// ret is the peer's answer: 0 adds the friend locally, and any other value is only
				// recorded as a system message.
				fsm.result = jsonObject.optInt("ret");
				fsm.senderName = jsonObject.optString("buddy_name");
				fsm.senderid = jsonObject.optInt("buddy_inner_id");
				fsm.senderSimbaNum = jsonObject.optInt("buddy_id");
				fsm.fgid = jsonObject.optInt("group_id");
				fsm.authContent = jsonObject.optString("auth_msg");
				// Type 241 marks a friend-request result, apart from the type 240 requests written
				// by requestAddFriend.
				fsm.type = 241;
				fsm.receiveid = (int) GlobalVarData.getInstance().getCurrentUserId();
				fsm.time = TimeUtils.getTime(event.MsgDateTime);
				// Packets whose sender number is the current user's own are ignored entirely.
				if (fsm.senderSimbaNum != GlobalVarData.getInstance().getCurrentSimbaId()) {
					if (fsm.result == 0) {
						FriendRelationBean fr = new FriendRelationBean();
						fr.fgid = fsm.fgid;
						fr.userid = fsm.senderid;

						// The duplicate check runs before the relation insert so that a repeated
						// accept packet does not add the friend relation a second time.
						FriendSysMsg temp = DaoFactory.getInstance().getFriendSysMsgDao().search(fsm.senderid, fsm.receiveid, fsm.type, fsm.time);
						if(temp != null && temp.senderid == fsm.senderid){
							// 该结果消息已处理过
							return;
						}
						DaoFactory.getInstance().getFriendRelationDao().insert(fr);
						//同步保存用户信息
						UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(fr.userid);
						// A user missing from the cache, or cached with userid 0, gets a minimal
						// UserInfoBean with inner id, number and nickname saved to the database.
						if(user == null || user.userid == 0){
							UserInfoBean user1 = new UserInfoBean();
							user1.userid = fsm.senderid;
							user1.simbaid = fsm.senderSimbaNum;
							user1.setNickName(fsm.senderName);
							DaoFactory.getInstance().getUserInfoDao().insert(user1);
						}
						//重新加载好友节点
						FriendGroupData.getInstance().initFriendNodesByDB();
						
						// postSticky keeps the FriendGroupEvent so subscribers that register later
						// still receive the latest one.
						EventBus.getDefault().postSticky(new FriendGroupEvent());
						AotImCallReceiverHandle.sendBroadcastByParam(265,""+fsm.senderid);//更新我的好友界面
						//提示已添加
						SimbaMessageGenerator.generatorFriendGuidMsg(fsm.senderid,fsm.receiveid,fsm.senderName);
					} else {
						// 拒绝（result 1）或其他结果
						FriendSysMsg temp = DaoFactory.getInstance().getFriendSysMsgDao().search(fsm.senderid, fsm.receiveid, fsm.type, fsm.time);
						if(temp != null && temp.senderid == fsm.senderid){
							// 该结果消息已处理过
							return;
						}
					}
					// Both accepted and other results arrive here only when no earlier record
					// matched; the record is stored, queued and announced, and then the sender's
					// profile is requested by number.
					SysMsgBean sm = new SysMsgBean(fsm);
					DaoFactory.getInstance().getSysMsgDao().insert(sm);
					DaoFactory.getInstance().getFriendSysMsgDao().insert(fsm);
					MsgQueue.getInstance().attach(sm);

					AotImCallReceiverHandle.sendBroadcast(257);
					MsgPromptUtil.prompt(sm);
					/** 弹出框显示 */
					NotificationMsg.getInstance().notificationSysMsg(sm);
					//获取好友资料
					AotImFeatureCom.getUserInfo(fsm.senderSimbaNum);
				}
			}
		}
	}
	

}
