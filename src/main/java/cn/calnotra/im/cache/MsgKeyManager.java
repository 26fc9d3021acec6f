/*
 * Tracks a boundary message key for each chat contact in two maps held by a lazily created
 * singleton: the offline map keeps the earliest timestamp seen and the sync map keeps the latest.
 * getEndMsgKey combines them into the earlier of the two, initEndMsgKey seeds the sync map when
 * neither map has a key for a contact, and the static clear empties both.
 */
package cn.calnotra.im.cache;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ChatMsgKeyBean;

import java.util.HashMap;

public class MsgKeyManager {
	private static volatile MsgKeyManager instance = null;
	
	/** 最后一条同步消息key*/
	protected HashMap<ChatContactBean,ChatMsgKeyBean> mSyncMsgKeyCache = new HashMap<ChatContactBean,ChatMsgKeyBean>();

	/** 最后一条离线消息key*/
	protected HashMap<ChatContactBean,ChatMsgKeyBean> mOfflineMsgKeyCache = new HashMap<ChatContactBean,ChatMsgKeyBean>();

	private MsgKeyManager()
	{
		
	}
	
	/**
	 * 清除掉所有数据
	 */
	public static void clear()
	{
		// Checks instance directly, so clearing never creates the singleton.
		if(instance != null)
		{
			if(instance.mSyncMsgKeyCache != null)
			{
				instance.mSyncMsgKeyCache.clear();
			}
			
			if(instance.mOfflineMsgKeyCache != null)
			{
				instance.mOfflineMsgKeyCache.clear();
			}
		}
	}
	
	
	public static MsgKeyManager getInstance() {
		// Double-checked locking; the volatile field makes the constructed instance visible to
		// other threads.
		if (instance == null) {
			synchronized (MsgKeyManager.class) {
				if (instance == null) {
					instance = new MsgKeyManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加离线消息最后一条消息key到缓存
	 * 
	 * @param msgKey
	 */
	public void addOfflineMsgKey(ChatMsgKeyBean msgKey) {
		
		ChatContactBean contact = new ChatContactBean();
		contact.sessionId = msgKey.sessionid;
		contact.type = msgKey.contactType;
		contact.ccuserid = msgKey.ccuserid;
		
		if(mOfflineMsgKeyCache.containsKey(contact)) {
			ChatMsgKeyBean temp = mOfflineMsgKeyCache.get(contact);
			// Replaces only with an older key, so the earliest survives: stored 200 and new 150
			// gives 150, while new 250 keeps 200.
			if(null!=temp && temp.timeStamp > msgKey.timeStamp) {
				mOfflineMsgKeyCache.put(contact, msgKey);
			}
		} else {
			mOfflineMsgKeyCache.put(contact, msgKey);
		}
		
	}
	
	/**
	 * 添加同步消息最后一条消息的key到缓存
	 * 
	 * @param msgKey
	 */
	public void addSyncMsgKey(ChatMsgKeyBean msgKey) {
		
		ChatContactBean contact = msgKey.getChatContact();
		
		if(mSyncMsgKeyCache.containsKey(contact)) {
			ChatMsgKeyBean temp = mSyncMsgKeyCache.get(contact);
			// Opposite rule: a newer timestamp replaces the stored one, so the latest sync key
			// survives.
			if(null!=temp && temp.timeStamp < msgKey.timeStamp) {
				mSyncMsgKeyCache.put(contact, msgKey);
			}
		} else {
			mSyncMsgKeyCache.put(contact, msgKey);
		}
		
	}
	
	/**
	 * 
	 * 获取在缓存中的最后一条同步消息key
	 * 
	 * @param contact
	 * @return
	 */
	public ChatMsgKeyBean getSyncMsgKey(ChatContactBean contact) {
		if(mSyncMsgKeyCache.containsKey(contact)) {
			ChatMsgKeyBean temp = mSyncMsgKeyCache.get(contact);
			return temp;
		}
		return null;
	}
	
	/**
	 * 
	 * 获取在缓存中的最后一条离线或同步消息key
	 * 
	 * @param contact
	 * @return
	 */
	public ChatMsgKeyBean getEndMsgKey(ChatContactBean contact) {
		ChatMsgKeyBean offKey = null;
		ChatMsgKeyBean syncKey = null;
		// Changes the caller's contact in place; for type 7 both lookups and any later
		// initEndMsgKey insert use sessionId 0.
		if(contact.type == 7) {
			contact.sessionId = 0;
		}
		if(mOfflineMsgKeyCache.containsKey(contact)) {
			offKey = mOfflineMsgKeyCache.get(contact);
		}
		if(mSyncMsgKeyCache.containsKey(contact)) {
			syncKey = mSyncMsgKeyCache.get(contact);
		}
		
		if(null!=syncKey || null!=offKey) {
			if(null != syncKey) {
				// Sync 100 and offline 90 gives offline; on equal timestamps the sync key wins.
				offKey = null==offKey?syncKey : (syncKey.timeStamp<=offKey.timeStamp ? syncKey : offKey );
			}
		}
		
		return offKey;
	}
	
	/**
	 * 获取最后一条消息key,如果缓存中没有则把当前页面的key放入缓存
	 * 
	 * @param contact 
	 * @param msgKey
	 */
	public void initEndMsgKey(ChatContactBean contact , ChatMsgKeyBean msgKey){
		ChatMsgKeyBean key = getEndMsgKey(contact);
		if(key == null){
			mSyncMsgKeyCache.put(contact, msgKey);
		}
	}
	
}
