/*
 * A process-wide singleton that keeps, for each chat contact, the synced messages received for it,
 * in arrival order. Messages are appended per contact, and the newest one can be dropped again.
 * The instance methods are synchronized on the singleton. The static clear also discards the
 * instance, so the next getInstance builds an empty one.
 */
package cn.calnotra.im.module;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncMsgQuene {

	private static volatile SyncMsgQuene instance = null;
	/**
	 * Each value is a CopyOnWriteArrayList, so a caller can iterate a returned list while add
	 * appends to it.
	 */
	private ConcurrentHashMap<ChatContactBean, List<SimbaChatMessage>> mCache;

	private SyncMsgQuene() {

		mCache = new ConcurrentHashMap<ChatContactBean, List<SimbaChatMessage>>();
	}

	public static SyncMsgQuene getInstance() {

		if (instance == null) {

			synchronized (SyncMsgQuene.class) {

				if (instance == null) {
					instance = new SyncMsgQuene();
				}
			}
		}

		return instance;
	}

	public static void clear() {

		if (instance != null) {

			instance.mCache.clear();
			// Nulling the instance makes later getInstance calls start from a new, empty cache.
			instance = null;
		}

	}

	public synchronized void add(SimbaChatMessage msg) {

		List<SimbaChatMessage> list;

		if (!mCache.containsKey(msg.getContact())) {

			list = new CopyOnWriteArrayList<SimbaChatMessage>();

		} else {

			list = mCache.get(msg.getContact());

		}
		// Covers the case where the entry disappears between the containsKey check and the get,
		// for example through the static clear, which is not synchronized.
		if (list == null) {

			list = new CopyOnWriteArrayList<SimbaChatMessage>();
		}

		list.add(msg);

		// Putting the same list back is harmless when it was already stored. For a new contact,
		// this put stores the list for the first time.
		mCache.put(msg.getContact(), list);
	}

	public synchronized List<SimbaChatMessage> getList(ChatContactBean contact) {

		// Returns the live list, or null when the contact has no entry.
		return mCache.containsKey(contact) ? mCache.get(contact) : null;
	}

	public synchronized void clear(ChatContactBean contact) {

		if (mCache.containsKey(contact)) {
			mCache.remove(contact);
		}
	}
	
	public synchronized void removeLastSynMsg(ChatContactBean contact) {

		if(mCache.containsKey(contact)){
			
			List<SimbaChatMessage> list = mCache.get(contact);
			if(list!=null&&list.size()>0){
				// Removes the most recently appended message. For [m1, m2, m3], this leaves [m1,
				// m2].
				list.remove(list.size()-1);
			}
		}
	}

	public synchronized List<SimbaChatMessage> getLastSyncMsg(ChatContactBean contact) {

		// Returns the same whole list as getList, not only its last element.
		return mCache.containsKey(contact) ? mCache.get(contact) : null;
	}
	

}
