/*
 * Drives one-to-one message sync. The recent-contacts reply fills ServerRecentContacts with each
 * buddy's server key and starts the offline request. The offline reply, or its finished signal,
 * dispatches new offline messages and then asks for each contact's last sync message, passing the
 * timestamp stored locally. The last-sync reply parses each contact's last message and sends one
 * sync request per contact; each sync reply updates the stored key, inserts unseen messages and
 * posts a SyncMsgQueryEvent. The current user's own id maps to contact type 7 with session id 0,
 * and any other user to type 1.
 */
package cn.calnotra.im.observer.aotimevent;

import android.util.SparseArray;

import cn.calnotra.AotImEvent;
import cn.calnotra.activitys.event.SyncMsgQueryEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ChatMsgKeyBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.cache.MsgKeyManager;
import cn.calnotra.im.com.AotImUserSyncCom;
import cn.calnotra.im.constant.AotImCmdConstant;
import cn.calnotra.im.module.OfflineMsgQuene;
import cn.calnotra.im.module.ServerRecentContacts;
import cn.calnotra.im.module.SyncMsgQuene;
import cn.calnotra.im.module.SyncMsgQuery;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.SimbaMessageGenerator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserSyncMsgAotimEvent extends SyncMsgParse implements Observer<AotImEvent> {

	/**
	 * Both static fields are shared by every instance and reset to null whenever an instance is
	 * constructed.
	 */
	public static ChatMsgKeyBean preSyncMsgKey;
	public static ChatMsgKeyBean preOfflineMsgKey;
	
	private static final String TAG = UserSyncMsgAotimEvent.class.getName();
	
	
	/**
	 * Instance flag that gates the info logs; it is true, so every step logs.
	 */
	boolean DEBUG=true;
	
	public UserSyncMsgAotimEvent(){
		preSyncMsgKey = null;
		preOfflineMsgKey = null;
	}
	
	@Override
	public void update(AotImEvent event) {
		// A null event is ignored before the switch reads EvCode.
		if(event == null){
			return;
		}
		switch (event.EvCode) {
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_GET_RECENT_CONTACTS_BUDDYLIST_RET:
			parseRecentContactsBuddylist(event);
			break;
		// The offline result is read and then merged at once, the same finish step that AOT_MSG_IM2UI_MQUES_SEND_BUDDY_OFFLINE_MSG_FINISHED
		// triggers.
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_BUDDY_OFFLINE_MSG:
			parseUserOfflineMsg(event);
			//离线消息获取完毕，进行离线消息的插入
			parseGetUserOfflineMsgFinsih();
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_BUDDYLIST_LAST_SYNC_MSG:
			parseUserSyncLastMsg(event);
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_BUDDY_SYNC_MSG:
			parseUserSyncMsg(event);
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_NOTIFY_UPDATE_T2T_LOCAL_MSG_KEY:
			this.updateUserLocalMsgKey(event);
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_BUDDY_OFFLINE_MSG_FINISHED:
			parseGetUserOfflineMsgFinsih();
			break;
		default:
			break;
		}
	}
	
	private void parseGetUserOfflineMsgFinsih(){
		List<SimbaChatMessage> offlineLists = OfflineMsgQuene.getInstance().getUserOfflineMsgList();
		if(offlineLists != null){
			int order = offlineLists.size();
			SimbaChatMessage oldMsg;
			for(SimbaChatMessage msg : offlineLists){
				// The order starts at the list size and counts up, so three messages get 3, 4 and
				// 5.
				msg.order = order++;
				oldMsg = DaoFactory.getInstance().getChatRecordDao().search(msg.mSessionid, msg.mCcUserid, msg.mContactType, msg.mContent, msg.mTime);
				// A returned record counts as missing only when both its session id and its
				// contact type are 0.
				if(oldMsg == null || (oldMsg.mSessionid == 0 && oldMsg.mContactType == 0)){
					MsgQueue.getInstance().notifyObservers(msg);
					//通知
					NotificationMsg.getInstance().notificationMsg(msg);
				}
			}
		}
		
		OfflineMsgQuene.getInstance().clearUserOfflineMsgList();
		// This runs even when the list is null, so the last-sync request still follows the offline
		// stage.
		sendUserLastSyncMsgCmd();
	}
	
	private void parseUserSyncMsg(AotImEvent event) {
		List<SimbaChatMessage> list;
		
		// count and the buddy id come from the native result in lParam, and so do the next
		// timestamp, seq and key read below.
		long count = AotImUserSyncCom.ReadBuddySyncMsgReslutGetMsgCount(event.lParam);
		long userid = AotImUserSyncCom.ReadBuddySyncMsgReslutGetBuddyID(event.lParam);
		
		ChatContactBean contactBean = new ChatContactBean();
		contactBean.sessionId = userid;
		
		// The current user's own id is the my-devices conversation: type 7 with session 0.
		if(userid == GlobalVarData.getInstance().getCurrentUserId()){
			contactBean.type = 7;
			contactBean.sessionId = 0;
		}else{
			contactBean.type = 1;
		}
		long timestamp;
		long msgseq;
		String msgKey;
		
		ChatMsgKeyBean key;
		
		timestamp = AotImUserSyncCom.ReadBuddySyncMsgReslutGetNextMsgTimeStamp(event.lParam);
		msgseq = AotImUserSyncCom.ReadBuddySyncMsgReslutGetNextMsgSeq(event.lParam);
		msgKey = AotImUserSyncCom.ReadBuddySyncMsgReslutGetNextMsgKey(event.lParam);
		
		// The stored key is looked up by the raw user id with type 1 and is overwritten only when
		// it is missing or older. For example, a stored timestamp of 100 with a reply of 120
		// writes 120, while a reply of 90 leaves the key as it is.
		key = DaoFactory.getInstance().getChatMsgKeyDao().search(userid, 0, 1);
		if(key == null || key.timeStamp < timestamp){
			if(key == null){
				key = new ChatMsgKeyBean();
			}
			key.contactType = 1;
			key.sessionid = userid;
			key.ccuserid = 0;
			key.timeStamp = timestamp;
			key.msgKey = msgKey;
			key.seq = msgseq;
			
			DaoFactory.getInstance().getChatMsgKeyDao().insert(key);
		}
		
		
		SyncMsgQueryEvent evenBean = new SyncMsgQueryEvent(contactBean,(int)count);
		if(DEBUG){
			SimbaLog.i(TAG, String.format("解析同步消息userid=%s,count=%s",userid,count));
		}
		
		// A page of fewer than 50 messages ends this contact's sync; 12 ends it, while exactly 50
		// leaves it open.
		boolean isGetSyncMsgEnd = count < 50;
		
		if(count > 0){
			
			list = SyncMsgQuene.getInstance().getList(contactBean);
			
			SimbaChatMessage oldMsg;
			if(list != null){
				int order = list.size();
				if(DEBUG){
					SimbaLog.i(TAG, String.format("解析同步消息userid=%s,order=%s",userid,order));
						}
				List<SimbaChatMessage> tempList = new ArrayList<SimbaChatMessage>();
				for(SimbaChatMessage msg : list){
					// Every queued message gets an order counting down from the list size before
					// the duplicate check, so skipped messages still use up a number.
					msg.order = order--;
					oldMsg = this.searchDataBaseData(msg);
					if(oldMsg == null || (oldMsg.mSessionid == 0 && oldMsg.mContactType ==0)){
						tempList.add(msg);
					}
				}
				
				DaoFactory.getInstance().getChatRecordDao().inserts(tempList);
			}
			
			//数量如果小于50，说明获取同步消息完成了
			if(count < 50){
				isGetSyncMsgEnd = true;
			}
			
			SyncMsgQuene.getInstance().clear(contactBean);
		}
		
		// This runs for every reply, including count 0, so the contact's send status is released
		// even when nothing arrived.
		SyncMsgQuery.getInstance().setSyncMsgEnd(contactBean, isGetSyncMsgEnd);
		SyncMsgQuery.getInstance().clearSendStatus(contactBean);
		
		EventBus.getDefault().post(evenBean);
	}
	

	private void parseUserSyncLastMsg(AotImEvent event){
		if(event == null){
			return;
		}
		long count = AotImUserSyncCom.ReadBuddylistLastSyncMsgReslutSize(event.lParam);
		if(DEBUG){
			SimbaLog.i(TAG, "解析个人的最后一条同步消息:size="+count);
			}
		if(count > 0){
			List<ChatContactBean> list = new ArrayList<ChatContactBean>();
			
			AotImUserSyncCom.ReadBuddylistLastSyncMsgReslutGotoBegin(event.lParam);
			while(!AotImUserSyncCom.ReadBuddylistLastSyncMsgReslutIsEnd(event.lParam)){
				long userid = AotImUserSyncCom.ReadBuddylistLastSyncMsgReslutIteratorGetBuddyID(event.lParam);
				// The sync and offline counts are only logged.
				long syncmsgcount = AotImUserSyncCom.ReadBuddylistLastSyncMsgReslutIteratorGetSyncMsgCount(event.lParam);
				long offlineMsgCount = AotImUserSyncCom.ReadBuddylistLastSyncMsgReslutIteratorGetOfflineMsgCount(event.lParam);
				if(DEBUG){
					SimbaLog.i(TAG, String.format("解析个人的最后一条同步消息userid=%s,syncmsgcount=%s,offlineMsgCount=%s",userid, syncmsgcount,offlineMsgCount));
						}
				
				ChatContactBean contactBean = new ChatContactBean();
				if(userid == GlobalVarData.getInstance().getCurrentUserId()){
					contactBean.type = 7;
					contactBean.sessionId = 0;
				}else{
					// The full user id is used as the session id.
					contactBean.sessionId = userid;
					contactBean.type = 1;
				}
				
				parseLastSycMsg(contactBean);
				// The parsed last message is dropped from this contact's queue before any sync
				// request is sent.
				SyncMsgQuene.getInstance().removeLastSynMsg(contactBean);
				list.add(contactBean);
				
				AotImUserSyncCom.ReadBuddylistLastSyncMsgReslutGotoNext(event.lParam);
			}
			
			// Sync requests go out only after the cursor is exhausted; a failed send is logged and
			// does not stop the remaining contacts.
			for(ChatContactBean contactBean : list){
				boolean isSend = SyncMsgQuery.getInstance().sendGetSyncMsg(contactBean);
				if(!isSend){
					SimbaLog.w(TAG,String.format("[个人]contactBean.sessionId=%s,contactBean.type=%s, sendGetSyncMsg fail"
							,contactBean.sessionId,contactBean.type));
				}
			}
		}
	}
	
	private void updateUserLocalMsgKey(AotImEvent event){
		ChatMsgKeyBean key = new ChatMsgKeyBean();
		key.sessionid  = event.SessionInfoPeerInnerID;
		// Same mapping as the sync paths: the current user becomes type 7 with session 0, and
		// anyone else type 1.
		if(event.SessionInfoPeerInnerID == GlobalVarData.getInstance().getCurrentUserId()){
			key.contactType = 7;
			key.sessionid = 0;
		}else{
			key.contactType = 1;
		}
		
		
		key.ccuserid = 0;
		key.msgKey = event.PktExhdStrKey;
		key.seq = event.PktExhdSessionUniqueSeq;
		key.timeStamp = event.PktExhdTimeStamp;
		
		// Sync and offline keys go to MsgKeyManager and are remembered in the matching static
		// field; any other key is written straight to the key table.
		if(event.isSyncMsg()){
			MsgKeyManager.getInstance().addSyncMsgKey(key);
			preSyncMsgKey = key;
			if(DEBUG){
				SimbaLog.i(TAG, String.format("更新用户本地msgkey,消息类型：%s,timeStamp=%s, key.sessionid=%s","同步消息",key.timeStamp,key.sessionid));
			}
		}else if(event.isOfflineMsg()){
			MsgKeyManager.getInstance().addOfflineMsgKey(key);
			preOfflineMsgKey = key;
			if(DEBUG){
				SimbaLog.i(TAG, String.format("更新用户本地msgkey,消息类型：%s,timeStamp=%s, key.sessionid=%s","离线消息",key.timeStamp,key.sessionid));
			}
		}
		else {
			DaoFactory.getInstance().getChatMsgKeyDao().insert(key);
		}
	}
	
	/**
	 * ServerRecentContacts is cleared first so it holds only this reply's contacts. Their
	 * timestamps are compared with the local keys in sendUserLastSyncMsgCmd.
	 */
	private void parseRecentContactsBuddylist(AotImEvent event){
		if(event == null){
			return;
		}
		
		ServerRecentContacts.clear();
		ChatMsgKeyBean key;
		long buddyid;
		boolean synMyDevicesMsg = true;
		
		AotImUserSyncCom.getRecentContactsListResultGotoBegin(event.lParam);
		while(!AotImUserSyncCom.getRecentContactsListResultIsEnd(event.lParam)){
			key = new ChatMsgKeyBean();
			buddyid = AotImUserSyncCom.getRecentContactsListResultIteratorGetBuddyID(event.lParam);
			
			key.sessionid = buddyid;
			// Finding the current user among the recent contacts suppresses the guide message;
			// here the session id keeps the user id rather than 0.
			if(key.sessionid == GlobalVarData.getInstance().getCurrentUserId()){
				key.contactType = 7;
				synMyDevicesMsg = false;
			}
			else{
				key.contactType = 1;
			}
			
			key.timeStamp = AotImUserSyncCom.getRecentContactsListResultIteratorGetTimeStamp(event.lParam);
			key.seq = AotImUserSyncCom.getRecentContactsListResultIteratorGetSeq(event.lParam);
			key.msgKey = AotImUserSyncCom.getRecentContactsListResultIteratorGetMsgKey(event.lParam);
			
			ServerRecentContacts.getInstance().add(key);
			AotImUserSyncCom.getRecentContactsListResultGotoNext(event.lParam);
		}
		
		//最近联系人中没有我的设备时，需要生成一条引导消息
		if(synMyDevicesMsg){
			generatorDevicesGuidMsg();
		}
		
		if(DEBUG){
			SimbaLog.i(TAG, "获取单人的离线消息");
		}
		
		// Starts the offline stage, with both arguments 0.
		AotImUserSyncCom.sendUserOfflineMsgCmd(0, 0);
		
		
	}
		
	/**
	 * Reads the count, the seq range and, when begin and end differ, the next timestamp, seq and
	 * key, but keeps none of them. The finish step takes the messages from OfflineMsgQuene
	 * instead.
	 */
	protected void parseUserOfflineMsg(AotImEvent event) {
			if(event.Ret == 0){
				long count = AotImUserSyncCom.ReadBuddyOfflineMsgResultGetMsgCount(event.lParam);
				if(count > 0){
					long beginSeq = AotImUserSyncCom.ReadBuddyOfflineMsgResultGetMsgSeqBegin(event.lParam);
					long endSeq = AotImUserSyncCom.ReadBuddyOfflineMsgResultGetMsgSeqEnd(event.lParam);
					
					// count=N：条目数，count=0 为没有离线消息了；
					if(beginSeq != endSeq){
						AotImUserSyncCom.ReadBuddyOfflineMsgResultGetNextMsgTimeStamp(event.lParam);
						AotImUserSyncCom.ReadBuddyOfflineMsgResultGetNextMsgSeq(event.lParam);
						AotImUserSyncCom.ReadBuddyOfflineMsgResultGetNextMsgKey(event.lParam);
					}
				}
			}
		}
		
		private void sendUserLastSyncMsgCmd(){
			if(DEBUG){
				SimbaLog.i(TAG, "获取单人的最后一条同步消息:sendUserLastSyncMsgCmd()");
			}
			SparseArray<ChatMsgKeyBean> list = ServerRecentContacts.getInstance().getSparseArray();
			// With no recent contacts stored, no last-sync request is sent; this check comes
			// before the native param is created, so nothing is left to destroy.
			if(list == null || list.size() <= 0){
				return;
			}
			long param = AotImUserSyncCom.CreateReadBuddylistLastSyncMsgParam();
			boolean hasMyDeviceSynMsg = false;
			int size = list.size();
			
			if(DEBUG){
				SimbaLog.i(TAG, String.format("[ReadBuddylistLastSyncMsgParamPushback]:size=%s", size));
			}
			for(int i=0;i < size;i++){
				ChatMsgKeyBean key1 = list.valueAt(i);
				
				// Local key for the same session, cc user and contact type, used to choose each
				// contact's starting timestamp.
				ChatMsgKeyBean key2 = DaoFactory.getInstance().getChatMsgKeyDao().search(key1.sessionid, key1.ccuserid, key1.contactType);

				long userid = key1.sessionid;
				if (key1.contactType == 7) {
					hasMyDeviceSynMsg = true;
				}
				// 本地没有对应的msgkey时，从时间戳0开始获取
				if(key2 == null || key1.sessionid != key2.sessionid || key1.ccuserid != key2.ccuserid){
					if(DEBUG){
						SimbaLog.i(TAG, String.format("[ReadBuddylistLastSyncMsgParamPushback]:userid=%s, timeStamp=%s", userid, 0));
						}
					AotImUserSyncCom.ReadBuddylistLastSyncMsgParamPushback(param, userid, 0, 0, "");
				}
				else if(key1.timeStamp != key2.timeStamp){
					if(DEBUG){
						SimbaLog.i(TAG, String.format("[ReadBuddylistLastSyncMsgParamPushback]:userid=%s, timeStamp=%s", userid, key2.timeStamp));
						}
					AotImUserSyncCom.ReadBuddylistLastSyncMsgParamPushback(param, userid, key2.timeStamp, 0, "");
				}
			}
			
			// With no type-7 contact in the list, the guide message path runs here as well.
			if(!hasMyDeviceSynMsg){
				this.generatorDevicesGuidMsg();
			}
			
			
			// The param is sent and then destroyed; it must not be reused after this point.
			AotImUserSyncCom.MQUESreadBuddylistLastSyncMsg(param);
			AotImUserSyncCom.DestroyReadBuddylistLastSyncMsgParam(param);
		}
		
	
		private void generatorDevicesGuidMsg(){
			// The guide message is generated once per user: the preference named FirstMyDevices
			// plus the user id defaults to true and is set to false after the message is
			// generated.
			if(SharePrefs.get(SimbaApplication.mContext, "FirstMyDevices"+GlobalVarData.getInstance().getCurrentUserId(), true)){
				SimbaMessageGenerator.generatorDevicesGuidMsg(0, 0);
				SharePrefs.set(SimbaApplication.mContext, "FirstMyDevices"+GlobalVarData.getInstance().getCurrentUserId(), false);
			}
		}

}
