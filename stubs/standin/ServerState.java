/*
 * Stand-in for the servers' storage: the in-memory state that the IM core stand-in (AotImSvc) and
 * the business servers (StandInServer) share, so that what one request stores, the next finds.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServerState {

	/** An account of the servers: the same user for the IM server and the business servers. */
	public static class User {
		public long userId;
		public long simbaId;
		public String mobile;
		public String password;
		public String nickName;
	}

	public static final List<User> users = new ArrayList<User>();

	public static synchronized User findUser(String account) {
		for (User user : users) {
			if (account.equals(user.mobile) || account.equals(String.valueOf(user.simbaId))) {
				return user;
			}
		}
		return null;
	}

	/** The files on the file server by their name there (FileStandIn). */
	public static final Map<String, byte[]> files = new HashMap<String, byte[]>();

	// ---- The IM server (cn.calnotra.AotImSvc stand-in) ----

	/** A group (type 0) or a discussion (type 1): its members with their power (1 admin, 0 member). */
	public static class ImGroup {
		public long gid;
		public int type;
		public int servId = 1;
		public String name;
		public String picUrl = "";
		public String notice = "";
		public String synopsis = "";
		/** 1 private, 2 public */
		public int attribute;
		public long creatorUserId;
		public long createTime;
		public int ver = 1;
		public final Map<Long, Integer> members = new LinkedHashMap<Long, Integer>();
		public final Map<Long, Long> joinTimes = new HashMap<Long, Long>();
	}

	/** A chat message the IM server keeps: kind 1 user, 2 group, 4 department, 7 my devices. */
	public static class ImMessage {
		public int kind;
		public long fromUserId;
		public long toId;
		public long ccUserId;
		public String fromGuid;
		public long time;
		public long seq;
		public String key;
		public String body;
		/** The receivers no device of whom has had the message yet (their offline messages). */
		public final Set<Long> unreadBy = new HashSet<Long>();
	}

	public static final Map<Long, ImGroup> imGroups = new LinkedHashMap<Long, ImGroup>();
	/** User id to friend user id to friend group id. */
	public static final Map<Long, Map<Long, Integer>> imFriends = new HashMap<Long, Map<Long, Integer>>();
	/** User id to friend group id to its name. */
	public static final Map<Long, Map<Integer, String>> imFriendGroups = new HashMap<Long, Map<Integer, String>>();
	public static final List<ImMessage> imMessages = new ArrayList<ImMessage>();
	/** User id to the server notify messages (XML) the user has not fetched yet. */
	public static final Map<Long, List<String>> imNotifyMsgs = new HashMap<Long, List<String>>();
	/** Every user-defined message a client sent: {channel T2T/TBM/D2D, from user id, to id, busi code, body}. */
	public static final List<String[]> imUserDefined = new ArrayList<String[]>();
	/** Mobile push subscriptions: {user id, platform, token, package}. */
	public static final List<String[]> imPushSubscriptions = new ArrayList<String[]>();
	/** Tribe id to user id to notify mode. */
	public static final Map<Long, Map<Long, Long>> imTribeNotifyModes = new HashMap<Long, Map<Long, Long>>();

	public static synchronized User findUserById(long userId) {
		for (User user : users) {
			if (user.userId == userId) {
				return user;
			}
		}
		return null;
	}
}
