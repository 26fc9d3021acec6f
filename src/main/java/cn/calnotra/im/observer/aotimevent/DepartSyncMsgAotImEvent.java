/*
 * Handles department-group sync events. When the offline batch ends, each offline message not yet
 * in the database goes to the message queue and to notifications, and then the last sync message
 * for each department is requested. The last-sync reply is walked with a native cursor held in
 * lParam, which builds one type-4 contact per department. Each contact is parsed by the inherited
 * parseLastSycMsg and then gets a sync request through SyncMsgQuery. A sync reply stores the
 * queued messages that are not in the database, clears that department's queue, marks the sync
 * ended and posts a SyncMsgQueryEvent.
 */
package cn.calnotra.im.observer.aotimevent;

import cn.calnotra.AotImEvent;
import cn.calnotra.activitys.event.SyncMsgQueryEvent;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ChatMsgKeyBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.cache.MsgKeyManager;
import cn.calnotra.im.com.AotImEntDepSynCom;
import cn.calnotra.im.constant.AotImCmdConstant;
import cn.calnotra.im.module.OfflineMsgQuene;
import cn.calnotra.im.module.SyncMsgQuene;
import cn.calnotra.im.module.SyncMsgQuery;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.SimbaLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DepartSyncMsgAotImEvent extends SyncMsgParse implements Observer<AotImEvent> {

	/**
	 * Set by updateDepartGroupLocalMsgKey to the latest sync key; being static, it is shared by
	 * every instance.
	 */
	public static ChatMsgKeyBean preSyncMsgKey;
	public static ChatMsgKeyBean preOfflineMsgKey;
	
	private static final String TAG = DepartSyncMsgAotImEvent.class.getName();
	
	@Override
	public void update(AotImEvent event) {
		
		switch (event.EvCode) {
		//部门群最后一条同步消息
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_ENT_DEP_LIST_LAST_SYNC_MSG:
			parseDepartLastSynMsg(event);
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_ENT_DEP_SYNC_MSG:
			parseDepartSyncMsg(event);
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_ENT_DEP_LIST_OFFLINE_MSG:// 部门群离线消息接口结束
			// 部门群离线消息接口返回完毕,获取部门群的同步消息
			parseGetDepartOfflineMsgFinsih();
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_NOTIFY_UPDATE_EBM_LOCAL_MSG_KEY:
			this.updateDepartGroupLocalMsgKey(event);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A database record with session id 0 counts as no match, so that message is still dispatched.
	 * The list is cleared and the last-sync request is sent even when the list is null, so the
	 * flow always moves on to the sync stage.
	 */
	private void parseGetDepartOfflineMsgFinsih(){
		List<SimbaChatMessage> offlineLists = OfflineMsgQuene.getInstance().getDepartOfflineMsgList();
		if(offlineLists != null){
			int order = offlineLists.size();
			SimbaChatMessage oldMsg;
			for(SimbaChatMessage msg : offlineLists){
				// The order starts at the list size and counts up, so three messages get 3, 4 and
				// 5.
				msg.order = order++;
				oldMsg = DaoFactory.getInstance().getChatRecordDao().search(msg.mSessionid, msg.mCcUserid, msg.mContactType, msg.mContent, msg.mTime);
				if(oldMsg == null || oldMsg.mSessionid == 0){
					MsgQueue.getInstance().notifyObservers(msg);
					//通知
					NotificationMsg.getInstance().notificationMsg(msg);
				}
			}
		}
		
		OfflineMsgQuene.getInstance().clearDepartOfflineMsgList();
		AotImEntDepSynCom.sendGetDepartLastSyncMsg();
	}
	
	private void parseDepartSyncMsg(AotImEvent event) {
		
		List<SimbaChatMessage> list;
		
		// The entity id that is read is not kept; only the count and the department id are used.
		long count = AotImEntDepSynCom.ReadEntDepSyncMsgReslutGetMsgCount(event.lParam);
		AotImEntDepSynCom.ReadEntDepSyncMsgReslutGetEntID(event.lParam);
		long depid = AotImEntDepSynCom.ReadEntDepSyncMsgReslutGetDepID(event.lParam);
		
		ChatContactBean contactBean = new ChatContactBean();
		// The department id is narrowed to int for the session id; type 4 is the same contact type
		// that updateDepartGroupLocalMsgKey writes.
		contactBean.sessionId = (int)depid;
		contactBean.type = 4;
		
		// The event carries the count reported by the server, not the number of messages actually
		// inserted.
		SyncMsgQueryEvent evenBean = new SyncMsgQueryEvent(contactBean,(int)count);
		
		if(count > 0){
			// The next timestamp, seq and key are read but not kept.
			AotImEntDepSynCom.ReadEntDepSyncMsgReslutGetNextMsgTimeStamp(event.lParam);
			AotImEntDepSynCom.ReadEntDepSyncMsgReslutGetNextMsgSeq(event.lParam);
			AotImEntDepSynCom.ReadEntDepSyncMsgReslutGetNextMsgKey(event.lParam);
			
			list = SyncMsgQuene.getInstance().getList(contactBean);
			SimbaChatMessage oldMsg;
			if(list != null){
				int order = list.size();
				List<SimbaChatMessage> tempList = new ArrayList<SimbaChatMessage>();
				for(SimbaChatMessage msg : list){
					oldMsg = this.searchDataBaseData(msg);
					if(oldMsg == null || oldMsg.mSessionid == 0){
						// Only messages missing from the database get an order, counting down from
						// the list size; with three messages where the second already exists, they
						// get 3 and 2.
						msg.order = order--;
						tempList.add(msg);
					}
				}
				
				DaoFactory.getInstance().getChatRecordDao().inserts(tempList);
			}
			
			
			SyncMsgQuene.getInstance().clear(contactBean);
		}
		
		// The department sync is marked ended whatever the count, and its send status is cleared,
		// before listeners are told.
		SyncMsgQuery.getInstance().setSyncMsgEnd(contactBean, true);
		SyncMsgQuery.getInstance().clearSendStatus(contactBean);
		EventBus.getDefault().post(evenBean);
	}
	
	private void parseDepartLastSynMsg(AotImEvent event){
		//解析部门群的最后一条同步消息
		if(event == null)
			return;
		long count = AotImEntDepSynCom.ReadEntDepListLastSyncMsgReslutSize(event.lParam);
		if(count > 0){
			List<ChatContactBean> list = new ArrayList<ChatContactBean>();
			// GotoBegin must come before the IsEnd/GotoNext loop, because the reader keeps its
			// position inside lParam.
			AotImEntDepSynCom.ReadEntDepListLastSyncMsgReslutGotoBegin(event.lParam);
			while(!AotImEntDepSynCom.ReadEntDepListLastSyncMsgReslutIsEnd(event.lParam)){
				long depid = AotImEntDepSynCom.ReadEntDepListLastSyncMsgReslutIteratorGetDepID(event.lParam);
				
				ChatContactBean contactBean = new ChatContactBean();
				contactBean.sessionId = (int)depid;
				contactBean.type = 4;
				list.add(contactBean);
				this.parseLastSycMsg(contactBean);
				AotImEntDepSynCom.ReadEntDepListLastSyncMsgReslutGotoNext(event.lParam);
			}
			// Sync requests go out only after the whole cursor has been read, so every
			// department's last message is parsed first.
			for(ChatContactBean contactBean : list){
				boolean isSend = SyncMsgQuery.getInstance().sendGetSyncMsg(contactBean);
				if(!isSend){
					SimbaLog.w(TAG,String.format("[部门群]contactBean.sessionId=%s,contactBean.type=%s, sendGetSyncMsg fail"
							,contactBean.sessionId,contactBean.type));
				}
			}
		}
	}
	
	private void updateDepartGroupLocalMsgKey(AotImEvent event){
		ChatMsgKeyBean key = new ChatMsgKeyBean();
		key.contactType = 4;
		key.ccuserid = 0;
		key.sessionid = event.SessionInfoGroupID;
		key.msgKey = event.PktExhdStrKey;
		key.seq = event.PktExhdSessionUniqueSeq;
		key.timeStamp = event.PktExhdTimeStamp;
		
		// Sync keys go to MsgKeyManager and are remembered in preSyncMsgKey, offline keys go only
		// to MsgKeyManager, and any other key is written straight to the key table.
		if(event.isSyncMsg()){
			preSyncMsgKey = key;
			MsgKeyManager.getInstance().addSyncMsgKey(key);
		}else if(event.isOfflineMsg()){
			MsgKeyManager.getInstance().addOfflineMsgKey(key);
		}else {
			DaoFactory.getInstance().getChatMsgKeyDao().insert(key);
		}
	}
	
}
