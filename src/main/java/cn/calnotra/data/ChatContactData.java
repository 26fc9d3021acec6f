package cn.calnotra.data;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.SimbaTeamUtil;
import cn.fxtone.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人(会话列表): the stored conversations, pinned first then newest first, kept in memory.
 */
public class ChatContactData {

	private static final ChatContactData instance = new ChatContactData();

	private List<ChatContactBean> contacts = new ArrayList<ChatContactBean>();

	public static ChatContactData getInstance() {
		return instance;
	}

	public synchronized List<ChatContactBean> getChatContacts() {
		return new ArrayList<ChatContactBean>(contacts);
	}

	/** Reads the list again from the database. */
	public synchronized void initChatContacts() {
		contacts = DaoFactory.getInstance().getChatContactDao().searchContact();
	}

	/** After login the user's help messages are added first (once per account). */
	public void initChatContacts(boolean isLogin) {
		if (isLogin) {
			SimbaTeamUtil.initSimbaTeam();
		}
		initChatContacts();
	}

	public synchronized void removeContact(ChatContactBean contact) {
		contacts.remove(contact);
		DaoFactory.getInstance().getChatContactDao().deleteContact(contact);
	}

	/**
	 * Stores the conversation in place of the one with the same key, keeping its pin, and reads
	 * the list again.
	 */
	public void replaceContact(ChatContactBean contact) {
		ChatContactBean stored = DaoFactory.getInstance().getChatContactDao().searchContact(contact.sessionId, contact.ccuserid, contact.type);
		if (contact.equals(stored)) {
			contact.setTop = stored.setTop;
		}
		DaoFactory.getInstance().getChatContactDao().insert(contact);
		initChatContacts();
	}

	/** The send status of the conversation's last message. */
	public synchronized void updateContactMsgSendStatus(ChatContactBean contact) {
		for (ChatContactBean item : contacts) {
			if (item.equals(contact) && contact.msgid != null && contact.msgid.equals(item.msgid)) {
				item.msgSendStatus = contact.msgSendStatus;
			}
		}
		DaoFactory.getInstance().getChatContactDao().updateChatContactByMsgStatus(contact);
	}

	/** Removes the old help conversation (SimbaTeamBean). */
	public synchronized void removeSimbaTeam() {
		String name = SimbaApplication.mContext.getString(R.string.user_help);
		for (ChatContactBean contact : DaoFactory.getInstance().getChatContactDao().searchContact()) {
			if (name.equals(contact.contactName)) {
				removeContact(contact);
			}
		}
	}
}
