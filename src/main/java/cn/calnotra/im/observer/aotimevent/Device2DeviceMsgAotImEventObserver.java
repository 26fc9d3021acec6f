/*
 * Applies changes pushed from the user's other devices, such as new groups, joined or left groups,
 * friend changes and friend groups, to this device. update lets only the device-to-device event
 * code through. parseDeviceToDevice then picks a handler by the sub-code in wParam. Every handler
 * skips sync messages and reads the packet body, either as a JSONObject or through Gson. It writes
 * the change to the local database through DaoFactory, then rebuilds the GroupData or
 * FriendGroupData caches before posting EventBus events or broadcasts, so listeners read the new
 * state. Join results also settle the matching pending group application in dealGroupResult.
 */
package cn.calnotra.im.observer.aotimevent;

import cn.calnotra.AotImEvent;
import cn.calnotra.activitys.event.ChatActivityCloseEvent;
import cn.calnotra.activitys.event.FriendGroupEvent;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupSysMsg;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.FriendGroupData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.im.constant.AotImCmdConstant;
import cn.calnotra.im.constant.AotImDefCmdConstant;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.im.protocol.group.JoinGroupMsg;
import cn.calnotra.im.protocol.group.QuitGroupMsg;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.RegexUtils;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 设备到设备推送消息
 */
public class Device2DeviceMsgAotImEventObserver implements Observer<AotImEvent> {
	
	@Override
	public void update(AotImEvent event) {
		// Only event code AOT_MSG_IM2UI_MY_DEVICE_TODEVICE_MSG is handled. Every other code falls through to default and is
		// ignored.
		switch (event.EvCode) {

		// 设备到设备
		case AotImCmdConstant.AOT_MSG_IM2UI_MY_DEVICE_TODEVICE_MSG:
			parseDeviceToDevice(event);
			break;

		default:
			break;
		}


	}

	/**
	 * A null event is ignored. wParam carries the sub-code and is narrowed to int for the switch;
	 * sub-codes not listed fall to default and do nothing.
	 */
	public void parseDeviceToDevice(AotImEvent event) {
		if (event!=null) {
			switch ((int)event.wParam) {

			// 发送新建群组消息，收到为组建组成功
			case AotImDefCmdConstant.e_client_userdef_code_new_d2d_create_tribe_ret:
				createGroupMsg(event);
				break;

			case AotImDefCmdConstant.e_client_userdef_code_new_d2d_add_buddy_ret:
				// 其他设备添加好友
				addFriend(event);
				break;

			case AotImDefCmdConstant.e_client_userdef_code_new_d2d_delete_buddy:
				// 删除好友
				deleteFriend(event);
				break;

			case AotImDefCmdConstant.e_client_userdef_code_new_d2d_join_tribe_ret:
				// 加入群组
				joinGroup(event);
				break;

			case AotImDefCmdConstant.e_client_userdef_code_new_d2d_add_member_to_temp_tribe:
				// 添加讨论组成员时触发同步
				addDiscussionMember(event);
				break;

			case AotImDefCmdConstant.e_client_userdef_code_new_d2d_quit_tribe:
				// 退出群组
				quitGroup(event);
				break;

			case AotImDefCmdConstant.e_client_userdef_code_new_d2d_delete_tribe:
				// 解散群组
				deleteGroup(event);
				break;

			case AotImDefCmdConstant.e_client_userdef_code_new_d2d_quit_temp_tribe:
				// 解散讨论组
				deleteDiscussion(event);
				break;

			case AotImDefCmdConstant.e_client_userdef_code_new_d2d_create_temp_tribe_ret:
				// 创建讨论组
				createDiscussionMsg(event);
				break;

			case AotImDefCmdConstant.e_client_userdef_code_new_d2d_create_friendgroup:
				// 创建好友分组
				createFriendGroup(event);
				break;

			case AotImDefCmdConstant.e_client_userdef_code_new_d2d_modify_friendgroupname:
				// 修改好友分组名称
				modifyFriendGroupName(event);
				break;

			case AotImDefCmdConstant.e_client_userdef_code_new_d2d_move_friendgroup:
				// 移动好友到新分组
				parseMoveFriend(event);
				break;  

			default:
				break;
			}
		}
	}

	/**
	 * (其他设备添加讨论组成员，以及自身添加讨论组成员时候的同步)
	 * @param event
	 */
	public void addDiscussionMember(AotImEvent event) {
		// The only local effect is asking the server for the group's member list again; nothing is
		// written here.
		if (!event.isSyncMsg()) {
			JSONObject jsonObject = AotImCom.getInstance().getImPktRowBodyCopyToJson(event);
			if (jsonObject != null) {
				long groupid = jsonObject.optLong("tribe_id"); 

				// optLong returns 0 when tribe_id is missing or not a number, so a body without a
				// usable id triggers no request.
				if(groupid!=0){
					AotImCom.getInstance().getGroupMember(groupid);
				}
			}
		}
	}


	/**
	 * 退出群组
	 * @param event
	 */
	public void quitGroup(AotImEvent event) {
		// The group id comes from the JSON body. Rows are dropped and the group cache rebuilt
		// before broadcasting, so listeners read the reduced list.
		if (!event.isSyncMsg()) {
			String xml = AotImCom.getInstance().getImPktRowBodyCopy(event);
			Gson gson = new Gson();
			// The tribe id string is turned into an int through RegexUtils.getInt, while
			// deleteGroup reads the same key as a long.
			int gid = RegexUtils.getInt(gson.fromJson(xml, QuitGroupMsg.class).getTribe_id());
            // The group is unregistered from the IM layer before its rows are removed, matching
            // the order in deleteGroup and deleteDiscussion.
            AotImCom.getInstance().unReightGroup(gid);
            DaoFactory.getInstance().getGroupDao().deleteByGid(gid);
            DaoFactory.getInstance().getGroupRelarionDao().deleteByGid(gid);
            GroupData.getInstance().initGroupData();
            // Broadcast 18 is the same code joinGroup sends after it adds a group.
            AotImCallReceiverHandle.sendBroadcast(18);
           
		}
	}

	/**
	 * 加入群组处理逻辑
	 * @param event
	 */
	public void joinGroup(AotImEvent event) {
		// A GroupBean is built from the JoinGroupMsg fields whatever the outcome, so
		// dealGroupResult gets the admin and group ids on both paths.
		if (!event.isSyncMsg()) {	
			String xml = AotImCom.getInstance().getImPktRowBodyCopy(event);

			GroupBean group = new GroupBean();
			Gson gson = new Gson();
			JoinGroupMsg joinGroupMsg = gson.fromJson(xml, JoinGroupMsg.class);
			group.gid = RegexUtils.getLong(joinGroupMsg.getTribe_id());
			group.picUrl = joinGroupMsg.getPic_url();
			group.tdbs = joinGroupMsg.getTribe_serv_id();
			group.createName = joinGroupMsg.getAdmin_name();
			group.createSimbaId = RegexUtils.getLong(joinGroupMsg.getAdmin_user_id());
			group.createUserId = joinGroupMsg.getAdmin_inner_id();
			group.ret = joinGroupMsg.getRet();
			     
			// A join counts as successful only with a non-zero gid and ret 0. On success the group
			// is stored, the GroupData cache is rebuilt, and the group is registered. Its info and
			// members are then requested, and the pending application is marked accepted.
			// Otherwise the application is marked failed and nothing is stored.
			if (group.gid !=0 && group.ret == 0  ) {
				DaoFactory.getInstance().getGroupDao().insert(group);
				GroupData.getInstance().initGroupData();

				AotImCom.getInstance().registGroup(group);
				AotImFeatureCom.getGroupInfo((group.gid));
				AotImCom.getInstance().getGroupMember(group.gid);
				AotImCallReceiverHandle.sendBroadcast(18);
				dealGroupResult(true, group.createSimbaId, group.gid);

			}else{
				dealGroupResult(false, group.createSimbaId, group.gid);
			}   
		}

	}
	/**
	 * Settles at most one pending group application. It takes the first TYPE_GROUP system message
	 * whose GroupSysMsg matches admin_id and group_id and still has result -1. Then it looks for a
	 * group system message row with the same admin, group and result. The system message is
	 * rewritten through delete and insert, and the row is updated to 0 when result is true or 1
	 * when false. Example: a join for group 7 by admin 5 that fails turns the pending message (5,
	 * 7, -1) into result 1.
	 */
	private void dealGroupResult(boolean result,long admin_id, long group_id) {
		boolean isbreak = false;
		List<SysMsgBean> temp = DaoFactory.getInstance().getSysMsgDao()
				.searchByType(SysMsgBean.TYPE_GROUP);
		for (int i = 0; i < temp.size(); i++) {
			// 只处理该群组管理员下仍在等待结果(-1)的申请
			if (temp.get(i).getGroupSysMsg() != null
					&& temp.get(i).getGroupSysMsg().adminSimbaid == admin_id
					&& temp.get(i).getGroupSysMsg().groupid == group_id
					&& temp.get(i).getGroupSysMsg().result == -1) {

				// The list is reversed, so rows are tried starting from the end of the order
				// getAll returns, and the first match found there is the one updated.
				List<GroupSysMsg> tmpGsm = DaoFactory.getInstance().getGroupSysMsgDao().getAll();
				Collections.reverse(tmpGsm);
				for (int j = 0; j < tmpGsm.size(); j++) {
					if (temp.get(i).getGroupSysMsg().adminSimbaid == tmpGsm
							.get(j).adminSimbaid
							&& temp.get(i).getGroupSysMsg().groupid == tmpGsm
							.get(j).groupid
							&& temp.get(i).getGroupSysMsg().result == tmpGsm
							.get(j).result) {
						// The system message is deleted and inserted again with the new result,
						// rather than updated in place.
						DaoFactory.getInstance().getSysMsgDao().delete(temp.get(i).id);

						if (!result) {
							// Group applications use 1 for failure and 0 for success, while
							// addFriend writes 1 for success and 2 for failure.
							temp.get(i).getGroupSysMsg().result = 1;

							DaoFactory.getInstance().getSysMsgDao().insert(temp.get(i));
							DaoFactory.getInstance().getGroupSysMsgDao().updateById(tmpGsm.get(j).id, 1);

						} else {
							temp.get(i).getGroupSysMsg().result = 0;

							DaoFactory.getInstance().getSysMsgDao().insert(temp.get(i));
							DaoFactory.getInstance().getGroupSysMsgDao().updateById(tmpGsm.get(j).id, 0);
						}
						// isbreak lets the inner match also end the outer loop. A pending message
						// with no matching row does not stop the scan; the next message is tried.
						isbreak = true;
						break;
					}
				}

				if (isbreak) {
					break;
				}
			}
		}
	}


	/**
	 * 加好友（同步已有的或自己添加或别人添加好友成功时的回调）
	 * @param event
	 */
	public void addFriend(AotImEvent event) {
		// The body supplies group_id, buddy_id and ret. The buddy's id is mapped to a local user
		// id through UserCacheManager before the relation is built.
		if (!event.isSyncMsg()) {
			JSONObject jsonObject = AotImCom.getInstance().getImPktRowBodyCopyToJson(event);

			if(jsonObject!=null){
				
				FriendRelationBean fr = new FriendRelationBean();			
				fr.fgid = jsonObject.optInt("group_id");
				fr.userid = UserCacheManager.getInstance().getUserIdBySimbaId(jsonObject.optInt("buddy_id"));
				fr.ret = jsonObject.optInt("ret");
				// On success the relation row is inserted first and both FriendGroupData caches
				// are rebuilt. The friend list is registered again and the sticky FriendGroupEvent
				// is posted, so subscribers see the new friend before the request message is
				// marked.
				if (fr.ret == 0) {                                      //添加数据库
					DaoFactory.getInstance().getFriendRelationDao().insert(fr);
					FriendGroupData.getInstance().initFriendNodesByDB();
					FriendGroupData.getInstance().initFriendDataByDB();
                	AotImCom.getInstance().registFriendList();
					EventBus.getDefault().postSticky(new FriendGroupEvent());
					List<SysMsgBean> temp = DaoFactory.getInstance()
							.getSysMsgDao().searchByType(SysMsgBean.TYPE_FRIEND);
					// Only the first TYPE_FRIEND system message from this buddy is rewritten, with
					// result 1 here and 2 on failure. The friend system message row gets the same
					// value.
					for (int i = 0;i < temp.size();i++){
						if (temp.get(i).getFriendSysMsg().senderSimbaNum == jsonObject.optInt("buddy_id")){
							DaoFactory.getInstance().getSysMsgDao().delete(temp.get(i).id);
							temp.get(i).getFriendSysMsg().result = 1;
							DaoFactory.getInstance().getSysMsgDao().insert(temp.get(i));
							// The friend system message row is located by sender, receiver, type
							// and time from the cached bean. The same result value goes into both
							// tables so they stay in step.
							DaoFactory.getInstance().getFriendSysMsgDao().update(temp.get(i).getFriendSysMsg().senderid, temp.get(i).getFriendSysMsg().receiveid,temp.get(i).getFriendSysMsg().type, 1,temp.get(i).getFriendSysMsg().time);

							break;
						}
					}
				}else{
					// The failure path adds no relation. It only marks the first matching request
					// from this buddy with result 2.
					List<SysMsgBean> temp = DaoFactory.getInstance()
							.getSysMsgDao().searchByType(SysMsgBean.TYPE_FRIEND);
					for (int i = 0; i < temp.size(); i++) {
						if (temp.get(i).getFriendSysMsg().senderSimbaNum == jsonObject.optInt("buddy_id")){
							DaoFactory.getInstance().getSysMsgDao().delete(temp.get(i).id);
							temp.get(i).getFriendSysMsg().result = 2;
							DaoFactory.getInstance().getSysMsgDao().insert(temp.get(i));
							DaoFactory.getInstance().getFriendSysMsgDao().update(temp.get(i).getFriendSysMsg().senderid, temp.get(i).getFriendSysMsg().receiveid,temp.get(i).getFriendSysMsg().type, 2,temp.get(i).getFriendSysMsg().time);
							break;
						}
					}

				}

			}

		}
	}

	/**
	 * 删除好友：解除好友关系
	 * @param event
	 */
	public void deleteFriend(AotImEvent event) {
		// The buddy id is mapped to a local user id. 0 means the user is not in the cache, and
		// then nothing is deleted and no event is posted.
		if(!event.isSyncMsg()){
			JSONObject jsonObject = AotImCom.getInstance().getImPktRowBodyCopyToJson(event);

			if(jsonObject!=null){
				long simbaid = jsonObject.optLong("buddy_id");
				long userid = UserCacheManager.getInstance().getUserIdBySimbaId(simbaid);
				if(0 != userid){
					// Both caches are rebuilt after the delete and before the sticky event, so
					// subscribers read the list without this friend.
					DaoFactory.getInstance().getFriendRelationDao().deleteByUserId(userid);
					FriendGroupData.getInstance().initFriendNodesByDB();
					FriendGroupData.getInstance().initFriendDataByDB();
					EventBus.getDefault().postSticky(new FriendGroupEvent());
				}
			}
		}
	}

	/**
	 * 移动好友到新分组：传过来的是新的分组编号，move操作只是将好友添加至新的分组。
	 * 本地找不到该好友时重新获取好友列表。
	 * @param event
	 */
	public void parseMoveFriend(AotImEvent event) {
		if(!event.isSyncMsg()){
			JSONObject jsonObject = AotImCom.getInstance().getImPktRowBodyCopyToJson(event);
			if(jsonObject!=null){
				FriendRelationBean fr = new FriendRelationBean();			
				fr.fgid = jsonObject.optInt("new_group_id");
				long simbaid = jsonObject.optInt("buddy_id");
				long userid = UserCacheManager.getInstance().getUserIdBySimbaId(simbaid);
				fr.userid = userid;
				// A user id of 0 means the friend is not known locally, so the whole friend list
				// is requested instead of writing a relation.
				if(fr.userid != 0){
					DaoFactory.getInstance().getFriendRelationDao().insert(fr);
					FriendGroupData.getInstance().initFriendNodesByDB();
					FriendGroupData.getInstance().initFriendDataByDB();
					EventBus.getDefault().postSticky(new FriendGroupEvent());
				}else{
					AotImCom.getInstance().getFriendList();
				}
			}
		}
	}

	/**
	 * 处理解散群组推送
	 * @param event
	 */
	public void deleteGroup(AotImEvent event) {
		// Removes a disbanded group everywhere this device keeps it. It is unregistered, its group
		// and relation rows are deleted, and its chat contact is dropped. A sticky close event
		// goes to any chat screen for it. GroupData is then rebuilt and broadcasts 16 and 30 are
		// sent, the second one carrying the group id.
		if (!event.isSyncMsg()) {
			JSONObject jsonObject = AotImCom.getInstance().getImPktRowBodyCopyToJson(event);

			if(jsonObject!=null){
				long gid = jsonObject.optLong("tribe_id");
				
	            AotImCom.getInstance().unReightGroup(gid);
				DaoFactory.getInstance().getGroupDao().deleteByGid(gid);
				DaoFactory.getInstance().getGroupRelarionDao().deleteByGid(gid);

				ChatContactBean chatContactBean = new ChatContactBean();
				// Type 2 marks the contact as a group session; deleteDiscussion uses 3 for the
				// same step.
				chatContactBean.type = 2;
				chatContactBean.sessionId = gid;
				ChatContactData.getInstance().removeContact(chatContactBean);
				EventBus.getDefault().postSticky(new ChatActivityCloseEvent(chatContactBean));

				GroupData.getInstance().initGroupData();
				AotImCallReceiverHandle.sendBroadcast(16);
				// The id goes out as a decimal string, e.g. gid 1024 becomes "1024".
				AotImCallReceiverHandle.sendBroadcastByParam(30, "" + gid);

			}
		}
	}

	/**
	 * 处理解散讨论组消息
	 * @param event
	 */
	public void deleteDiscussion(AotImEvent event) {
		// Follows the same steps as deleteGroup, except that the chat contact type is 3 and
		// initDiscussionData is rebuilt instead of initGroupData.
		if (!event.isSyncMsg()) {
            JSONObject jsonObject = AotImCom.getInstance().getImPktRowBodyCopyToJson(event);
			if(jsonObject!=null){
				long gid = jsonObject.optLong("tribe_id");
                AotImCom.getInstance().unReightGroup(gid);
                DaoFactory.getInstance().getGroupDao().deleteByGid(gid);
                DaoFactory.getInstance().getGroupRelarionDao().deleteByGid(gid);
        
                ChatContactBean chatContactBean = new ChatContactBean();
				chatContactBean.type = 3;
				chatContactBean.sessionId = gid;
				ChatContactData.getInstance().removeContact(chatContactBean);
                EventBus.getDefault().postSticky(new ChatActivityCloseEvent(chatContactBean));
                
                GroupData.getInstance().initDiscussionData();        
                AotImCallReceiverHandle.sendBroadcast(16);
				AotImCallReceiverHandle.sendBroadcastByParam(30, "" + gid);
            }
		}
	}
	/**
	 * 添加群组消息
	 */
	public void createGroupMsg(AotImEvent event){
		// Missing keys fall back to the JSON defaults: 0 for tribe_id and server_id, "" for
		// tribe_name and pic_url. Only a zero tribe_id stops the insert.
		if (!event.isSyncMsg()) {

			JSONObject jsonObject = AotImCom.getInstance().getImPktRowBodyCopyToJson(event);

			if(jsonObject!=null){

				long tribe_id = jsonObject.optLong("tribe_id");
				String tribe_name = jsonObject.optString("tribe_name");
				int server_id = jsonObject.optInt("server_id");
				String pic_url= jsonObject.optString("pic_url");

				GroupBean group = new GroupBean();

				group.gid = tribe_id;
				group.groupName = tribe_name;
				group.tdbs = server_id;
				group.picUrl = pic_url;
				if (null != group && group.gid != 0) {
					DaoFactory.getInstance().getGroupDao()
					.insert(group);
					GroupData.getInstance().initGroupData();
					// The group is registered by id through registGroupMsg, where joinGroup uses
					// registGroup with the whole bean.
					AotImCom.getInstance().registGroupMsg(group.gid);
					AotImCom.getInstance().getGroupMember(group.gid);
					AotImCallReceiverHandle.sendBroadcast(16);
                    AotImFeatureCom.getGroupInfo(group.gid);
					
				}
			}
		}
	}

	/**
	 * 处理创建讨论组消息
	 * @param event
	 */
	public void createDiscussionMsg(AotImEvent event){

		if (!event.isSyncMsg()) {

			JSONObject jsonObject = AotImCom.getInstance().getImPktRowBodyCopyToJson(event);

			if(jsonObject!=null){

				long tribe_id = jsonObject.optLong("tribe_id");
				String tribe_name = jsonObject.optString("tribe_name");
				int server_id = jsonObject.optInt("server_id");
				String pic_url = jsonObject.optString("pic_url");

				GroupBean group = new GroupBean();

				group.gid = tribe_id;
				group.groupName = tribe_name;
				group.tdbs = server_id;
				group.picUrl = pic_url;
				// type is also read from the body here and defaults to 0 when absent.
				group.type = jsonObject.optInt("type");
				if ( null != group && group.gid != 0) {
					DaoFactory.getInstance().getGroupDao()
					.insert(group);
					GroupData.getInstance().initDiscussionData();
					// Same steps as createGroupMsg. The discussion goes into the same group table,
					// and initDiscussionData is what gets rebuilt.
					AotImCom.getInstance().registGroupMsg(group.gid);    //注册群
					AotImCom.getInstance().getGroupMember(group.gid);
					AotImCallReceiverHandle.sendBroadcast(16);	
					AotImFeatureCom.getGroupInfo(group.gid);
				}
			}
		}



	}

	/**
	 * 创建好友分组
	 */
	public void createFriendGroup(AotImEvent event) {
		// A group_id of 0 is skipped. The friend data cache is rebuilt before the node cache, the
		// reverse of the order in addFriend.
		if (!event.isSyncMsg()) {      //创建好友分组

			JSONObject jsonObject = AotImCom.getInstance().getImPktRowBodyCopyToJson(event);

			if(jsonObject!=null){
				FriendGroupBean friendGroup = new FriendGroupBean();
				friendGroup.fgId = jsonObject.optInt("group_id");
				friendGroup.groupName = jsonObject.optString("group_name");

				if (null != friendGroup && friendGroup.fgId != 0) {
					DaoFactory.getInstance().getFriendGroupDao()
					.insert(friendGroup);
					FriendGroupData.getInstance().initFriendDataByDB();
					FriendGroupData.getInstance().initFriendNodesByDB();
					EventBus.getDefault().postSticky(new FriendGroupEvent());
					
				}
			}
		} 
	}	


	/**
	 * 修改好友分组名称
	 */
	public void modifyFriendGroupName(AotImEvent event) {
		// The renamed group is written with insert, the same call createFriendGroup uses. Unlike
		// there, a group_id of 0 is not filtered out.
		if (!event.isSyncMsg()) {        //修改好友分组名称

			JSONObject jsonObject = AotImCom.getInstance().getImPktRowBodyCopyToJson(event);

			if(jsonObject!=null){
				FriendGroupBean friendGroup = new FriendGroupBean();
				friendGroup.fgId = jsonObject.optInt("group_id");
				friendGroup.groupName = jsonObject.optString("group_name");

				if (null != friendGroup) {
					DaoFactory.getInstance().getFriendGroupDao()
					.insert(friendGroup);
					FriendGroupData.getInstance().initFriendDataByDB();
					FriendGroupData.getInstance().initFriendNodesByDB();
					EventBus.getDefault().postSticky(new FriendGroupEvent());

				}
			}


		}
	}




}
