/*
 * Handles group and discussion-group sync and offline replies from the IM layer. update() picks
 * one of four handlers by event code and prints any Exception or Error they throw. Each message's
 * key is kept per kind: sync, offline, or written straight to the database. The last-sync-list
 * reply shows each group's last message and then asks for that group's sync queue. Each per-group
 * sync reply stores the queued messages and the newer key, then posts a SyncMsgQueryEvent. When
 * the offline batch ends, its messages are shown and AotImGroupSynCom.sendGetGroupLastSynMsg is
 * called.
 */
package cn.calnotra.im.observer.aotimevent;

import cn.calnotra.AotImEvent;
import cn.calnotra.activitys.event.SyncMsgQueryEvent;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ChatMsgKeyBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.cache.MsgKeyManager;
import cn.calnotra.im.com.AotImGroupSynCom;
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
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理群、讨论组的消息
 */
public class GroupSyncMsgAotImEventObserver extends SyncMsgParse implements Observer<AotImEvent>
{
	/**
	 * Gates the debug log lines in parseGroupSyncMsg and parseGroupLastSynMsg.
	 */
	public static boolean DEBUG = true;
	
	/**
	 * Keyed by group gid, this map is only read here, to log elapsed sync time. Nothing in this
	 * class adds or removes entries.
	 */
	public static HashMap<Long, Long> startTime = new HashMap<Long, Long>();
	
	/**
	 * The key fields are static, so building a new observer discards keys set through any earlier
	 * instance.
	 */
	public GroupSyncMsgAotImEventObserver() 
	{
		//初始化标识
		preSyncMsgKey = null;
		preOfflineMsgKey = null;
	}
	
	/**
	 * Holds the latest key from a sync-flagged message, set in updateGroupLocalMsgKey.
	 */
	public static ChatMsgKeyBean preSyncMsgKey = null;
	//离线消息标示
	public static ChatMsgKeyBean preOfflineMsgKey = null;
	
	@Override
	public void update(AotImEvent event) 
	{
		if(event == null)
		{
			return;
		}

		// Error is caught as well, so even a failure such as OutOfMemoryError from a handler is
		// printed and not passed on to the caller.
		try {
			
			// Event codes not listed here are ignored.
			switch(event.EvCode)
			{
			case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_NOTIFY_UPDATE_TBM_LOCAL_MSG_KEY:
			{
				updateGroupLocalMsgKey(event);
				break;
			}
			case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_TRIBE_LIST_LAST_SYNC_MSG:
			{
				parseGroupLastSynMsg(event);
				break;
			}
			case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_TRIBE_SYNC_MSG:
			{
				parseGroupSyncMsg(event);
				break;
			}
			case AotImCmdConstant.AOT_MSG_IM2UI_MQUES_SEND_TRIBE_LIST_OFFLINE_MSG:
			{
				parseGetGroupOfflineMsgFinsih();
				break;
			}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		 catch(Error e)
		{
			e.printStackTrace();
		}
	}
	
	/***	群,组离线消息回包完成,通知显示消息记录  ***/
	private void parseGetGroupOfflineMsgFinsih() 
	{
		List<SimbaChatMessage> lists = OfflineMsgQuene.getInstance().getGroupOfflineMsgList();
		if(lists != null)
		{
			// Numbering starts at the list size, so three offline messages get orders 3, 4 and 5.
			int order = lists.size();
			for(SimbaChatMessage message : lists)
			{
				//当收到离线消息时，用离线消息的队列数量作为order
				message.order = order++;
				// When validateLocalMsg returns true, the message is neither dispatched nor shown
				// in the notification bar, though its order number is still used up.
				boolean local = ChatMessageDbUtil.validateLocalMsg(message);
				if(!local)
				{
					MsgQueue.getInstance().notifyObservers(message);
					//显示通知栏//
					NotificationMsg.getInstance().notificationMsg(message);
				}
			}
		}
		//清除离线消息
		OfflineMsgQuene.getInstance().clearGroupOfflineMsgList();
		
		// Runs even when the offline list was null, so the last-sync step always follows.
		AotImGroupSynCom.sendGetGroupLastSynMsg();
	}
	
	

	

	/***	群、组  队列 同步消息 回包值   ***/
	private void parseGroupSyncMsg(AotImEvent event) 
	{
		// Both values are read from the result that event.lParam refers to.
		long resultMsgCnt = AotImGroupSynCom.ReadTribeSyncMsgReslutGetMsgCount(event.lParam);
		long tribeID = AotImGroupSynCom.ReadTribeSyncMsgReslutGetTribeID(event.lParam);

		ChatContactBean contact = new ChatContactBean();
		// The tribe ID is narrowed to int, so an ID above Integer.MAX_VALUE would wrap.
		contact.sessionId = (int) tribeID;	
		GroupBean groupBean = GroupCacheManager.getInstance().getGroup((int)tribeID);
		if(groupBean != null)
		{
			// Group type 0 maps to contact type 2 and any other type to 3. An uncached group keeps
			// the default type.
			if(groupBean.type==0)
			{
				contact.type = 2;
			}else
			{
				contact.type = 3;
			}
		}
		
		// Built before storage, the event carries the count as read.
		SyncMsgQueryEvent syncEvent = new SyncMsgQueryEvent(contact, (int)resultMsgCnt);
		if(DEBUG)
		{
			LogUtils.i(String.format(" %s,获取到的同步消息count = %s", contact.toString(),resultMsgCnt));
		}
		
		// The key is saved before the messages are inserted. A zero count skips storage but still
		// resets flags and posts the event.
		if(resultMsgCnt > 0)
		{
			//保存chatMsgkeyBean
			saveChatMsgKeyBean(contact);
			
			ChatMessageDbUtil.insertChatMsg(SyncMsgQuene.getInstance().getList(contact));
			// The queue is cleared only after insertion, so the same messages are not inserted
			// again by a later reply.
			SyncMsgQuene.getInstance().clear(contact);
		}
		
		//同步消息执行结束,清除标识//
		SyncMsgQuery.getInstance().setSyncMsgEnd(contact, true);
		SyncMsgQuery.getInstance().clearSendStatus(contact);
		
		EventBus.getDefault().post(syncEvent);
		// Timing is logged only when the group is cached and a start time was recorded for its
		// gid.
		if(groupBean != null && startTime.containsKey(groupBean.gid))
		{
			LogUtils.i(String.format("群%s(%s)同步耗时:%s ms", groupBean.groupName,groupBean.gid,(System.currentTimeMillis() - startTime.get(groupBean.gid))+"ms"));
		}
	}
	
	
	/**
	 * 解析列表中每个群或讨论组的 最后一条同步消息
	 * @param event
	 */
	private void parseGroupLastSynMsg(AotImEvent event) 
	{
		if(event != null)
		{
			List<ChatContactBean> tmpList = new ArrayList<ChatContactBean>();
			long resultSize = AotImGroupSynCom.ReadTribeListLastSyncMsgReslutSize(event.lParam);
			if(resultSize > 0)
			{
				// Rewinds the result before walking it. GotoNext at the end of each pass advances
				// it, and without that call the loop would never reach the end.
				AotImGroupSynCom.ReadTribeListLastSyncMsgReslutGotoBegin(event.lParam);
				while (!AotImGroupSynCom.ReadTribeListLastSyncMsgReslutIsEnd(event.lParam)) 
				{
					long tribeID = AotImGroupSynCom.ReadTribeListLastSyncMsgReslutIteratorGetTribeID(event.lParam);
					//同步消息个数
					long syncMsgCount = AotImGroupSynCom.ReadTribeListLastSyncMsgReslutIteratorGetSyncMsgCount(event.lParam);
					//离线消息个数
					long offlineMsgCont = AotImGroupSynCom.ReadTribeListLastSyncMsgReslutIteratorGetOfflineMsgCount(event.lParam);
					
					ChatContactBean contact = new ChatContactBean();
					GroupBean groupBean = GroupCacheManager.getInstance().getGroup((int)tribeID);
					// Type 0 gives 2 and type 1 gives 3. Other or uncached groups keep the default
					// type.
					if(groupBean != null && groupBean.type==0)
					{
						contact.type = 2;
					}else if(groupBean != null && groupBean.type==1)
					{
						contact.type = 3;
					}
					
					contact.sessionId = (int) tribeID;

					if(DEBUG)
					{
						LogUtils.i(String.format("解析群、讨论组的最后一条同步消息，contact.type=%s,gid==%s,syncMsgCount=%s,offlineMsgCount=%s", contact.type,tribeID,syncMsgCount,offlineMsgCont));
					}
					tmpList.add(contact);
					
					//解析最后一条同步消息
					parseLastSycMsg(contact);
					AotImGroupSynCom.ReadTribeListLastSyncMsgReslutGotoNext(event.lParam);
				}
				
				// Sync requests go out only after every group's last message has been shown.
				for(ChatContactBean contact : tmpList)
				{
					SyncMsgQuery.getInstance().sendGetSyncMsg(contact);
				}
				
			}
		}
	}
	
	
	/***	更新群、组的ChatMsgKeyBean 数据		***/
	private void updateGroupLocalMsgKey(AotImEvent event) {
		ChatMsgKeyBean tempKeyBean = new ChatMsgKeyBean();
		tempKeyBean.sessionid = event.SessionInfoGroupID;
		
		
		GroupBean group = GroupCacheManager.getInstance().getGroup((int)tempKeyBean.sessionid);
		if(group != null)
		{
			switch (group.type) 
			{
			// Only types 0 and 1 are stored. An unknown type, like a missing group, stores
			// nothing.
			case 0:
				tempKeyBean.contactType = 2;
				break;
			case 1:
				tempKeyBean.contactType = 3;
				break;
				
			default:
				return;
			}
		
			// A ccuserid of 0 marks a group key, matching the 0L lookup in saveChatMsgKeyBean.
			tempKeyBean.ccuserid = 0L;
			tempKeyBean.msgKey = event.PktExhdStrKey;
			tempKeyBean.seq = event.PktExhdSessionUniqueSeq;
			tempKeyBean.timeStamp = event.PktExhdTimeStamp;
			
			//同步消息，放入同步消息缓存中
			if(event.isSyncMsg())
			{
				preSyncMsgKey = tempKeyBean;
				MsgKeyManager.getInstance().addSyncMsgKey(tempKeyBean);
			}else if(event.isOfflineMsg()) //离线消息，放入离线消息缓存中
			{
				preOfflineMsgKey = tempKeyBean;
				MsgKeyManager.getInstance().addOfflineMsgKey(tempKeyBean);
			}else{
				// Keys that are neither sync nor offline skip the caches and are written directly.
				DaoFactory.getInstance().getChatMsgKeyDao().insert(tempKeyBean);
			}
		}
	}
}
