/*
 * Stand-in for the storage behind the plain HTTP services (HttpStandIn): the notice servlet's
 * notices and the service accounts' messages. Accounts are ServerState.users; departments and
 * enterprises are ThriftState's. Guarded by the ServerState class lock.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpState {

	/** A notice of the notice servlet; type 1 is the system's, 2 an ordinary one. */
	public static class Notice {
		public int noticeId;
		public String title;
		public String content;
		public String sendUserName;
		public long publishTime;
		public int noticeType = 2;
		public int canReply = 1;
		public int canDelete = 1;
		/** Who it was sent to and has not deleted it, in order. */
		public final Set<Long> receivers = new LinkedHashSet<Long>();
		public final Set<Long> readBy = new HashSet<Long>();
		/** Receiver to the text of the receipt they sent. */
		public final Map<Long, String> replies = new HashMap<Long, String>();
		/** Taken back by its sender: asking for it gives 3324. */
		public boolean revoked;
	}

	/** A service account's message to one user; items are the parts of a multi-part message. */
	public static class PushMsg {
		public int msgId;
		public long userId;
		public String msgType;
		/** 1 text, 2 a link, 3 an image and text, 4 several (items). */
		public int uiType = 1;
		public String title;
		public String context;
		public String imageUrl = "";
		public String detailUrl = "";
		public String userName;
		public String accNbr = "0";
		public long sendTime;
		public int status;
		public final List<PushMsg> items = new ArrayList<PushMsg>();
	}

	public static final List<Notice> notices = new ArrayList<Notice>();
	public static final List<PushMsg> pushMsgs = new ArrayList<PushMsg>();
	private static int lastId = 100;

	/** Sends a notice to the users (a run or a test acts as its sender). */
	public static Notice sendNotice(String title, String content, String sendUserName, long... userIds) {
		synchronized (ServerState.class) {
			Notice notice = new Notice();
			notice.noticeId = ++lastId;
			notice.title = title;
			notice.content = content;
			notice.sendUserName = sendUserName;
			notice.publishTime = System.currentTimeMillis();
			for (long userId : userIds) {
				notice.receivers.add(userId);
			}
			notices.add(notice);
			return notice;
		}
	}

	/** A service account sends the user a message of the type. */
	public static PushMsg sendPushMsg(long userId, String msgType, String title, String context) {
		synchronized (ServerState.class) {
			PushMsg msg = new PushMsg();
			msg.msgId = ++lastId;
			msg.userId = userId;
			msg.msgType = msgType;
			msg.title = title;
			msg.context = context;
			msg.userName = msgType;
			msg.sendTime = System.currentTimeMillis();
			pushMsgs.add(msg);
			return msg;
		}
	}
}
