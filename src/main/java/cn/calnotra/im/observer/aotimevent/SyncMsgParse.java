/*
 * Shared helpers for sync observers. One shows a contact's cached last sync messages. The other
 * persists the contact's end message key when it is newer than the stored one, updating both
 * SyncMsgQuery and the key table.
 */
package cn.calnotra.im.observer.aotimevent;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ChatMsgKeyBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.cache.MsgKeyManager;
import cn.calnotra.im.model.SyncMsgQuene;
import cn.calnotra.im.model.SyncMsgQuery;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.util.ChatMessageDbUtil;

import java.util.List;

public class SyncMsgParse 
{
	/**
	 * 把缓存中的最后一条消息显示到界面
	 * @param contact
	 */
	public void parseLastSycMsg(ChatContactBean contact) {
		//处理同步的最后一条消息，通知显示消息
		List<SimbaChatMessage> lastMsgs = SyncMsgQuene.getInstance().getLastSyncMsg(contact);
		if(lastMsgs != null && lastMsgs.size() > 0)
		{
			// Order counts only messages not already stored locally. With three messages where the
			// second is local, the others get orders 0 and 1.
			int order = 0;
			for(SimbaChatMessage msg : lastMsgs)
			{
				boolean forward = ChatMessageDbUtil.validateLocalMsg(msg);
				if(forward == false)
				{
					msg.order = order++;
					msg.mMsgPushType = SimbaChatMessage.PUSH_SYNC;
					MsgQueue.getInstance().notifyObservers(msg); //必须先显示此条消息//
				}
			}
			
			// The cache entry is removed after dispatch even if every message was local.
			SyncMsgQuene.getInstance().removeLastSynMsg(contact);
		}
	}
	
	public void saveChatMsgKeyBean(ChatContactBean contact) {
		//保存同步队列的最后一条msgKey
		ChatMsgKeyBean endMsgKey = MsgKeyManager.getInstance().getEndMsgKey(contact);
		//需要判断session的最后一条消息的timestamp是否大于从数据库里取出的数据的Timestamp
		ChatMsgKeyBean maxKey = DaoFactory.getInstance().getChatMsgKeyDao().search(contact.sessionId,0L, contact.type);
		// A stored key with sessionid 0 counts as absent, so the end key is saved as it is.
		if(maxKey == null || maxKey.sessionid == 0)
		{
			SyncMsgQuery.getInstance().putChatMsgKeyBean(endMsgKey);
			DaoFactory.getInstance().getChatMsgKeyDao().insert(endMsgKey);
		}else
		{
			if(endMsgKey != null && endMsgKey.sessionid == contact.getSessionId())
			{
				// Only a strictly newer timestamp replaces the stored key. An end key at 1500 over
				// a stored 1200 is inserted, while an equal timestamp leaves the stored key in
				// place.
				if(endMsgKey.timeStamp > maxKey.timeStamp)
				{
					SyncMsgQuery.getInstance().putChatMsgKeyBean(endMsgKey);
					DaoFactory.getInstance().getChatMsgKeyDao().insert(endMsgKey);
				}
			}
		}
	}
}
