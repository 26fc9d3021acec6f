/*
 * Counts unread pushed messages per message type in one shared map. Every method locks the same
 * instance, so addition and subtraction read and write a count in one step. A type never counted
 * reads as 0.
 */
package cn.calnotra.im.msg;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息未读数: the unread count of each kind of pushed message.
 */
public class PushMsgObserver {

	private static final PushMsgObserver instance = new PushMsgObserver();

	private final Map<String, Integer> msgCounts = new HashMap<String, Integer>();

	public static PushMsgObserver getInstance() {
		return instance;
	}

	public synchronized void putMsgCount(String msgType, int count) {
		msgCounts.put(msgType, count);
	}

	public synchronized void addition(String msgType) {
		putMsgCount(msgType, count(msgType) + 1);
	}

	/** Never below 0. */
	public synchronized void subtraction(String msgType) {
		// For example, a count of 0 stays 0 instead of dropping to -1.
		putMsgCount(msgType, Math.max(0, count(msgType) - 1));
	}

	public synchronized void clear() {
		msgCounts.clear();
	}

	public synchronized int count(String msgType) {
		Integer count = msgCounts.get(msgType);
		return count == null ? 0 : count;
	}
}
