/*
 * Handles the IM events for department group sessions, which this class always marks with type 4.
 * Its steps run in a fixed chain. When the offline list is complete, new offline messages are
 * dispatched and a last-sync-message request is sent. That reply is walked department by
 * department, and a sync-message fetch is requested for each department. Each sync-message reply
 * stores that department's queued messages, marks the department finished and posts a
 * SyncMsgQueryEvent. Message-key updates are routed to the sync or offline key store or to the
 * database.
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
import cn.calnotra.im.model.OfflineMsgQuene;
import cn.calnotra.im.model.SyncMsgQuene;
import cn.calnotra.im.model.SyncMsgQuery;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.im.util.ChatMessageDbUtil;
import cn.calnotra.notification.NotificationMsg;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DepartSyncMsgAotImEventObserver extends SyncMsgParse implements Observer<AotImEvent> {

	/**
	 * Set to the key from the latest sync-message key update in updateDepartGroupLocalMsgKey.
	 */
	public static ChatMsgKeyBean preSyncMsgKey;
	public static ChatMsgKeyBean preOfflineMsgKey;
	
	@Override
	public void update(AotImEvent observable) {
		switch(observable.EvCode) {
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_NOTIFY_UPDATE_EBM_LOCAL_MSG_KEY:
			updateDepartGroupLocalMsgKey(observable);
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_ENT_DEP_LIST_OFFLINE_MSG:
			parseGetDepartOfflineMsgFinsih(); 
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_ENT_DEP_LIST_LAST_SYNC_MSG:
			parseDepartLastSynMsg(observable); 
			break;
		case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_ENT_DEP_SYNC_MSG: 
			parseDepartSyncMsg(observable); 
			break; 
		default: 
			break;
		}
	}
	
	/**
	 * 收到离线消息拉取完成的通知
	 */
	private void parseGetDepartOfflineMsgFinsih() {
		List<SimbaChatMessage> msgLists = OfflineMsgQuene.getInstance().getDepartOfflineMsgList();
		if(msgLists != null) {
			// Order numbers start at the list size and rise by one per message, so three messages
			// get 3, 4 and 5.
			int index = msgLists.size();
			for(SimbaChatMessage message : msgLists) {
				message.order  = index++; 
				// Messages already stored locally are skipped, so a duplicate is neither
				// dispatched nor notified.
				boolean has = ChatMessageDbUtil.validateLocalMsg(message);
				if(!has) {
					boolean ret = MsgQueue.getInstance().notifyObservers(message);
					/* 只有在收到的消息没有拦截的情况下，才给通知 */
					if(ret) {
						NotificationMsg.getInstance().notificationMsg(message);
					}
				}
			}
		}
		// This runs even when the list is null, so the offline stage always hands over to the
		// last-sync-message request.
		OfflineMsgQuene.getInstance().clearDepartOfflineMsgList();
		AotImEntDepSynCom.sendGetDepartLastSyncMsg();
	}
	
	private void parseDepartSyncMsg(AotImEvent event) {
		long count = AotImEntDepSynCom.ReadEntDepSyncMsgReslutGetMsgCount(event.lParam);
		AotImEntDepSynCom.ReadEntDepSyncMsgReslutGetEntID(event.lParam);
		long departid = AotImEntDepSynCom.ReadEntDepSyncMsgReslutGetDepID(event.lParam);
		
		ChatContactBean contactBean = new ChatContactBean();
		// The department id is narrowed to int to serve as the session id of the contact.
		contactBean.sessionId = (int) departid;
		contactBean.type = 4;
		
		// Built before the count check, so listeners receive the event even when zero messages
		// came back.
		SyncMsgQueryEvent syncMsgQueryEvent = new SyncMsgQueryEvent(contactBean, (int)count);
		
		if(count > 0) {
			saveChatMsgKeyBean(contactBean); 
			if(UserSyncMsgAotImEventObserver.DEBUG)
				LogUtils.i(String.format("返回指定部门[departid=%s]的同部消息count=%s", departid, count)); 
			// Only when messages arrived are this department's queued messages written to the
			// database and its queue emptied.
			ChatMessageDbUtil.insertChatMsg(SyncMsgQuene.getInstance().getList(contactBean));
			SyncMsgQuene.getInstance().clear(contactBean); 
		}
		
		// Whatever the count, the department is marked finished and its send status is cleared
		// before the event is posted.
		SyncMsgQuery.getInstance().setSyncMsgEnd(contactBean, true);
		SyncMsgQuery.getInstance().clearSendStatus(contactBean);

		EventBus.getDefault().post(syncMsgQueryEvent);
	}
	
	/**
	 * 处理部门的最后一条同步消息
	 */
	private void parseDepartLastSynMsg(AotImEvent event) {
		if(event != null) {
			long sessionSize = AotImEntDepSynCom.ReadEntDepListLastSyncMsgReslutSize(event.lParam);
			// A size of zero or less skips the walk, and no sync request is sent.
			if(sessionSize > 0) {
				List<ChatContactBean> contactBeans = new ArrayList<ChatContactBean>();
				AotImEntDepSynCom.ReadEntDepListLastSyncMsgReslutGotoBegin(event.lParam);
				
				// GotoBegin, IsEnd and GotoNext move a cursor inside the native result behind
				// lParam. GotoNext stays last in the loop body so each getter reads the current
				// entry.
				while(!AotImEntDepSynCom.ReadEntDepListLastSyncMsgReslutIsEnd(event.lParam)) {
					long departid = AotImEntDepSynCom.ReadEntDepListLastSyncMsgReslutIteratorGetDepID(event.lParam);
					long syncmsgcount = AotImEntDepSynCom.ReadEntDepListLastSyncMsgReslutIteratorGetSyncMsgCount(event.lParam);
					long offlineMsgCount = AotImEntDepSynCom.ReadEntDepListLastSyncMsgReslutIteratorGetOfflineMsgCount(event.lParam);
					if(UserSyncMsgAotImEventObserver.DEBUG)
						LogUtils.i(String.format("解析部门的最后一条同步消息 departid=%s,syncmsgcount=%s,offlineMsgCount=%s", departid, syncmsgcount, offlineMsgCount));

					ChatContactBean contactBean = new ChatContactBean(); 
					contactBean.sessionId = (int)departid;
					contactBean.type = 4;
					
					contactBeans.add(contactBean);
					
					parseLastSycMsg(contactBean);
					AotImEntDepSynCom.ReadEntDepListLastSyncMsgReslutGotoNext(event.lParam);
				}
				// Fetches are sent in a second pass, once the cursor walk over the result has
				// finished.
				for(ChatContactBean contactBean : contactBeans) {
					/* 开始获取最新的同步消息 */
					SyncMsgQuery.getInstance().sendGetSyncMsg(contactBean);  
				}
			}
		}
	}
	
	
	/**
	 * 保存部门群组消息对应的msgkey 
	 */
	private void updateDepartGroupLocalMsgKey(AotImEvent event) {
		// The key is stored with contactType 4 and ccuserid 0, and the event's group id becomes
		// the session id.
		ChatMsgKeyBean chatMsgKeyBean = new ChatMsgKeyBean();
		chatMsgKeyBean.contactType = 4;
		chatMsgKeyBean.ccuserid = 0;
		chatMsgKeyBean.sessionid = event.SessionInfoGroupID;
		chatMsgKeyBean.msgKey = event.PktExhdStrKey;
		chatMsgKeyBean.seq = event.PktExhdSessionUniqueSeq;
		chatMsgKeyBean.timeStamp = event.PktExhdTimeStamp;
		// Sync keys are also kept in preSyncMsgKey, offline keys go only to the key manager, and
		// any other key is inserted straight into the database.
		if (event.isSyncMsg()) {
			preSyncMsgKey = chatMsgKeyBean;
			MsgKeyManager.getInstance().addSyncMsgKey(chatMsgKeyBean);
		} else if (event.isOfflineMsg()) {
			MsgKeyManager.getInstance().addOfflineMsgKey(chatMsgKeyBean);
		} else {
			DaoFactory.getInstance().getChatMsgKeyDao().insert(chatMsgKeyBean);
		}
	}
}
