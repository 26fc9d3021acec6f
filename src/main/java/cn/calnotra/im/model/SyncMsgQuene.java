/*
 * Caches the messages gathered by sync for each chat contact, keyed by ChatContactBean, in a
 * single lazily created instance. add inserts into a per-contact CopyOnWriteArrayList, getList and
 * getLastSyncMsg return that live list, and removeLastSynMsg trims its tail. Instance methods are
 * synchronized on the object.
 */
package cn.calnotra.im.model;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncMsgQuene {
	
	private static volatile SyncMsgQuene instance = null;
	
	private ConcurrentHashMap<ChatContactBean, List<SimbaChatMessage>> mCache = null;
	
	private SyncMsgQuene(){
		mCache = new ConcurrentHashMap<ChatContactBean, List<SimbaChatMessage>>();
	}
	
	/**
	 * 获取单例对象
	 * @return	单例
	 */
	public static SyncMsgQuene getInstance(){
		if(instance == null){	
			synchronized(SyncMsgQuene.class){
				if(instance == null){
					instance = new SyncMsgQuene();	
				}
			}
		}
		return instance;
	}
	
	public static void clear(){
		if(instance != null){
			// Emptying the map and then dropping the instance means the next getInstance builds a
			// new empty cache; a caller still holding the old reference keeps working on the
			// emptied old object.
			instance.mCache.clear();
			instance = null;
		}
	}
	
	public synchronized void add(SimbaChatMessage myChatMessage,int position) 
	{
		List<SimbaChatMessage> msgList;
		// A contact with no entry gets a new list, which the put below stores.
		if(!mCache.containsKey(myChatMessage.getContact())){
			msgList = new CopyOnWriteArrayList<SimbaChatMessage>();
		}else{
			msgList = mCache.get(myChatMessage.getContact());
		}
		if(msgList == null){
			msgList = new CopyOnWriteArrayList<SimbaChatMessage>();
		}
		// position must be between 0 and the list size, or add throws IndexOutOfBoundsException; 0
		// places the message ahead of all earlier ones.
		msgList.add(position, myChatMessage);
		
		mCache.put(myChatMessage.getContact(), msgList);
	}
	
	/**
	 * Returns null for an unknown contact, otherwise the stored list itself rather than a copy.
	 */
	public synchronized List<SimbaChatMessage> getList(ChatContactBean contact){
		List<SimbaChatMessage> msgList = null;
		if(mCache.containsKey(contact)){
			msgList = mCache.get(contact);
			
		}
		return msgList;
	}

	public synchronized void clear(ChatContactBean contact) {
		if(mCache.containsKey(contact)){
			mCache.remove(contact);
		}
	}
	
	/**
	 * Removes the entry at the highest index; an empty or missing list leaves the cache unchanged.
	 */
	public synchronized void removeLastSynMsg(ChatContactBean contact) {
		if(mCache.containsKey(contact)){
			List<SimbaChatMessage> msgList = mCache.get(contact);
			if(msgList!=null&&msgList.size()>0){
				msgList.remove(msgList.size()-1);
			}
		}
	}
	
	public synchronized List<SimbaChatMessage> getLastSyncMsg(ChatContactBean chatContactBean){
		if(mCache.containsKey(chatContactBean)){
			return mCache.get(chatContactBean);
		}
		return null;
	}

}
