/*
 * Works out whether a chat contact has server messages that were not yet synced locally, and if so
 * sends a request for them. For each contact it compares the locally synced timestamp in
 * chatMsgKeyCache, loaded from the database by initChatMsgKeyCache, with the server's end key from
 * MsgKeyManager, and sends a user, group or department command when the local one is older. A
 * contact with a request sent stays in sendingQuene until clearSendStatus, which blocks repeat
 * requests. setSyncMsgEnd marks the contact finished and moves its local key up to the end key.
 */
package cn.calnotra.im.model;

import cn.calnotra.AotImSvc;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ChatMsgKeyBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.cache.MsgKeyManager;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImEntDepSynCom;
import cn.calnotra.im.com.AotImGroupSynCom;
import cn.calnotra.im.com.AotImUserSyncCom;
import cn.calnotra.util.SimbaLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncMsgQuery {

	private static final String TAG = SyncMsgQuery.class.getName();

	private static volatile SyncMsgQuery instance = null;

	/**
	 * Shared by all callers and guarded by synchronizing on the set itself; it holds contacts
	 * whose sync request has been sent and not yet cleared.
	 */
	private static final HashSet<ChatContactBean> sendingQuene = new HashSet<ChatContactBean>();
	
	/**
	 * Only the presence of a key is checked by isSyncMsgEnd, so a contact stored with false still
	 * counts as finished.
	 */
	private Map<ChatContactBean, Boolean> syncMsgEndCache = new ConcurrentHashMap<ChatContactBean, Boolean>();
	
	/**
	 * Starts as a HashMap; initChatMsgKeyCache clears it in place rather than replacing it, unless
	 * it is null.
	 */
	private Map<ChatContactBean, ChatMsgKeyBean> chatMsgKeyCache = new HashMap<ChatContactBean, ChatMsgKeyBean>();
	
	private SyncMsgQuery() {
	}

	public void initChatMsgKeyCache(){
		// Until this runs the cache is empty, so every contact looks unsynced and requests start
		// from timestamp 0 (for groups, from the join date).
		List<ChatMsgKeyBean> list = DaoFactory.getInstance().getChatMsgKeyDao().searchAll();
		if(chatMsgKeyCache != null){
			chatMsgKeyCache.clear();
		}else{
			chatMsgKeyCache = new ConcurrentHashMap<ChatContactBean, ChatMsgKeyBean>();
		}
		
		if(list != null){
			for (ChatMsgKeyBean chatMsgKeyBean : list) {
				// Null rows from the DAO are skipped.
				if(chatMsgKeyBean != null)
					chatMsgKeyCache.put(chatMsgKeyBean.getChatContact(), chatMsgKeyBean);
			}
		}
	}
	
	public ChatMsgKeyBean getChatMsgKeyBean(ChatContactBean chatContactBean){
		if(chatMsgKeyCache != null && chatContactBean != null && chatMsgKeyCache.containsKey(chatContactBean))
			return chatMsgKeyCache.get(chatContactBean);
		else
			return null;
	}
	
	public void putChatMsgKeyBean(ChatMsgKeyBean chatMsgKeyBean){
		chatMsgKeyCache.put(chatMsgKeyBean.getChatContact(), chatMsgKeyBean);
	}
	
	/**
	 * Resets the finished flags and the sending set, but leaves chatMsgKeyCache and the instance
	 * in place.
	 */
	public static void clear() {
		if (instance != null) {
			if (instance.syncMsgEndCache != null) {
				instance.syncMsgEndCache.clear();
			}
			if (sendingQuene != null) {
				synchronized (sendingQuene) {
					sendingQuene.clear();
				}
			}
		}
	}

	/**
	 * 获取单例对象
	 * 
	 * @return 单例
	 */
	public static SyncMsgQuery getInstance() {
		if (instance == null) {
			synchronized (SyncMsgQuery.class) {
				if (instance == null) {
					instance = new SyncMsgQuery();
				}
			}
		}
		return instance;
	}

	/**
	 * 发送获取消息命令
	 * 
	 * @param contact
	 *            ChatContactBean 通信对象
	 * 
	 * @return
	 */
	public boolean sendGetSyncMsg(ChatContactBean contact) {
		if (contact == null) {
			return false;
		}

		// The duplicate check, the send and the add to sendingQuene all run under this lock, so
		// two threads cannot both send for one contact; the private send methods depend on the
		// caller holding it.
		synchronized (sendingQuene) {
		if (sendingQuene.contains(contact)) {
			return false;
		}

		boolean result = false;
		// Returns false without sending when the connection is not online or the contact is
		// already marked finished.
		if (AotImCom.getInstance().isOnLine() && !isSyncMsgEnd(contact)) {
			switch (contact.type) {
			case 1:
				result = sendGetUserSyncMsg(contact);
				break;
			case 2:
			case 3:
				result = sendGetGroupSyncMsg(contact);
				break;
			case 4:
				result = sendGetDepartSyncMsg(contact);
				break;
			case 7:
				// Type 7 overwrites the caller's bean with the current user id before syncing it
				// as a user contact.
				contact.sessionId = GlobalVarData.getInstance().getCurrentUserId();
				result = sendGetUserSyncMsg(contact);
				break;
			default:
				// Unknown types are marked finished so later calls skip them straight away.
				syncMsgEndCache.put(contact, true);
				break;
			}
		}
		return result;
		}
	}

	/**
	 * 发送获取用户同步消息命令
	 * 
	 * @param contact
	 *            ChatContactBean
	 * @return
	 */
	private boolean sendGetUserSyncMsg(ChatContactBean contact) {
		boolean result = false;
		long sessionid = contact.sessionId;
		
		// With no server end key, the end timestamp stays 0 and no request is sent.
		ChatMsgKeyBean endChatmsgKey = MsgKeyManager.getInstance().getEndMsgKey(contact);
		// 最后一条消息时间戳
		long endTimeStamp = 0;
		long endMsgSeq = 0;
		String endMsgKey = "";
		if(endChatmsgKey != null){
			endTimeStamp = endChatmsgKey.timeStamp;
			endMsgSeq = endChatmsgKey.seq;
			endMsgKey = "" + endChatmsgKey.msgKey;
		}
		// 本地已同步的消息时间戳
		ChatMsgKeyBean localKey = getChatMsgKeyBean(contact);
		
		long beginTimeStamp = 0;
		if(localKey != null){
			beginTimeStamp = localKey.timeStamp;
		}

		// 小于表示有需要同步的消息
		if (beginTimeStamp < endTimeStamp) {
			SimbaLog.i(TAG, String.format(
					"发送获取指定用户[%s]的同步消息,timeStamp=%s,endTimeStamp=%s",
					contact.getSessionId(), beginTimeStamp, endTimeStamp));

			AotImUserSyncCom.sendUserSynMsgCmd(sessionid,
					AotImUserSyncCom.MSG_MAX_COUNT, beginTimeStamp,
					endTimeStamp, endMsgSeq, endMsgKey);
			result = true;
			// Added only when a command was actually sent; clearSendStatus removes it.
			sendingQuene.add(contact);
		}
		return result;

	}

	/**
	 * 发送获取群和讨论组同步消息命令
	 * 
	 * @param contact
	 *            ChatContactBean 通信对象
	 * 
	 * @return
	 */
	private boolean sendGetGroupSyncMsg(ChatContactBean contact) {
		boolean result = false;
		if (contact == null) {
			return result;
		}

		// Contacts with a non-zero ccuserid never get a group sync.
		if (contact.ccuserid != 0) {
			return result;
		}

		if (!AotImCom.getInstance().isOnLine()) {
			return result;
		}

		ChatMsgKeyBean msgKey = MsgKeyManager.getInstance().getEndMsgKey(contact);
		// 最后一条同步消息
		long endTimeStamp = 0;
		long endMsgSeq = 0;
		String endMsgKey = "";
		if(msgKey != null){
			endTimeStamp = msgKey.timeStamp;
			endMsgSeq = msgKey.seq;
			endMsgKey = msgKey.msgKey;
		}
		// 本地已同步的消息
		ChatMsgKeyBean localKey = getChatMsgKeyBean(contact);
		long beginTimeStamp = 0;
		// 起始时间戳取入群时间与本地时间戳中较大者
		GroupBean group = GroupCacheManager.getInstance().getGroup((int)contact.sessionId);
		if (group != null) {
			// Starts from the group's join date; with add_date 2000 and a local 1500 the start
			// stays 2000, and with a local 2500 it becomes 2500.
			beginTimeStamp = group.add_date;
		}
		if(localKey != null && beginTimeStamp <= localKey.timeStamp){
			beginTimeStamp = localKey.timeStamp;
		}
		// 小于表示有需要同步的消息
		if (beginTimeStamp < endTimeStamp) {
			SimbaLog.i(TAG, String.format(
					"发送获取指定群和讨论组[%s]的同步消息,timeStamp=%s,endTimeStamp=%s",
					contact.getSessionId(), beginTimeStamp, endTimeStamp));
			AotImGroupSynCom.sendGroupSynMsg(contact.sessionId,
					AotImSvc.MSG_MAX_COUNT, beginTimeStamp, endTimeStamp,
					endMsgSeq, endMsgKey);
			result = true;
			sendingQuene.add(contact);
		}

		return result;
	}

	/**
	 * 发送获取部门同步消息命令
	 * 
	 * @param contact
	 *            ChatContactBean 通信对象
	 * 
	 * @return
	 */
	private boolean sendGetDepartSyncMsg(ChatContactBean contact) {
		boolean result = false;
		if (contact == null) {
			return result;
		}

		if (contact.ccuserid != 0) {
			return result;
		}

		ChatMsgKeyBean remoteKey = MsgKeyManager.getInstance().getEndMsgKey(contact);
		
		// 最后一条同步消息
		long endTimeStamp = 0;
		long endMsgSeq = 0;
		String endMsgKey = "";
		if(remoteKey != null){
			endTimeStamp = remoteKey.timeStamp;
			endMsgSeq = remoteKey.seq;
			endMsgKey = remoteKey.msgKey;
		}
		
		// 本地已同步的消息
		ChatMsgKeyBean localKey = getChatMsgKeyBean(contact);
		
		long beginTimeStamp = 0;
		if (localKey != null) {
			beginTimeStamp = localKey.timeStamp;
		}

		// 上次同步消息时间戳，小于当前时间戳
		if (beginTimeStamp < endTimeStamp) {
			// The company comes from the department's enterId, or, if the department is not
			// cached, from a company database lookup by the session id.
			DepartBean departBean = DepartCacheManager.getInstance().getDepart(contact.sessionId);
			CompanyBean companyBean = null;
			if (departBean == null) {
				companyBean = DaoFactory.getInstance().getCompanyDao().searchByClanid(contact.getSessionId());
			} else {
				companyBean = CompanyCacheManager.getInstance().getCompany(departBean.enterId);
			}
			
			// Without a company no command is sent and the contact is not marked as sending.
			if (companyBean == null) {
				return result;
			}
			
			SimbaLog.i(TAG, String.format("发送获取指定部门群[%s]的同步消息,timeStamp=%s,endTimeStamp=%s", contact.getSessionId(), beginTimeStamp, endTimeStamp));
			
			// The company id and its server id go with the department id in the command.
			AotImEntDepSynCom.sendGetDepartSynMsg(companyBean.id, contact.sessionId, companyBean.getEntServerId(), beginTimeStamp, endTimeStamp, endMsgSeq, endMsgKey);
			result = true;
			sendingQuene.add(contact);
		} 
		
		return result;
	}

	/**
	 * 清除联系人的同步发送中标志
	 * 
	 * @param contactBean
	 */
	public void clearSendStatus(ChatContactBean contactBean) {
		synchronized (sendingQuene) {
			if (sendingQuene.contains(contactBean)) {
				sendingQuene.remove(contactBean);
			}
		}
	}
	
	public boolean isSyncMsgEnd(ChatContactBean contact){
		// A null contact counts as finished, which makes sendGetSyncMsg skip it.
		if(contact == null) return true;
		return syncMsgEndCache.containsKey(contact);
	}
	
	public void setSyncMsgEnd(ChatContactBean contactBean, boolean isEnd){
		syncMsgEndCache.put(contactBean, isEnd);
		// Only contacts with ccuserid 0 move their local key forward.
		if(contactBean != null && contactBean.ccuserid == 0){
			ChatMsgKeyBean msgKey = MsgKeyManager.getInstance().getEndMsgKey(contactBean);
			long endTimeStamp = 0;
			if(msgKey != null){
				endTimeStamp = msgKey.timeStamp;
				long endMsgSeq = msgKey.seq;
				String endMsgKeyValue = msgKey.msgKey;
			}
			ChatMsgKeyBean localKey = getChatMsgKeyBean(contactBean);
			if(localKey != null){
				// The local key only moves forward; with local 1000 and end 1500 it becomes 1500
				// and is written to the database together with the contact's session fields.
				if(localKey.timeStamp < endTimeStamp){
					localKey.timeStamp = endTimeStamp;
					localKey.sessionid = contactBean.sessionId;
					localKey.ccuserid = contactBean.ccuserid;
					localKey.contactType = contactBean.type;
					DaoFactory.getInstance().getChatMsgKeyDao().insert(localKey);
				}
			}else{
				if(msgKey != null){
					// With no local key, the server key is written to the database and added
					// to chatMsgKeyCache.
					DaoFactory.getInstance().getChatMsgKeyDao().insert(msgKey);
					chatMsgKeyCache.put(contactBean, msgKey);
				}
			}
		}
	}
}
