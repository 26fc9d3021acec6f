package cn.calnotra.im.util;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.db.DaoFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat messages already stored, and storing a batch of synced ones.
 */
public class ChatMessageDbUtil {

	public static boolean validateLocalMsg(SimbaChatMessage msg) {
		SimbaChatMessage stored = DaoFactory.getInstance().getChatRecordDao().searchByMsgid(msg.id);
		return stored != null && msg.id != null && msg.id.equals(stored.id);
	}

	/**
	 * Stores the messages of the list not stored yet.
	 */
	public static void insertChatMsg(List<SimbaChatMessage> msgs) {
		if (msgs == null) {
			return;
		}
		List<SimbaChatMessage> list = new ArrayList<SimbaChatMessage>();
		for (SimbaChatMessage msg : msgs) {
			if (!validateLocalMsg(msg)) {
				list.add(msg);
			}
		}
		DaoFactory.getInstance().getChatRecordDao().inserts(list);
	}
}
