/*
 * Handles IM core events about ordinary groups and discussion groups, sending each one to a
 * handler by event code and then, for user-defined notifications, by wParam. Most handlers act
 * only when Ret is 0. They copy the raw packet body through AotImCom.getImPktRowBodyCopy and parse
 * it with Gson, JSONObject or the XML parse helpers. They then update the DAO tables and
 * GroupCacheManager, reload GroupData and ChatContactData, and notify listeners through EventBus
 * posts, AotImCallReceiverHandle broadcast codes and request callbacks looked up by the event's
 * UserKey. Incoming chat messages take one of three paths: offline and sync messages may take
 * their order from keys held by the sync observers and go into ordered queues, while live messages
 * go to MsgQueue and notifications.
 */
package cn.calnotra.im.observer.aotimevent;

import cn.calnotra.AotImEvent;
import cn.calnotra.activitys.event.ChatActivityCloseEvent;
import cn.calnotra.activitys.event.CreateGroupEvent;
import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.GroupSysMsg;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.im.com.AotImGroupCom;
import cn.calnotra.im.com.AotImGroupSynCom;
import cn.calnotra.im.constant.AotImCmdConstant;
import cn.calnotra.im.constant.AotImDefCmdConstant;
import cn.calnotra.im.messagebody.JoinGroupResultMessage;
import cn.calnotra.im.model.OfflineMsgQuene;
import cn.calnotra.im.model.SyncMsgQuene;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.observer.AotImEventCallbackInterface;
import cn.calnotra.im.observer.AotImEventCallbackManager;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.im.parsexml.ChatMsgParserUtil;
import cn.calnotra.im.parsexml.GroupXmlParseUtil;
import cn.calnotra.im.parsexml.ImXmlParseUtil;
import cn.calnotra.im.protocol.group.AdminRemoveMemberMsg;
import cn.calnotra.im.protocol.group.ChangeGroupInfoMsg;
import cn.calnotra.im.protocol.group.ChangeMemberPowerMsg;
import cn.calnotra.im.protocol.group.DissolveGroupMsg;
import cn.calnotra.im.protocol.group.QuitGroupMsg;
import cn.calnotra.image.DiscussionImageHelper;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.GroupMsgPromtHelper;
import cn.calnotra.util.MsgPromptUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.TimeUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state beyond the static log tag, so all shared state lives in the
 * singletons the handlers call, and every handler reads its input only from the event passed to
 * it.
 */
public class GroupAotImEventObserver implements Observer<AotImEvent>{
	
	/**
	 * The full class name is used as the log tag for the verbose logs written by addGroupMember,
	 * quitGroup and deleteGroupMemberBroadcast.
	 */
	private static final String TAG = GroupAotImEventObserver.class.getName();
		/**
		 * The success branch of parseGroupList is the only place where this class submits work to
		 * SimbaApplication.simbaThreadpool. Every other handler is called directly on the thread
		 * that delivers the event.
		 */
		@Override
		public void update(AotImEvent event) {
			// Codes AOT_MSG_IM2UI_FEATURE_EXIT_TEMP_TRIBE and AOT_MSG_IM2UI_FEATURE_DELETE_TRIBE share quitGroup, and AOT_MSG_IM2UI_GROUP_MSG and AOT_MSG_IM2UI_DEPARTGROUP_MSG share parseGroupChatMsg.
			// Any other code is ignored.
			switch (event.EvCode) {
			case AotImCmdConstant.AOT_MSG_IM2UI_LGS_GET_TRIBE_MEMBER_LIST:// 获取组成员
				getGroupMembers(event);
				break;
			case AotImCmdConstant.AOT_MSG_IM2UI_TBM_USERDEF_MSG:// 接收组信息通知
				parseGroupUserDefMsg(event);
				break;
			case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_CREATE_TRIBE:// 创建普通组通知
				createGroup(event);
				break;
			case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_CREATE_TEMP_TRIBE:// 创建讨论组通知
				createDiscussion(event);
				break;
			case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_ADD_MEMBER_TO_TRIBE:// 申请加入组通知 
				addGroupMember(event);
				break;
			case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_EXIT_TEMP_TRIBE:
			case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_DELETE_TRIBE:// 退出讨论组和群组
				quitGroup(event);
				break;
			case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_DEL_TRIBE_MEMBER:// 删除组成员
				deleteGroupMember(event);
				break;
			case AotImCmdConstant.AOT_MSG_IM2UI_LGS_GET_TRIBE_LIST:// 获取所有群组
				parseGroupList(event);
				break;
			case AotImCmdConstant.AOT_MSG_IM2UI_GROUP_MSG:
			case AotImCmdConstant.AOT_MSG_IM2UI_DEPARTGROUP_MSG:// 接收群消息
				parseGroupChatMsg(event);
				break;
			case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_ADD_MEMBER_TO_TEMP_TRIBE:// 添加讨论组成员
				addDiscussionMember(event);
				break;
			case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_CHANGE_TEMP_TRIBE_NAME:
				modifyDiscussionName(event);// 修改讨论组名称
				break;
			case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_CHANGE_GROUP:// 更改组信息
				changeGroupInfo(event);
				break;
			case AotImCmdConstant.AOT_MSG_IM2UI_FEATURE_GET_TRIBE_INFO:// 获取群信息
				getGroupInfo(event);
				break;
			default:
				break;
			}
		}
		/**
		 * 更改组信息
		 * @param event
		 */
		private void changeGroupInfo(AotImEvent event){
			// The callback is looked up by UserKey cast to int. If no callback is registered, the
			// result is dropped with no log. On success the callback gets null, and on failure it
			// gets the raw Ret code.
			AotImEventCallbackInterface<Object> eventCallback = AotImEventCallbackManager
					.getInstance().getCallback((int)event.UserKey);
			if (eventCallback != null) {
				if (event.Ret == 0) {
					eventCallback.responseSuccee(null);
				} else {
					eventCallback.responseFail(event.Ret);
				}
			}
		}
		/**
		 * 修改讨论组名称
		 * @param event
		 */
		private void modifyDiscussionName(AotImEvent event){
			// Same contract as changeGroupInfo but with a raw callback type: null on success, the
			// Ret code on failure, and nothing at all when no callback is registered for the
			// UserKey.
			AotImEventCallbackInterface eventCallback = AotImEventCallbackManager
					.getInstance().getCallback((int)event.UserKey);
			if (eventCallback != null) {
				if (event.Ret == 0) {
					eventCallback.responseSuccee(null);
				} else {
					eventCallback.responseFail(event.Ret);
				}
			}
		}
		/**
		 * 接收组信息通知
		 */
		public void parseGroupUserDefMsg(AotImEvent event) {
			// Sub-dispatch on wParam. e_client_userdef_prot_code_notify_tribe_change_member_power is parsed only when Ret is 0, and codes not listed are
			// ignored.
			switch ((int) event.wParam) {
			case AotImDefCmdConstant.e_client_userdef_prot_code_tribe_add_new_member: // 获取新组信息
				parseAddGroupBroadcast(event);
				break;
			case AotImDefCmdConstant.e_client_userdef_prot_code_notify_tribe_del_member:// 删除群组成员广播
				deleteGroupMemberBroadcast(event);
				break;
			case AotImDefCmdConstant.e_client_userdef_prot_code_notify_exit_tribe:// 用户退出群广播
				quitGroupBroadcast(event);
				break;
			case AotImDefCmdConstant.e_client_userdef_prot_code_notify_dissolve_tribe:// 解散组广播
				dissolveGroupBroadcast(event);
				break;
			case AotImDefCmdConstant.e_client_userdef_prot_code_notify_tribe_update_notice_msg:// 组信息变更通知
				updateGroupOrDiscussionInfo(event);
				break;
			case AotImDefCmdConstant.e_client_userdef_prot_code_notify_tribe_change_member_power:// 更改群组成员权限
				if (event.Ret == 0) {
					// The parsed relation returned by parseGroupMemberPower is not used here. Only
					// its side effects matter on this path: the group-info request, the refresh
					// event and the database update.
					parseGroupMemberPower(AotImCom.getInstance().getImPktRowBodyCopy(event));
				}
				break;
			case AotImDefCmdConstant.e_client_userdef_prot_code_notify_tribe_transfer_power:// 更改群组关系:成员转群
				transferGroupMember(event);
				break;
			default:
				break;
			}
		}
		
		/**
		 * 组成员权限更改
		 * @param objBody
		 */
		public static GroupRelationBean parseGroupMemberPower(String objBody) {
			// objBody must hold a JSON object. Gson returns null for an empty body, and the getter
			// calls that follow would then throw NullPointerException.
			Gson gson = new Gson();
			ChangeMemberPowerMsg cmp = gson.fromJson(objBody, ChangeMemberPowerMsg.class);
			GroupRelationBean groupRelationBeanTemp = null;
			// This scratch bean only carries the parsed ids and the new power. The stored row
			// found below is what actually gets written.
			GroupRelationBean groupRelationTemp = new GroupRelationBean();
			groupRelationTemp.groupType = 0;
			groupRelationTemp.gid = RegexUtils.getLong(cmp.getTribe_id());
			groupRelationTemp.nbr = RegexUtils.getLong(cmp.getUser_id());
			groupRelationTemp.popedom_flag = cmp.getPower();
			// The group-info request and the RefreshGroupInfoEvent happen before the local lookup.
			// So they are issued even when no relation row exists for this member.
			AotImFeatureCom.getGroupInfo(groupRelationTemp.gid);
			EventBus.getDefault().post(
					new RefreshGroupInfoEvent(groupRelationTemp.gid));
			// The lookup is by group id plus member number. A null result or a row with gid 0
			// counts as not stored and is returned without any write, so callers must accept
			// either null or an empty bean.
			groupRelationBeanTemp = DaoFactory.getInstance().getGroupRelarionDao()
					.searchBySimbaId(groupRelationTemp.gid,groupRelationTemp.nbr);
			if (groupRelationBeanTemp == null || groupRelationBeanTemp.gid == 0) {
				return groupRelationBeanTemp;
			}
			// Only popedom_flag is copied onto the stored row. All other stored fields stay as
			// they were before update writes the row back.
			groupRelationBeanTemp.popedom_flag = groupRelationTemp.popedom_flag;
			DaoFactory.getInstance().getGroupRelarionDao()
					.update(groupRelationBeanTemp);
			return groupRelationBeanTemp;
		}

		/**
		 * 转群成功
		 * @param event
		 */
		private void transferGroupMember(AotImEvent event) {
		}
		/**
		 * 组信息变更通知
		 * @param event
		 */
		private void updateGroupOrDiscussionInfo(AotImEvent event) {
			// Only a successful event with a parsed body, for a group held here, touches the cache.
			// The cached bean is then written back whole with insert and a RefreshGroupInfoEvent is
			// posted.
			if (event.Ret == 0) {
				String objBody = AotImCom.getInstance().getImPktRowBodyCopy(event);
				Gson gson = new Gson();
				ChangeGroupInfoMsg cgi =gson.fromJson(objBody, ChangeGroupInfoMsg.class);
				if (cgi != null) {
					GroupBean groupBean = GroupCacheManager
							.getInstance().getGroup(RegexUtils.getLong(cgi.tribe_id));
					if (groupBean == null) {
						return;
					}
					groupBean.picUrl = cgi.pic_url;
					groupBean.notice = cgi.synopsis;
					groupBean.synopsis = cgi.notice;
					groupBean.groupName = cgi.tribe_name;
					DaoFactory.getInstance().getGroupDao().insert(groupBean);
					EventBus.getDefault().post(
							new RefreshGroupInfoEvent(groupBean.gid));
				}
			}
		}
		/**
		 * 解析获取的群，添加群
		 * 
		 * @param event
		 */
		private void parseGroupList(AotImEvent event) {
			// On failure the body is not parsed, but the same three follow-up calls still run:
			// register the group list, register the discussion list and request offline group
			// messages. The process therefore continues even without fresh data.
			if (event.Ret != 0) {
				AotImCom.getInstance().registGroupList();
				AotImCom.getInstance().registDiscussionList();
				AotImGroupSynCom.sendGetGroupOfflineMsgCmd();
			} else {
				// The body is copied into a final local so the anonymous Runnable can capture it,
				// and the parsing then runs on the shared thread pool instead of the event thread.
				final String body = AotImCom.getInstance().getImPktRowBodyCopy(event);
				SimbaApplication.simbaThreadpool.execute(new Runnable() {
					@Override
					public void run() {
						ImXmlParseUtil.parseIncrementGroupData(body);
						// The try block covers only the broadcast. The registration in finally
						// runs after parseIncrementGroupData has stored the data, whether or not
						// the broadcast throws, and any Exception or Error from the broadcast is
						// only printed.
						try {
							AotImCallReceiverHandle.sendBroadcast(16);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						} finally {
							AotImCom.getInstance().registGroupList();
							AotImCom.getInstance().registDiscussionList();
							AotImGroupSynCom.sendGetGroupOfflineMsgCmd();
						}

					}
				});
			}
		}
		/**
		 * 申请加入组通知
		 * @param event
		 */
		private void addGroupMember(AotImEvent event){
			// The whole event is handed to the callback regardless of Ret, so the callback must
			// check Ret itself. The verbose log line below is written on every call, whether or
			// not a callback was found.
			AotImEventCallbackInterface<AotImEvent> callback = AotImEventCallbackManager.getInstance().getCallback((int) event.UserKey);
			if (callback != null) {
				callback.responseSuccee(event);
			}
			SimbaLog.v(TAG, "addGroupMember fail,userkey =" + event.UserKey);
		}
		
		/**
		 * 删除组成员
		 */
		private void deleteGroupMember(AotImEvent event) {
			// A failed delete produces no callback at all. Callers waiting on this UserKey get no
			// response when Ret is non-zero.
			if (event.Ret == 0) {
				AotImEventCallbackInterface<AotImEvent> eventCallback = AotImEventCallbackManager
						.getInstance().getCallback((int)event.UserKey);
				if (eventCallback != null) {
					eventCallback.responseSuccee(event);
				}
			}
		}
		/**
		 * 添加讨论组成员通知
		 * @param event
		 */
		private void addDiscussionMember(AotImEvent event) {
			// Ret is not checked here. The callback receives the event for both success and
			// failure and must read Ret itself.
			AotImEventCallbackInterface<Object> eventCallback = AotImEventCallbackManager
					.getInstance().getCallback((int)event.UserKey);
			if (eventCallback != null) {
				eventCallback.responseSuccee(event);
			}
		}
		/**
		 * 解散组广播
		 */
		public void dissolveGroupBroadcast(AotImEvent event) {
			if (event.Ret == 0) {
				String objBody = AotImCom.getInstance().getImPktRowBodyCopy(event);
				Gson gson = new Gson();
				DissolveGroupMsg dgm = gson.fromJson(objBody, DissolveGroupMsg.class);
				if (dgm != null && !TextUtil.isEmpty(dgm.getTribe_id())) {
					// The tribe id is parsed from its string form, and 0 is treated as no usable
					// id, so nothing below runs. The group is unregistered before its rows are
					// deleted. Contact type 2 is used for both the contact deletion and the hiding
					// of chat records.
					long gid = RegexUtils.getInt(dgm.getTribe_id());
					if (gid != 0) {
						AotImCom.getInstance().unReightGroup(gid);
						DaoFactory.getInstance().getGroupDao().deleteByGid(gid);
						DaoFactory.getInstance().getGroupRelarionDao()
								.deleteByGid(gid);
						DaoFactory.getInstance().getChatContactDao().deleteContact(gid,0,2);
						MsgQueue.getInstance().getGroupMsgs(gid);
						GroupSysMsg gsm = new GroupSysMsg();
						// The notice is stored as a GroupSysMsg of type 8, carrying the admin who
						// dissolved the group and the group name, with its time taken from
						// MsgDateTime through TimeUtils.getTime.
						gsm.type = 8;
						gsm.adminUserid = dgm.getAdmin_user_id();
						gsm.adminName = dgm.getAdmin_name();
						gsm.groupid = gid;
						gsm.groupName = dgm.getTribe_name();
						gsm.time = TimeUtils.getTime(event.MsgDateTime);
						DaoFactory.getInstance().getGroupSysMsgDao().insert(gsm);

						SysMsgBean sysMsgBean = new SysMsgBean(gsm);
						// The display text reads "<admin name> dissolved group <group name>".
						// Unlike the GroupSysMsg, the SysMsgBean takes its time from
						// MsgDateTimeExact.
						sysMsgBean.msgContent = String.format("%s解散了群组%s", dgm.getAdmin_name(), dgm.getTribe_name());
						sysMsgBean.type = SysMsgBean.TYPE_GROUP;
						sysMsgBean.time = event.MsgDateTimeExact;
						DaoFactory.getInstance().getSysMsgDao().insert(sysMsgBean);

						// The notice is queued, broadcast with code 257, prompted and shown as a
						// system notification. Only after that are GroupData and ChatContactData
						// reloaded, so the reloads read the tables with the group already deleted.
						MsgQueue.getInstance().attach(sysMsgBean);
						AotImCallReceiverHandle.sendBroadcast(257);
						MsgPromptUtil.prompt(sysMsgBean);
						NotificationMsg.getInstance().notificationSysMsg(
								sysMsgBean);
						GroupData.getInstance().initGroupData();
						ChatContactData.getInstance().initChatContacts();
						DaoFactory.getInstance().getChatRecordDao()
								.updateMsgIsShow(gid,0,2);
						// The closing broadcasts go out after all database and cache work is done:
						// code 16, code 30 with the gid as text, then code 256.
						AotImCallReceiverHandle.sendBroadcast(16);
						AotImCallReceiverHandle.sendBroadcastByParam(30, ""
								+ gid);
						AotImCallReceiverHandle.sendBroadcast(256);
					}
				}

			}
		}
		/**
		 * 获取组信息
		 */
		public void getGroupInfo(AotImEvent event) {
			// The event has three outcomes. A parsed bean posts its gid. A failed Ret, or a body
			// that parses to null, posts RefreshGroupInfoEvent(0L, -1), so listeners cannot tell
			// those two failures apart.
			if (event.Ret == 0) {
				String body = AotImCom.getInstance().getImPktRowBodyCopy(event);
				GroupBean groupBean = GroupXmlParseUtil.parseGroupInfo(body);
				if (groupBean != null) {
					EventBus.getDefault().post(
							new RefreshGroupInfoEvent(groupBean.gid));
				} else {
					EventBus.getDefault().post(new RefreshGroupInfoEvent(0L, -1));
				}
			} else {
				EventBus.getDefault().post(new RefreshGroupInfoEvent(0L, -1));
			}
		}
		/**
		 * 解析群消息
		 * @param event
		 */
		public void parseGroupChatMsg(AotImEvent event) {
			// Failed events are dropped. An AOT_MSG_IM2UI_DEPARTGROUP_MSG event is parsed only when SessionInfoCcInnerID is
			// 0, while an AOT_MSG_IM2UI_GROUP_MSG event is parsed whatever that field holds.
			if(event.Ret == 0 && !(event.EvCode == AotImCmdConstant.AOT_MSG_IM2UI_DEPARTGROUP_MSG && event.SessionInfoCcInnerID != 0)){
				ChatMsgParserUtil.parserMsg(event, new ChatMsgParserUtil.ParseMsgResultListener() {
					
					@Override
					public void parse(ArrayList<SimbaChatMessage> msgList) {
						// The counter i is the message's position in the whole batch, not within
						// its kind. For example, a batch of [offline, live, offline] passes
						// indices 0 and 2 to the offline queue.
						if (msgList != null && msgList.size() > 0) {
							int i = 0;
							for (SimbaChatMessage simbaChatMessage : msgList) {
								if(simbaChatMessage.isOfflineMsg()){
									handleOfflineChatMsg(simbaChatMessage, i);
								}else if(simbaChatMessage.isSyncMsg()){
									handleSynChatMsg(simbaChatMessage, i);
								}else{
									handleNormalChatMsg(simbaChatMessage);
								}
								i++;
							}
						}
					}
				});
			}
		}
		private void handleNormalChatMsg(SimbaChatMessage simbaChatMessage){
			// The return value of notifyObservers decides whether any notification is considered.
			// For contact types 2 and 3, a per-session check with GroupMsgPromtHelper.isPromtMsg
			// must also pass. Every other contact type is notified directly.
			boolean isPrompt = MsgQueue.getInstance().notifyObservers(simbaChatMessage);
			if (isPrompt) {
				if (simbaChatMessage.mContactType == 2
						|| simbaChatMessage.mContactType == 3) {
					isPrompt = GroupMsgPromtHelper.isPromtMsg(simbaChatMessage.mSessionid);
					if (isPrompt) {
						NotificationMsg.getInstance().notificationMsg(simbaChatMessage);
					}
				} else {
					NotificationMsg.getInstance().notificationMsg(simbaChatMessage);
				}
			}
		}
		/**
		 * 处理同步消息
		 * @param simbaChatMessage
		 */
		public void handleSynChatMsg(SimbaChatMessage simbaChatMessage,int orderIndex){
			// Contact type 4 reads the key held by DepartSyncMsgAotImEventObserver, and every
			// other type reads the key held by GroupSyncMsgAotImEventObserver. The message's order
			// is replaced by the key's timeStamp only when the key exists and its session id
			// matches. Otherwise the order stays as parsed.
			if(simbaChatMessage.mContactType == 4){
				//部门同步消息
				if (DepartSyncMsgAotImEventObserver.preSyncMsgKey != null
						&& DepartSyncMsgAotImEventObserver.preSyncMsgKey.sessionid == simbaChatMessage.mSessionid) {
					simbaChatMessage.order = DepartSyncMsgAotImEventObserver.preSyncMsgKey.timeStamp;
				}
			}else{
				//群组同步消息
				if (GroupSyncMsgAotImEventObserver.preSyncMsgKey != null
						&& GroupSyncMsgAotImEventObserver.preSyncMsgKey.sessionid == simbaChatMessage.mSessionid) {
					simbaChatMessage.order = GroupSyncMsgAotImEventObserver.preSyncMsgKey.timeStamp;
				}
			}
			// The batch index is passed along with the message, so SyncMsgQuene receives each
			// message's position in the batch it arrived in.
			SyncMsgQuene.getInstance().add(simbaChatMessage,orderIndex);		
		}
		/**
		 * 处理离线消息
		 * @param simbaChatMessage
		 */
		public void handleOfflineChatMsg(SimbaChatMessage simbaChatMessage,int orderIndex){
			// Mirrors handleSynChatMsg but reads the preOfflineMsgKey fields, so a matching
			// session takes that key's timeStamp as its order before it is queued in
			// OfflineMsgQuene.
			if(simbaChatMessage.mContactType == 4){
				//部门离线消息
				if (DepartSyncMsgAotImEventObserver.preOfflineMsgKey != null
						&& DepartSyncMsgAotImEventObserver.preOfflineMsgKey.sessionid == simbaChatMessage.mSessionid) {
					simbaChatMessage.order = DepartSyncMsgAotImEventObserver.preOfflineMsgKey.timeStamp;
				}
			}else{
				//群组离线消息
				if (GroupSyncMsgAotImEventObserver.preOfflineMsgKey != null
						&& GroupSyncMsgAotImEventObserver.preOfflineMsgKey.sessionid == simbaChatMessage.mSessionid) {
					simbaChatMessage.order = GroupSyncMsgAotImEventObserver.preOfflineMsgKey.timeStamp;
				}
			}
			OfflineMsgQuene.getInstance().addOfflineMsg(simbaChatMessage,orderIndex);		
		}
		/**
		 * 获取组成员
		 */
		public void getGroupMembers(AotImEvent event) {
			if (event.Ret == 0) {
				// A successful sync event is ignored entirely and produces no broadcast. Only
				// non-sync member lists are parsed and announced.
				if(!event.isSyncMsg()){
					String objBody = AotImCom.getInstance().getImPktRowBodyCopy(event);
					// parseGroupMember stores the members and returns the group id. For a cached
					// discussion (type 1) its image for that gid is cleared, and broadcast 18 then
					// carries the gid as text, while a failure sends code 19 without any gid.
					long gid = GroupXmlParseUtil.parseGroupMember(objBody);
					GroupBean groupBean = GroupCacheManager
							.getInstance().getGroup(gid);
					if (groupBean != null && groupBean.type == 1) {
						DiscussionImageHelper.clearDiscussionImage(gid);
					}
					AotImCallReceiverHandle.sendBroadcastByParam(18, "" + gid);
				}
			} else {
				AotImCallReceiverHandle.sendBroadcast(19);
			}
		}
		
		/**
		 * 创建讨论组
		 */
		public void createDiscussion(AotImEvent event) {
			if (event.Ret == 0) {
				String body = AotImCom.getInstance().getImPktRowBodyCopy(event);
				// The parsed bean goes to the callback first. Then the discussion data is
				// reloaded, code 18 is broadcast, the group is registered, and code 24 carries the
				// new gid together with the UserKey. A failure sends only code 25 with the
				// UserKey.
				GroupBean groupBean = GroupXmlParseUtil.parseCreateDiscussionInfo(body);
				AotImEventCallbackInterface<GroupBean> callback = AotImEventCallbackManager
						.getInstance().getCallback((int)event.UserKey);
				if (callback != null) {
					callback.responseSuccee(groupBean);
				}
				GroupData.getInstance().initDiscussionData();
				AotImCallReceiverHandle.sendBroadcast(18);
				AotImCom.getInstance().registGroup(groupBean);
				AotImCallReceiverHandle.sendBroadcast(24, "" + groupBean.gid,(int)event.UserKey);
			} else {
				AotImCallReceiverHandle.sendBroadcastByUserKey(25,(int)event.UserKey);
			}
		}

		/**
		 * 创建组
		 * @param event
		 */
		public void createGroup(AotImEvent event) {
			if (event.Ret != 0) {
				// A failure posts the fail event. But a successful Ret whose body parses to null
				// posts no event and invokes no callback, so listeners hear nothing in that case.
				EventBus.getDefault().post(CreateGroupEvent.createGroupFailEvent());
			} else {
				String body = AotImCom.getInstance().getImPktRowBodyCopy(event);
				GroupBean groupBean = GroupXmlParseUtil.parseCreateGroup(body);
				if (groupBean != null) {
					// add_date is set to the local clock in milliseconds. The group is saved
					// before GroupData is reloaded and the group is registered for messages, so
					// the reload already includes it. The callback and the success event come
					// after the local state is ready.
					groupBean.add_date = System.currentTimeMillis();
					GroupManager.saveGroupInfo(groupBean);
					AotImFeatureCom.getGroupInfo(groupBean.gid);
					GroupData.getInstance().initGroupData();
					AotImCom.getInstance().registGroupMsg(groupBean.gid);
					AotImCom.getInstance().sendCreateGroupToDeviceMsg(groupBean);
					AotImEventCallbackInterface<GroupBean> callback = AotImEventCallbackManager
							.getInstance().getCallback((int)event.UserKey);
					if (callback != null) {
						callback.responseSuccee(groupBean);
					}
					EventBus.getDefault().post(CreateGroupEvent.createGroupSucceeEvent(groupBean.gid));
					AotImCallReceiverHandle.sendBroadcast(16);
				}
			}
		}
		/**
		 * 处理添加群广播
		 */
		public void parseAddGroupBroadcast(AotImEvent event) {
			// Sync copies of this broadcast are skipped. As a result, isSyncMsg later in this
			// method is always false.
			if(event.isSyncMsg()){
				return;
			}
			if(event.Ret == 0){
				String objBody = AotImCom.getInstance().getImPktRowBodyCopy(event);
				Gson gson = new Gson();
				JoinGroupResultMessage jgr = gson.fromJson(objBody, JoinGroupResultMessage.class);
				if (jgr != null) {
					// The new member's inner id becomes userid and the member's number becomes
					// nbr. The relation row is inserted before the cache check, so it is stored
					// even when the group is not cached here.
					GroupRelationBean groupRelation = new GroupRelationBean();
					groupRelation.userid = RegexUtils.getLong(jgr.new_inner_id);
					groupRelation.gid = jgr.tribe_id;
					groupRelation.nbr = RegexUtils.getLong(jgr.new_user_id);
					groupRelation.username = jgr.new_user_name;
					groupRelation.groupType = 0;
					DaoFactory.getInstance().getGroupRelarionDao().insert(groupRelation);
					GroupBean groupBean = GroupCacheManager
							.getInstance().getGroup(groupRelation.gid);
					// A type 240 system notice is built only for a cached ordinary group (type 0),
					// and only when the current user is the admin named in the message.
					// Discussions and other members' clients store only the relation row.
					if (groupBean != null
							&& groupBean.type == 0
							&& groupBean.gid == groupRelation.gid) {
						if (RegexUtils.getLong(jgr.admin_inner_id) == GlobalVarData.getInstance().getCurrentUserId()) {
							GroupSysMsg gsm = new GroupSysMsg();
							gsm.type = 240;
							gsm.groupid = jgr.tribe_id;
							gsm.groupName = jgr.tribe_name;
							gsm.servid = jgr.tribe_serv_id;
							gsm.picid = 0;
							gsm.result = 0;
							gsm.time = TimeUtils.getTime(event.MsgDateTime);
							gsm.receiveSimbaid = RegexUtils.getLong(jgr.new_user_id);
							gsm.receiveUserid = RegexUtils.getLong(jgr.new_inner_id);
							gsm.receiveName = jgr.new_user_name;
							gsm.adminSimbaid = RegexUtils.getLong(jgr.admin_user_id);
							
							gsm.adminName = jgr.admin_name;
							gsm.adminUserid = RegexUtils.getLong(jgr.admin_inner_id);

							SysMsgBean temp = new SysMsgBean(gsm);
							temp.isSyncMsg = event.isSyncMsg();
							DaoFactory.getInstance().getSysMsgDao().insert(temp);
							DaoFactory.getInstance().getGroupSysMsgDao().insert(gsm);
							MsgPromptUtil.prompt(temp);
							MsgQueue.getInstance().attach(temp);

							// After recording the notice, the member list is requested again. Code
							// 18 then carries the gid, followed by code 256.
							AotImCom.getInstance().getGroupMember(gsm.groupid);

							AotImCallReceiverHandle.sendBroadcastByParam(18, "" + gsm.groupid);
							AotImCallReceiverHandle.sendBroadcast(256);
						}
					} else if (groupBean != null
							&& groupBean.type == 1
							&& groupRelation.userid == GlobalVarData.getInstance().getCurrentUserId()) {

					}
					// This broadcast runs for every parsed message. On the admin path, code 18 for
					// the same gid is therefore sent twice.
					AotImCallReceiverHandle.sendBroadcastByParam(18,""+groupRelation.gid);
				}
			}
		}

		/**
		 * 群成员退出，群广播
		 * @param event
		 */
		public void quitGroupBroadcast(AotImEvent event) {
			if(event.isSyncMsg()){
				return;
			}
			if(event.Ret == 0){
				String objBody = AotImCom.getInstance().getImPktRowBodyCopy(event);
				Gson gson = new Gson();
				QuitGroupMsg qgMsg = gson.fromJson(objBody, QuitGroupMsg.class);
				// Only empty strings are rejected here. The quitting user is identified by
				// SessionInfoPeerInnerID, not by the body, and both that id and the parsed tribe
				// id must be non-zero.
				if (qgMsg != null && !"".equals(qgMsg.getTribe_name()) && !"".equals(qgMsg.getUser_id())) {
					long gid = RegexUtils.getLong(qgMsg.getTribe_id());
					long userid = event.SessionInfoPeerInnerID;
					
					if (gid != 0 && userid != 0) {
						GroupSysMsg gsm = new GroupSysMsg();
						// This type 7 notice is built up front, but it is stored only on the
						// other-member path below, and only for admins or managers.
						gsm.type = 7;
						gsm.adminUserid = userid;
						gsm.adminName = qgMsg.getUser_name();
						gsm.groupid = gid;
						gsm.groupName = qgMsg.getTribe_name();
						gsm.time = TimeUtils.getTime(event.MsgDateTime);
						
						SysMsgBean temp = new SysMsgBean(gsm);
						temp.isSyncMsg = event.isSyncMsg();
						
						GroupBean groupBean = GroupCacheManager
								.getInstance().getGroup(gid);
						// If the current user is the one who quit, cleanup needs the cached group.
						// Without it, nothing changes. A discussion (type 1) uses contact type 3
						// and an ordinary group uses 2, and the same value drives the contact
						// deletion and the hiding of records.
						if (userid == GlobalVarData.getInstance().getCurrentUserId()) {
							if (groupBean != null) {
								AotImCom.getInstance().unReightGroup(gid, groupBean.tdbs);
								DaoFactory.getInstance().getGroupDao().deleteByGid(gid);
								DaoFactory.getInstance().getGroupRelarionDao().deleteByGid(gid);
								MsgQueue.getInstance().getGroupMsgs(gid);
								int contactType = 0;
								if (1 == groupBean.type) {
									contactType = 3;
									DaoFactory.getInstance().getChatContactDao().deleteContact(gid,0,contactType);
									GroupData.getInstance().initDiscussionData();
									DaoFactory.getInstance().getChatRecordDao().updateMsgIsShow(gid,0, contactType);
								} else {
									contactType = 2;
									DaoFactory.getInstance().getChatContactDao().deleteContact(gid,0,contactType);
									GroupData.getInstance().initGroupData();
									DaoFactory.getInstance().getChatRecordDao().updateMsgIsShow(gid,0, contactType);
								}
								// Contacts are reloaded and the cache entry is cleared only after
								// the database rows are gone. The broadcasts 30 with the gid, 16
								// and 256 then follow.
								ChatContactData.getInstance().initChatContacts();
								GroupCacheManager.getInstance().clearByGid(gid);
								AotImCallReceiverHandle.sendBroadcastByParam(30, "" + gid);
								AotImCallReceiverHandle.sendBroadcast(16);
								AotImCallReceiverHandle.sendBroadcast(256);
							}
						} else {
							// If another member quit, only that member's relation row is removed.
							// The notice is stored and prompted only when the current user is
							// admin or manager of an ordinary group. The member list is always
							// requested again, and codes 257 and 18 with the gid are sent.
							DaoFactory.getInstance().getGroupRelarionDao().delete(gid, userid);
							if (groupBean != null
									&& (groupBean.isAdmin() || groupBean.isManager())
									&& groupBean.type == 0) {
								DaoFactory.getInstance().getSysMsgDao().insert(temp);
								DaoFactory.getInstance().getGroupSysMsgDao().insert(gsm);
								MsgPromptUtil.prompt(temp);
								MsgQueue.getInstance().attach(temp);
							}
							AotImCom.getInstance().getGroupMember(gsm.groupid);
							AotImCallReceiverHandle.sendBroadcast(257);
							AotImCallReceiverHandle.sendBroadcastByParam(18, "" + gid);
						}
					}
				}
			
			}
		}
		
		/**
		 * 退出讨论组和群组
		 */
		public void quitGroup(AotImEvent event) {
			if (event.Ret == 0) {
				String objBody = AotImCom.getInstance().getImPktRowBodyCopy(event);
				SimbaLog.v(TAG, "解析退出讨论组和群组:" + objBody);
				// This handles the result of the current user's own quit request. The callback is
				// answered first. A quit broadcast then goes to the group, using the cached name,
				// or an empty name when the group is not cached, and the group is unregistered
				// only when it is cached.
				int gid = GroupXmlParseUtil.parseQuitGroup(AotImCom.getInstance().getImPktRowBodyCopy(event));
				AotImEventCallbackInterface<AotImEvent> callback = AotImEventCallbackManager
						.getInstance().getCallback((int)event.UserKey);
				if (callback != null) {
					callback.responseSuccee(event);
				}
				GroupBean groupBean = GroupCacheManager
						.getInstance().getGroup(gid);
				if (groupBean != null) {
					AotImGroupCom.sendQuitGroupBroadcast(gid, groupBean.groupName, GlobalVarData.getInstance().getCurrentSimbaId(), 
							GlobalVarData.getInstance().getCurrentUserName());
					AotImCom.getInstance().unReightGroup(gid, groupBean.tdbs);
				} else {
					AotImGroupCom.sendQuitGroupBroadcast(gid, "", GlobalVarData.getInstance().getCurrentSimbaId(), 
							GlobalVarData.getInstance().getCurrentUserName());
				}
				DaoFactory.getInstance().getGroupDao().deleteByGid(gid);
				DaoFactory.getInstance().getGroupRelarionDao().deleteByGid(gid);
				// Contact type 3 is used only for a cached discussion. An uncached group falls
				// back to 2 and triggers the group-data reload rather than the discussion reload.
				int type = 2;
				if (groupBean != null && groupBean.type == 1) {
					type = 3;
					GroupData.getInstance().initDiscussionData();
				} else {
					type = 2;
					GroupData.getInstance().initGroupData();
				}
				DaoFactory.getInstance().getChatContactDao().deleteContact(gid,0,type);
				DaoFactory.getInstance().getChatRecordDao().updateMsgIsShow(gid,0, type);
				ChatContactData.getInstance().initChatContacts();
				GroupCacheManager.getInstance().clearByGid(gid);
				AotImCallReceiverHandle.sendBroadcastByParam(30, "" + gid);

				AotImCallReceiverHandle.sendBroadcast(16);
				AotImCallReceiverHandle.sendBroadcast(256);
				// The device message needs the cached name and is sent only when the group was
				// cached.
				if (groupBean != null) {
					AotImCom.getInstance().sendQuitDiscussionToDeviceMsg(groupBean.gid, groupBean.groupName, 
							GlobalVarData.getInstance().getCurrentSimbaId(), GlobalVarData.getInstance().getCurrentUserName());
				}
				
				// The close event always uses type 3 and the gid as session id, whether the group
				// was a discussion or an ordinary group.
				ChatContactBean bean = new ChatContactBean();
				bean.sessionId = gid;
				bean.type = 3;
				EventBus.getDefault().post(new ChatActivityCloseEvent(bean));
			}
		}
		
		/**
		 * 删除群成员广播
		 */
		public void deleteGroupMemberBroadcast(AotImEvent event) {
			if (event.Ret == 0) {
				String objBody = AotImCom.getInstance().getImPktRowBodyCopy(event);
				SimbaLog.v(TAG, "删除群成员:" + objBody);
				Gson gson = new Gson();
				// The body is read twice: Gson supplies the admin id and the tribe name, and
				// JSONObject supplies user_id and tribe_id. optLong gives 0 for a missing key,
				// which makes the check below fail.
				AdminRemoveMemberMsg qgMsg = gson.fromJson(objBody, AdminRemoveMemberMsg.class);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(objBody);
					GroupRelationBean gr = new GroupRelationBean();
					gr.nbr = jsonObj.optLong("user_id");
					gr.gid = jsonObj.optLong("tribe_id");
					gr.groupType = 0;
					
					GroupSysMsg gsm = new GroupSysMsg();
					gsm.type = 9;
					gsm.adminUserid = qgMsg.getAdmin_user_id();
					// adminName holds the admin id as text, because the body supplies no admin
					// name on this path.
					gsm.adminName = ""+qgMsg.getAdmin_user_id();
					gsm.groupid = gr.gid;
					gsm.groupName = qgMsg.getTribe_name();
					gsm.time = TimeUtils.getTime(event.MsgDateTime);
					
					SysMsgBean temp = new SysMsgBean(gsm);
					// The removed member is given by number, so the user cache maps it to an inner
					// id. An unknown user leaves userid at 0, and then nothing below runs.
					UserInfoBean userInfo = UserCacheManager.getInstance().getUserInfoBySimbaid(gr.nbr);
					if(userInfo!=null&&userInfo.userid!=0){
						gr.userid = userInfo.userid;
					}
					if (gr != null && gr.gid != 0 && gr.userid != 0) {
						
						long userid = gr.userid;
						long gid = gr.gid;
						// If the removed member is the current user, the cached group is required.
						// Its group, relation and contact rows are deleted with contact type 2,
						// the caches are reloaded and the broadcasts are sent. Only this branch
						// stores and prompts the type 9 notice and sends code 257.
						if (userid == GlobalVarData.getInstance().getCurrentUserId()) {
							GroupBean groupBean = GroupCacheManager
									.getInstance().getGroup(gid);
							if (groupBean != null) {
								AotImCom.getInstance().unReightGroup(gid, groupBean.tdbs);
								DaoFactory.getInstance().getGroupDao().deleteByGid(gid);
								DaoFactory.getInstance().getGroupRelarionDao().deleteByGid(gid);
								DaoFactory.getInstance().getChatContactDao().deleteContact(gid,0,2);
								ChatContactData.getInstance().initChatContacts();
								MsgQueue.getInstance().getGroupMsgs(gid);
								GroupData.getInstance().initGroupData();
								AotImCallReceiverHandle.sendBroadcastByParam(30, "" + gid);
								AotImCallReceiverHandle.sendBroadcast(16);
								AotImCallReceiverHandle.sendBroadcast(256);
								GroupCacheManager.getInstance().clearByGid(gid);
								DaoFactory.getInstance().getSysMsgDao().insert(temp);
								DaoFactory.getInstance().getGroupSysMsgDao().insert(gsm);
								MsgPromptUtil.prompt(temp);
								MsgQueue.getInstance().attach(temp);
								AotImCallReceiverHandle.sendBroadcast(257);
							}
						} else {
							// For any other member, only that relation row is deleted. Group data
							// is then reloaded and code 18 carries the gid.
							DaoFactory.getInstance().getGroupRelarionDao().delete(gid, userid);
							GroupData.getInstance().initGroupData();
							AotImCallReceiverHandle.sendBroadcastByParam(18, "" + gid);

						}
					}
				} catch (JSONException e) {
					// A body that JSONObject cannot parse skips the whole update. The exception is
					// only printed.
					e.printStackTrace();
				}
			
			}
		
		}
	}
