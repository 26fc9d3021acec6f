/*
 * Tracks a send status per message id and lets one listener per id wait for the next change.
 * put(msgid, status) records the status and, if a listener is registered, posts its refresh to the
 * main thread and removes it afterwards, so each listener fires at most once. get returns -1 for
 * unknown or empty ids, and remove and clear drop both statuses and listeners.
 */
package cn.calnotra.cache;

import android.os.Handler;
import android.os.Looper;

import cn.calnotra.util.TextUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @说明 消息发送状态缓存
 * 
 */
public class MessageSendStatusCache {

	private static MessageSendStatusCache instance = null;

	private MessageSendStatusCache() {
	}

	private Map<String, MessageSendStatusListener> callMap = Collections
			.synchronizedMap(new HashMap<String, MessageSendStatusListener>());

	public static MessageSendStatusCache getInstance() {
		if (instance == null) {
			instance = new MessageSendStatusCache();
		}
		return instance;
	}

	public Map<String, Integer> mCahce = new HashMap<String, Integer>();

	/**
	 * Bound to the main looper, so refresh runs on the UI thread whatever thread called put.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void clear() {
		this.mCahce.clear();
		this.callMap.clear();
	}

	public void put(String msgid, int status) {
		if (!TextUtil.isEmpty(msgid)) {
			mCahce.put(msgid, status);
			callback(msgid, status);
		}
	}

	public int get(String msgid) {
		if (!TextUtil.isEmpty(msgid) && mCahce.containsKey(msgid)) {
			return mCahce.get(msgid);
		}
		return -1;
	}

	public void remove(String msgid) {
		if (TextUtil.isEmpty(msgid)) {
			return;
		}
		if (mCahce.containsKey(msgid)) {
			mCahce.remove(msgid);
		}
		if (callMap.containsKey(msgid)) {
			callMap.remove(msgid);
		}
	}

	public void put(String msgid, MessageSendStatusListener listener) {
		callMap.put(msgid, listener);
	}

	public void callback(final String msgid, int status) {
		if (callMap.containsKey(msgid)) {
			final MessageSendStatusListener listener = callMap.get(msgid);
			if (listener != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.refresh(msgid);
						callMap.remove(msgid);
					}
				});
			}
		}
	}

	public interface MessageSendStatusListener {
		public void refresh(String msgid);
	}

}
