package cn.calnotra.cache;

import android.widget.TextView;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.db.DaoFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话的最后一条消息: the text shown under each conversation, read from the stored messages on a
 * miss.
 */
public class LastMsgCacheManager {

	private static final LastMsgCacheManager instance = new LastMsgCacheManager();

	private final Map<ChatContactBean, String> lastMsgs = new ConcurrentHashMap<ChatContactBean, String>();

	public static LastMsgCacheManager getInstance() {
		return instance;
	}

	public void putCache(ChatContactBean contact, String lastMsg) {
		if (lastMsg != null) {
			lastMsgs.put(contact, lastMsg);
		}
	}

	public void clear(ChatContactBean contact) {
		lastMsgs.remove(contact);
	}

	/** The conversation's last message, shown on the view when one is given. */
	public String getLastMsg(ChatContactBean contact, TextView view) {
		String lastMsg = lastMsgs.get(contact);
		if (lastMsg == null) {
			SimbaChatMessage msg = DaoFactory.getInstance().getChatRecordDao().searchLastSingleMsg(contact.sessionId, contact.ccuserid, contact.type);
			lastMsg = msg == null || msg.id == null ? "" : msg.mContent;
			putCache(contact, lastMsg);
		}
		if (view != null) {
			view.setText(lastMsg);
		}
		return lastMsg;
	}
}
