package cn.calnotra.im.msg;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.util.ChatMessageDbUtil;
import cn.calnotra.receiver.AotImCallReceiverHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages the user has not seen yet: chat messages per conversation (stored as they come),
 * system messages, and business pushes per message type, each type a conversation. Each arrival
 * refreshes the screens through broadcast 256.
 */
public class MsgQueue {

	private static final String NOTICE_TYPE = "通知公告";

	private static MsgQueue instance;

	private final Map<ChatContactBean, List<SimbaChatMessage>> chatMsgs = new HashMap<ChatContactBean, List<SimbaChatMessage>>();
	private final List<SysMsgBean> sysMsgs = new ArrayList<SysMsgBean>();
	private final Map<String, List<PushMessageBean>> pushMsgs = new HashMap<String, List<PushMessageBean>>();

	public static synchronized MsgQueue getInstance() {
		if (instance == null) {
			instance = new MsgQueue();
		}
		return instance;
	}

	/**
	 * Stores a chat message, puts it first in its conversation and queues it unseen. False when
	 * the message was stored before, so that it is neither shown nor notified again.
	 */
	public boolean notifyObservers(SimbaChatMessage msg) {
		if (ChatMessageDbUtil.validateLocalMsg(msg)) {
			return false;
		}
		DaoFactory.getInstance().getChatRecordDao().insert(msg);
		replaceContact(msg.getContact(true));
		synchronized (this) {
			if (msg.mShow == 0) {
				List<SimbaChatMessage> list = chatMsgs.get(msg.getContact());
				if (list == null) {
					chatMsgs.put(msg.getContact(), list = new ArrayList<SimbaChatMessage>());
				}
				list.add(msg);
			}
		}
		AotImCallReceiverHandle.sendBroadcast(256);
		return true;
	}

	/**
	 * Makes the message its conversation's last one, unless the stored one is newer: offline and
	 * sync pages come newest first.
	 */
	private static void replaceContact(ChatContactBean contact) {
		ChatContactBean stored = DaoFactory.getInstance().getChatContactDao().searchContact(contact.sessionId, contact.ccuserid, contact.type);
		if (!contact.equals(stored) || stored.time <= contact.time) {
			ChatContactData.getInstance().replaceContact(contact);
		}
	}

	public synchronized void attach(SysMsgBean msg) {
		sysMsgs.add(msg);
	}

	public void attach(PushMessageBean msg) {
		synchronized (this) {
			List<PushMessageBean> list = pushMsgs.get(msg.msg_type);
			if (list == null) {
				pushMsgs.put(msg.msg_type, list = new ArrayList<PushMessageBean>());
			}
			list.add(msg);
		}
		replaceContact(msg.getContact());
		PushMsgObserver.getInstance().addition(msg.msg_type);
		AotImCallReceiverHandle.sendBroadcast(256);
	}

	/**
	 * Takes the unseen messages of a group (type 2) or discussion (type 3) out of the queue.
	 */
	public synchronized List<SimbaChatMessage> getGroupMsgs(long gid) {
		List<SimbaChatMessage> list = new ArrayList<SimbaChatMessage>();
		for (int type = 2; type <= 3; type++) {
			List<SimbaChatMessage> msgs = chatMsgs.remove(new ChatContactBean(gid, 0, type));
			if (msgs != null) {
				list.addAll(msgs);
			}
		}
		return list;
	}

	/** Forgets every unseen message and unread count, at each login. */
	public synchronized void clear() {
		chatMsgs.clear();
		sysMsgs.clear();
		pushMsgs.clear();
		PushMsgObserver.getInstance().clear();
	}

	public synchronized void clear(ChatContactBean contact) {
		chatMsgs.remove(contact);
	}

	/**
	 * Queues again the stored messages not shown yet, after the first login of the run.
	 */
	public void displayNoShowMsg() {
		List<SimbaChatMessage> list = DaoFactory.getInstance().getChatRecordDao().searchByShow(0);
		if (list != null) {
			synchronized (this) {
				for (SimbaChatMessage msg : list) {
					List<SimbaChatMessage> msgs = chatMsgs.get(msg.getContact());
					if (msgs == null) {
						chatMsgs.put(msg.getContact(), msgs = new ArrayList<SimbaChatMessage>());
					}
					if (!msgs.contains(msg)) {
						msgs.add(msg);
					}
				}
			}
		}
		AotImCallReceiverHandle.sendBroadcast(256);
	}

	public synchronized List<PushMessageBean> getPushMessages(String msgType) {
		List<PushMessageBean> list = pushMsgs.get(msgType);
		return list == null ? new ArrayList<PushMessageBean>() : new ArrayList<PushMessageBean>(list);
	}

	/** The unread count of the type, which PushMsgObserver keeps. */
	public int getPushMsgCount(String msgType) {
		return PushMsgObserver.getInstance().count(msgType);
	}

	public synchronized void clearPushMsg(String msgType) {
		pushMsgs.remove(msgType);
		PushMsgObserver.getInstance().putMsgCount(msgType, 0);
	}

	public void clearNoticeMsgCount() {
		clearPushMsg(NOTICE_TYPE);
	}
}
