/*
 * Holds response callbacks in two maps: one keyed by request id and one keyed by event code. A
 * caller registers a callback with put, which draws a fresh id from a shared counter, or with
 * putEventCode. A response handler later fetches it with getCallback or getEventCodeCallback. Each
 * lookup also removes the entry, so a callback is handed out once per registration. clear empties
 * both maps.
 */
package cn.calnotra.im.observer;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AotImEventCallbackManager {
	
	private static AotImEventCallbackManager instance; 
	/**
	 * Static and starting at zero, so the first id handed out is 1, then 2, and ids keep rising
	 * across every instance.
	 */
	private static AtomicLong mSequenceGenerator = new AtomicLong();
	
	public static AotImEventCallbackManager getInstance() {
		if(instance == null) {
			instance = new AotImEventCallbackManager(); 
		}
		return instance; 
	}
	
	public HashMap<Long, AotImEventCallbackInterface> mCache = new HashMap<Long, AotImEventCallbackInterface>();
	/**
	 * 根据EvCode的值取出缓存中对应的callback
	 */
	public HashMap<Long, AotImEventCallbackInterface> mEventCodeCache = new HashMap<Long, AotImEventCallbackInterface>();
	
	/**
	 * A callback already stored under the same id is replaced without notice.
	 */
	public void put(long requestId, AotImEventCallbackInterface callback) {
		mCache.put(requestId, callback);
	}
	
	public long put(AotImEventCallbackInterface callback) {
		long requestId = getSequenceNumber();
		put(requestId, callback);
		return requestId;
	}
	
	public void putEventCode(long evCode, AotImEventCallbackInterface callback) {
		mEventCodeCache.put(evCode, callback);
	}
	
	public void removeEventCodeCallback(long evCode) {
		if(mEventCodeCache.containsKey(evCode)) {
			mEventCodeCache.remove(evCode);
		}
	}
	

	
	public boolean isContain(long requestId) {
		return mCache.containsKey(requestId);
	}
	
	/**
	 * 获取UserKey 
	 */
	public static long getSequenceNumber() { 
        return mSequenceGenerator.incrementAndGet(); 
    } 
	
	public void remove(long requestId) {
		if(mCache.containsKey(requestId)) {
			mCache.remove(requestId);
		}
	}
	
	public AotImEventCallbackInterface getCallback(long requestId) {
		
		AotImEventCallbackInterface mCallback = null;
		
		if(isContain(requestId)) {
			mCallback = mCache.get(requestId);
			// Removing on read means a second response with the same id gets null.
			mCache.remove(requestId);
		}
		
		return mCallback; 
	}
	
	public AotImEventCallbackInterface getEventCodeCallback(long evCode) {
		
		AotImEventCallbackInterface mCallback = null;
		
		if(mEventCodeCache.containsKey(evCode)) {
			mCallback = mEventCodeCache.get(evCode);
			// Event-code callbacks are one-shot in the same way and must be registered again to be
			// found.
			mEventCodeCache.remove(evCode);
		}
		
		return mCallback; 
	}
	
	
	public void clear() {
		mCache.clear();
		mEventCodeCache.clear(); 
	}

}
