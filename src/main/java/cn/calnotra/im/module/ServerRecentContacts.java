/*
 * A process-wide singleton that holds chat message keys in a SparseArray indexed by session id.
 * Callers add keys one at a time and read the whole array through getSparseArray. The static clear
 * empties the array but keeps the instance.
 */
package cn.calnotra.im.module;

import android.util.SparseArray;

import cn.calnotra.bean.ChatMsgKeyBean;
import cn.calnotra.util.SimbaLog;

public class ServerRecentContacts {
	
	private static final String TAG = ServerRecentContacts.class.getName();
	private static volatile ServerRecentContacts instance = null;
	private SparseArray<ChatMsgKeyBean> keys ;
	
	private ServerRecentContacts() {
		keys = new SparseArray<ChatMsgKeyBean>();
	}

	public static ServerRecentContacts getInstance() {

		if (instance == null) {

			synchronized (ServerRecentContacts.class) {

				if (instance == null) {
					instance = new ServerRecentContacts();
				}
			}
		}

		return instance;
	}
	
	public void add(ChatMsgKeyBean chatMsgKey){
		SimbaLog.i(TAG, String.format("[add] userid=%s", chatMsgKey.sessionid));
		// The key is sessionid cast to int, so only its low 32 bits count. A second put with the
		// same key replaces the earlier entry.
		keys.put((int)chatMsgKey.sessionid, chatMsgKey);
	}
	
	public static void clear(){
		
		if(instance!=null){
			if(instance.keys!=null){
				instance.keys.clear();
			}
		}
	}
	
	public SparseArray<ChatMsgKeyBean> getSparseArray(){
		
		return keys;
	}
	
}
