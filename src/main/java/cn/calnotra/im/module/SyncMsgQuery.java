/*
 * Decides whether to ask the server for the next batch of sync messages for a contact, and sends
 * that request. The start point comes from a begin key, which is cached or loaded from the
 * database, and the end point comes from MsgKeyManager's end key. A request goes out only when the
 * begin timestamp is older than the end timestamp. While a request is outstanding, the contact
 * sits in sendingQuene until clearSendStatus removes it. setSyncMsgEnd marks a contact as finished
 * and moves its stored begin timestamp up to the end timestamp, so further calls send nothing.
 */
package cn.calnotra.im.module;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ChatMsgKeyBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.cache.MsgKeyManager;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImEntDepSynCom;
import cn.calnotra.im.com.AotImGroupSynCom;
import cn.calnotra.im.com.AotImUserSyncCom;
import cn.calnotra.util.SimbaLog;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class SyncMsgQuery {
	
    private static final String TAG = SyncMsgQuery.class.getName();
	private static volatile SyncMsgQuery instance = null;
	/**
	 * The contact is added by each send helper and removed only by clearSendStatus, which blocks
	 * duplicate requests for the same contact in the meantime. Access is guarded by synchronizing
	 * on the set itself.
	 */
	private static final HashSet<ChatContactBean> sendingQuene = new HashSet<ChatContactBean>();
	/**
	 * Caches the begin key per contact. A contact's entry is dropped after each request, so the
	 * next lookup reads the database again.
	 */
	private ConcurrentHashMap<ChatContactBean, ChatMsgKeyBean> beginCache;
	/**
	 * isSyncMsgEnd checks only whether a key is present, so an entry stored with false still
	 * counts as ended.
	 */
	private ConcurrentHashMap<ChatContactBean, Boolean> syncMsgEndCache;

	
	private SyncMsgQuery(){
		
		beginCache = new ConcurrentHashMap<ChatContactBean, ChatMsgKeyBean>();
		syncMsgEndCache  = new ConcurrentHashMap<ChatContactBean, Boolean>();
	}
	
	public static void clear(){
		
		if(instance!=null){
			
			if(instance.beginCache!=null){
				instance.beginCache.clear();
			}
			
			if(instance.syncMsgEndCache!=null){
				instance.syncMsgEndCache.clear();
			}
			
			// sendingQuene is static final and set at class load, so it is never null here.
			if(sendingQuene!=null){
				synchronized (sendingQuene) {
					sendingQuene.clear();
				}
			}
			
		}
		
	}
	
	public static SyncMsgQuery getInstance(){
		
		if(instance==null){
			
			synchronized (SyncMsgQuery.class) {		
				if(instance==null){
					instance = new SyncMsgQuery();
				}
			}
		}
		return instance;
		
	}
	
	
	/**
	 * Returns true only when a request was actually sent. That requires a non-null contact that is
	 * not already in flight, an online connection, and sync not yet ended.
	 */
	public boolean sendGetSyncMsg(final ChatContactBean contact){
		
		boolean result = false;
		
		if(contact!=null){
			
			// The lock is held through the helper calls, so their unsynchronized sendingQuene.add
			// runs under it.
			synchronized (sendingQuene) {
			if(!sendingQuene.contains(contact) && AotImCom.getInstance().isOnLine()){
			
				if(!isSyncMsgEnd(contact)){
					
	        		// Type 1 and 7 go to the user path, types 2 and 3 to the group path, and type
	        		// 4 to the department path. Any other type is marked as ended.
	        		switch (contact.type) {
	
	        		// user contact
	        		case 1:
	        		{
	    				result = sendGetUserSyncMsg(contact);
	        		}
	        		break;
	        		
	        		// groups and discussion groups
	        		case 3:
	        		case 2:
	        		{
	    				result = this.sendGetGroupSyncMsg(contact);
	        		}
	        		break;
	        		
	        		// department group
					case 4:
	        		{
	    				result = this.sendGetDepartSyncMsg(contact);
	        		}
	        		break;
	        		
	        		// synced as a user conversation of the current user
					case 7:
	        		{
	        			// Overwrites the caller's contact object, replacing its sessionId with the
	        			// current user id before the user request is built.
	        			contact.sessionId = GlobalVarData.getInstance().getCurrentUserId();
	    				result = sendGetUserSyncMsg(contact);
	        		}
	        		break;
					default:
						// Marking an unsupported type as ended makes every later call for it
						// return false at once.
						syncMsgEndCache.put(contact, true);
						break;
	        		}
	
				}
				
			}
			}
			
		}
		
		return result;
		
	}
	
	
	
	/**
	 * 向server端获取用户同步消息
	 */
	private boolean sendGetUserSyncMsg(ChatContactBean contact) {
		
		long sessionid = contact.sessionId;
		ChatMsgKeyBean endChatmsgKey = MsgKeyManager.getInstance().getEndMsgKey(contact);
		
		// With no end key these stay 0 and the empty string. The check below then fails for any
		// begin timestamp of 0 or more, so no request is sent.
		long endTimeStamp = 0;
		long endMsgSeq = 0;
		String endMsgKey = "";
		
		if(endChatmsgKey!=null){
			
			endTimeStamp = endChatmsgKey.timeStamp;
			endMsgSeq = endChatmsgKey.seq;
			endMsgKey = endChatmsgKey.msgKey+"";
		}
		boolean result = false;
		ChatMsgKeyBean localKey = getBeginChatMsgKey(contact);
		
		// For example, a begin timestamp of 1000 and an end of 1500 sends a request, while equal
		// values of 1500 and 1500 send nothing. A contact with no begin key never syncs on this
		// path.
		if(localKey!=null && localKey.timeStamp < endTimeStamp)
		{
			
    		SimbaLog.v(TAG, String.format("发送获取指定用户[%s]的同步消息,timeStamp=%s,endTimeStamp=%s",
    				contact.getSessionId(),localKey.timeStamp,endTimeStamp));
    		
            AotImUserSyncCom.sendUserSynMsgCmd(sessionid,
                                               50L,
                                               localKey.timeStamp, localKey.seq, localKey.msgKey+"",
                                               endTimeStamp, endMsgSeq, endMsgKey);
            // Marks the contact as in flight and drops its cached begin key, so the next lookup
            // reads the database again.
            sendingQuene.add(contact);
            clearBeginCache(contact);
            result = true;
            
		}
		
		return result;
	}
	
	/**
	 * 向server端获取群和讨论组同步消息
	 */
	private boolean sendGetGroupSyncMsg(ChatContactBean contact) {

		if (contact == null) {
			return false;
		}
		
		// Only contacts with ccuserid 0 are synced on this path.
		if(contact.ccuserid!=0){
			return false;
		}
		
		// Checked again here even though sendGetSyncMsg already checked it.
		if(!AotImCom.getInstance().isOnLine()){
			
			return false;
		}
		
		ChatMsgKeyBean msgKey = MsgKeyManager.getInstance().getEndMsgKey(contact);
		
		long endTimeStamp = 0;
		long endMsgSeq = 0;
		String endMsgKey = "";
		
		if(msgKey!=null){
			
			endTimeStamp = msgKey.timeStamp;
			endMsgSeq = msgKey.seq;
			endMsgKey = msgKey.msgKey;
		}

        ChatMsgKeyBean localKey = getBeginChatMsgKey(contact);
        long beginTimeStamp = 0;
        // Unlike the user path, a missing begin key counts as timestamp 0. With no local key and
        // an end of 1500, the request is sent from 0.
        if(localKey!=null)
        {
            beginTimeStamp = localKey.timeStamp;
        }
        
        if (beginTimeStamp < endTimeStamp)
        {
    		SimbaLog.v(TAG, String.format("发送获取指定群和讨论组[%s]的同步消息,timeStamp=%s,endTimeStamp=%s",
    				contact.getSessionId(),beginTimeStamp,endTimeStamp));
    		
            // The group request takes only the begin timestamp; the begin seq and key are not
            // passed.
            AotImGroupSynCom.sendGroupSynMsg(contact.sessionId, 50L, beginTimeStamp, endTimeStamp, endMsgSeq, endMsgKey);
            
            sendingQuene.add(contact);
            clearBeginCache(contact);
            return true;
        }
        
		SimbaLog.v(TAG, String.format("指定群和讨论组[%s]的同步消息,timeStamp=%s > endTimeStamp=%s",
				contact.getSessionId(),beginTimeStamp,endTimeStamp));
        return false;
	
    }

    protected void clearBeginCache(ChatContactBean contactBean) {

    	if(beginCache.containsKey(contactBean)){
    		beginCache.remove(contactBean);
    	}
    }

	
	/**
	 * 向server获取部门群同步消息
	 */
	private boolean sendGetDepartSyncMsg(ChatContactBean contact) {
		
		if (contact == null)
		{
			return false;
		}
		
		if(contact.ccuserid!=0){
			return false;
		}
		
		ChatMsgKeyBean msgKey = MsgKeyManager.getInstance().getEndMsgKey(contact);
		
		long endTimeStamp = 0;
		long endMsgSeq = 0; 
		String endMsgKey = "";
		
		if(msgKey!=null){
			
			endTimeStamp = msgKey.timeStamp;
			endMsgSeq = msgKey.seq;
			endMsgKey = msgKey.msgKey;
		}
		
		ChatMsgKeyBean localKey = getBeginChatMsgKey(contact);
		
		if(localKey!=null){
			
			// The company is found through the department cache when the department is known.
			// Otherwise it is searched in the database using the session id as the clan id.
			DepartBean departBean = DepartCacheManager.getInstance().getDepart(contact.sessionId);
			
			CompanyBean companyBean;
			
			if(departBean==null){
				
                companyBean = DaoFactory.getInstance().
        				getCompanyDao().
        				searchByClanid(contact.getSessionId());
                
			}else{
				companyBean = CompanyCacheManager.getInstance().
									getCompany(departBean.enterId);
			}
			
			// Without a company there is no id or enterprise server id to send, so no request is
			// made.
			if(companyBean==null){
				return false;
			}
			
			if (localKey.timeStamp < endTimeStamp)
			{	
            	
	    		SimbaLog.v(TAG, String.format("发送获取指定部门群[%s]的同步消息,timeStamp=%s,endTimeStamp=%s",
	    				contact.getSessionId(),localKey.timeStamp,endTimeStamp));
	    		
	            AotImEntDepSynCom.sendGetDepartSynMsg(companyBean.id, contact.sessionId, 
	            		companyBean.getEntServerId(), localKey.timeStamp, endTimeStamp, endMsgSeq, endMsgKey);
	            
	            sendingQuene.add(contact);
	            clearBeginCache(contact);
	            return true;
			}else{
				
				SimbaLog.v(TAG, String.format("获取指定部门群[%s]的同步消息,timeStamp=%s>endTimeStamp=%s",
	    				contact.getSessionId(),localKey.timeStamp,endTimeStamp));
			}
			
		}
		
		return false;
		
	}

	/**
	 * Must run once a request has finished, or sendGetSyncMsg will never request this contact
	 * again.
	 */
	public void clearSendStatus(ChatContactBean contactBean){
		
		synchronized (sendingQuene) {
			
			if (sendingQuene.contains(contactBean))
			{
				sendingQuene.remove(contactBean);
			}
		}
	}
	
	/**
	 * Checks the cache first, then queries the database by sessionId, ccuserid and type. A null
	 * result is not cached, so a missing key is looked up in the database on every call.
	 */
	public ChatMsgKeyBean getBeginChatMsgKey(ChatContactBean contact){
		ChatMsgKeyBean localKey;

		if(beginCache.containsKey(contact)){
			
			localKey = beginCache.get(contact);
			
		}else{
			//Dao 数据库查询
			localKey = DaoFactory.getInstance().
					getChatMsgKeyDao().
					search(contact.sessionId, contact.ccuserid, contact.type);
			
			if(localKey!=null){
				beginCache.put(contact,localKey);
			}
		}
		
		return localKey;
	}

	public boolean isSyncMsgEnd(ChatContactBean contact){
		
		
		// A null contact is treated as already ended.
		return contact != null ? syncMsgEndCache.containsKey(contact):true;
		
	}
	
	public void setSyncMsgEnd(ChatContactBean contactBean,boolean isEnd){
		
		
		
		// Any call, even with isEnd false, makes isSyncMsgEnd return true for this contact
		// afterwards.
		syncMsgEndCache.put(contactBean, isEnd);
		
		if(contactBean!=null){
			
			if(contactBean.ccuserid==0){
				
				ChatMsgKeyBean msgKey = MsgKeyManager.getInstance().getEndMsgKey(contactBean);
				
				long endTimeStamp = 0;
				long endMsgSeq = 0;
				String endMsgKey = "";
				
				if(msgKey!=null){
					endTimeStamp = msgKey.timeStamp;
					endMsgSeq = msgKey.seq;
					endMsgKey = msgKey.msgKey;
				}
				
				
				ChatMsgKeyBean localKey = getBeginChatMsgKey(contactBean);
				// Moves the begin key up to the end timestamp. For example, a begin of 1000 with
				// an end of 1500 stores 1500, so later checks of 1500 against 1500 send no further
				// request.
				if (localKey != null && localKey.timeStamp < endTimeStamp)
				{
					// localKey is the object held in beginCache, so the cached copy changes too.
					localKey.timeStamp = endTimeStamp;
					localKey.sessionid = contactBean.sessionId;
					localKey.ccuserid = contactBean.ccuserid;
					localKey.contactType = contactBean.type;
					
					// The identity fields are filled in first so the insert writes the key for
					// this contact.
					DaoFactory.getInstance().getChatMsgKeyDao().insert(localKey);
				}
			}
			
		}
	}
	
	
}
