/*
 * Keeps one shared concurrent map from a conversation to the latest message that mentions the
 * user; put replaces any earlier message of the same contact.
 */
package cn.calnotra.cache;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @我的消息: the latest message of each conversation that mentions the user.
 */
public class ATCacheManager {

	private static final ATCacheManager instance = new ATCacheManager();

	private final Map<ChatContactBean, SimbaChatMessage> messages = new ConcurrentHashMap<ChatContactBean, SimbaChatMessage>();

	public static ATCacheManager getInstance() {
		return instance;
	}

	public void put(ChatContactBean contact, SimbaChatMessage message) {
		// ConcurrentHashMap throws on a null contact or message.
		messages.put(contact, message);
	}
}
