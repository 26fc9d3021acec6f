/*
 * Keeps one shared, lazily created table of recent-contact message keys reported by the server,
 * indexed by session id. add stores or replaces an entry, get looks one up, and the static clear
 * empties the table while keeping the instance.
 */
package cn.calnotra.im.model;

import android.util.SparseArray;

import cn.calnotra.bean.ChatMsgKeyBean;

public class ServerRecentContacts {
	private static final String TAG = ServerRecentContacts.class.getName();
	
	private static volatile ServerRecentContacts instance = null;
	private SparseArray<ChatMsgKeyBean> keys;
	
	private ServerRecentContacts(){
		keys = new SparseArray<ChatMsgKeyBean>();
	}
	
	/**
	 * 获取单例对象
	 * @return	单例
	 */
	public static ServerRecentContacts getInstance(){
		if(instance == null){	
			synchronized(ServerRecentContacts.class){
				if(instance == null){
					instance = new ServerRecentContacts();	
				}
			}
		}
		return instance;
	}
	
	/**
	 * 添加服务端近期联系人
	 * @param chatMsgKey    服务端近期联系人
	 */
	public void add(ChatMsgKeyBean chatMsgKey) {
		// sessionid is cast to int to form the key, so get must be passed that same int value; a
		// second add with the same id replaces the earlier bean.
		keys.put((int)chatMsgKey.sessionid, chatMsgKey);
	}
	
	/**
	 * 清空服务端近期联系人
	 */
	public static void clear(){
		
		if(instance != null){
			
			if(instance.keys != null){
				instance.keys.clear();
			}
		}
	}
	
	/**
	 * 获取服务端近期联系人
	 * @param userid	用户ID
	 * @return
	 */
	public ChatMsgKeyBean get(int userid) {
		int index = keys.indexOfKey(userid);
		// indexOfKey returns a negative value for an absent key, and that case yields null.
		return index >= 0 ? keys.valueAt(index) : null;
	}
	
	public SparseArray<ChatMsgKeyBean> getSparseArray() {
		// Returns the live array, so changes made through it alter this table directly.
		return this.keys;
	}
}
