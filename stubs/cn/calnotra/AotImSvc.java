/*
 * Stand-in for the native IM core library (JNI) and the IM server behind it. Each instance is one
 * client's core, connected to one in-memory IM server (its state in standin.ServerState, IM part):
 * a request is answered on the core's own event thread with the AotImEvent that the real core
 * would raise (EvCode, wParam/lParam, Ret and an XML or JSON body), worked out from that state.
 * Messages, user-defined messages and presence go between connected cores the way the server
 * routes them, so a test or a run can act as another user, or as another device of the same user,
 * through a second instance. The server's own pushes (notify messages, enterprise and system
 * broadcasts, a dropped connection) are the static calls at the end.
 */
package cn.calnotra;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import cn.calnotra.util.MD5Util;

import standin.ConferenceState;
import standin.ServerState;
import standin.ThriftServer;
import standin.ThriftState;
import standin.StandInServer;

public class AotImSvc {

	public static long MSG_MAX_LENG = 32768;
	public static long MSG_MAX_COUNT = 50;

	/** The core calls its program back with each event, on the core's event thread. */
	public interface Callback {
		void OnImEvent(AotImEvent event);
	}

	private static final int OFFLINE_FLAG = 0x0004, SYNC_FLAG = 0x0080;
	private static final AtomicLong handles = new AtomicLong(1000);
	private static final Map<Long, Object> objects = new ConcurrentHashMap<Long, Object>();
	private static final List<AotImSvc> sessions = new CopyOnWriteArrayList<AotImSvc>();
	private static long lastSeq, lastGid = 5000, groupsVer = 1;

	public long imSvc;
	/** The kind of device this core runs on (2 a phone); a user's cores of one kind exclude each other. */
	public long LoginMode = 2;
	public String Guid;

	private final Callback callback;
	private final ExecutorService eventThread;
	private ServerState.User user;
	private boolean online, buddiesRegistered, departsRegistered;
	private final Set<Long> tribes = new HashSet<Long>();
	private final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();

	public AotImSvc(Callback callback) {
		this.callback = callback;
		imSvc = put(this);
		Guid = "device-" + imSvc;
		eventThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "AotImSvc-" + imSvc);
				t.setDaemon(true);
				return t;
			}
		});
		sessions.add(this);
	}

	// ---- events, packets and handles ----

	private static class Packet {
		String body;
		long headerVersion;
	}

	/** What a read result hands out row by row: {id, a, b, time, seq} and the row's key. */
	private static class Cursor {
		final List<long[]> rows = new ArrayList<long[]>();
		final List<String> keys = new ArrayList<String>();
		int pos;
		long id, count, ent;
		long[] next = new long[3];
		String nextKey = "";
		boolean hasNext;
	}

	/** The arguments a request collects in its param handle. */
	private static class Param {
		final List<long[]> rows = new ArrayList<long[]>();
		long id, maxCount, beginTime, endTime, ent;
		int busiCode;
	}

	private static long put(Object o) {
		long h = handles.incrementAndGet();
		objects.put(h, o);
		return h;
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(long h) {
		return (T) objects.get(h);
	}

	private static AotImSvc svc(long imSvc) {
		return get(imSvc);
	}

	private AotImEvent event(int code, int ret) {
		AotImEvent e = new AotImEvent();
		e.EvCode = code;
		e.Ret = ret;
		e.EventImpl = put(e);
		e.MsgDateTimeExact = System.currentTimeMillis();
		e.MsgDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(e.MsgDateTimeExact));
		return e;
	}

	private AotImEvent event(int code, int ret, String body) {
		AotImEvent e = event(code, ret);
		Packet p = new Packet();
		p.body = body;
		e.ImPktImpl = put(p);
		return e;
	}

	private void post(final AotImEvent e) {
		pending.incrementAndGet();
		eventThread.execute(new Runnable() {
			@Override
			public void run() {
				try {
					callback.OnImEvent(e);
				} finally {
					pending.decrementAndGet();
				}
			}
		});
	}

	/** Whether every event the core raised has been handed to its program (for a host that waits). */
	public boolean IsIdle() {
		return pending.get() == 0;
	}

	public void DestroyImEvent(long imSvc, long eventImpl) {
		Object o = objects.remove(eventImpl);
		if (o instanceof AotImEvent) {
			objects.remove(((AotImEvent) o).ImPktImpl);
			objects.remove(((AotImEvent) o).lParam);
		}
	}

	public String GetImPktRowBodyCopy(long pkt) {
		Packet p = get(pkt);
		return p == null ? "" : p.body;
	}

	public long GetImPktUserHeaderVersion(long pkt) {
		Packet p = get(pkt);
		return p == null ? 0 : p.headerVersion;
	}

	public AotImUserStatusInfo[] GetUserStatusInfoList(long h) {
		return get(h);
	}

	// ---- login ----

	public boolean LgsAuth(long imSvc, String account, String password, boolean isMd5, boolean isSimbaId) {
		Logout(imSvc);
		post(event(27028, 0));
		ServerState.User found = ServerState.findUser(account);
		int ret = found == null ? -600 : (isMd5 ? MD5Util.generate(found.password) : found.password).equals(password) ? 0 : -601;
		AotImEvent auth = event(27030, ret, ret == 0 ? recordset(userRecord(found, "r_type=\"1\"")) : "");
		if (ret == 0) {
			user = found;
		}
		post(auth);
		return true;
	}

	public void LgsCancel(long imSvc) {
		Logout(imSvc);
	}

	public void Logout(long imSvc) {
		boolean was = online;
		online = false;
		tribes.clear();
		buddiesRegistered = false;
		departsRegistered = false;
		if (was) {
			presenceChanged();
		}
		user = null;
	}

	/** Status 0 logs the core in to the IM server (IMS); any other status takes it off. */
	public void SetLoginStatus(long imSvc, int status) {
		if (status != 0) {
			online = false;
			presenceChanged();
			return;
		}
		if (user == null) {
			post(event(27129, -1));
			return;
		}
		for (AotImSvc other : sessions) {
			if (other != this && other.online && other.user.userId == user.userId && other.LoginMode == LoginMode) {
				other.online = false;
				other.user = null;
				other.post(other.event(27128, 0));
			}
		}
		online = true;
		post(event(27130, 0));
		presenceChanged();
	}

	public boolean IsOnLine(long imSvc) {
		return online;
	}

	public String GetToken(long imSvc) {
		return user == null ? "" : "token-" + user.userId + "-" + imSvc;
	}

	public void SetRuntimeMode(long imSvc, long mode) {
	}

	public void UpdateSelfHeaderVersion(long imSvc, long ver) {
		synchronized (ServerState.class) {
			ThriftState.Profile p = ThriftState.profiles.get(user.userId);
			if (p != null) {
				p.selfInfoVer = (int) ver;
			}
		}
	}

	/** The server's config: the stand-in servers' addresses on this machine, and the versions. */
	public String IMDReadServerConfigString(long imSvc, String key, String def) {
		if (key.contains("version")) {
			return "1.0";
		}
		if (key.contains("caller_id")) {
			return ConferenceState.ACCESS_NUMBER;
		}
		if (key.contains("stun") || key.contains("voip")) {
			return "127.0.0.1";
		}
		if (key.equals("simba_conference_url") || key.equals("mediax_url")) {
			return StandInServer.baseUrl() + "/" + key + "/";
		}
		return key.equals("aot_thrift_addr") || key.equals("aot_thrift_4roam_addr") ? ThriftServer.url() : StandInServer.baseUrl() + "/" + key;
	}

	// ---- user data, groups and friends ----

	public boolean GetUserData(long imSvc) {
		if (user == null) {
			return false;
		}
		StringBuilder records = new StringBuilder("<record clan_info_ver=\"" + groupsVer + "\"/>");
		synchronized (ServerState.class) {
			for (ServerState.ImGroup g : ServerState.imGroups.values()) {
				if (g.members.containsKey(user.userId)) {
					records.append(groupRecord(g, "r_type=\"4\""));
				}
			}
		}
		post(event(27031, 0, recordset(records)));
		return true;
	}

	public boolean FeatureGetTribeList(long imSvc, String ver, long userKey) {
		if (user == null) {
			return false;
		}
		StringBuilder records = new StringBuilder("<record clan_info_ver=\"" + groupsVer + "\" user_clan_info_ver=\"" + esc(ver) + "\"/>");
		synchronized (ServerState.class) {
			for (ServerState.ImGroup g : ServerState.imGroups.values()) {
				if (g.members.containsKey(user.userId)) {
					records.append(groupRecord(g, ""));
				}
			}
		}
		AotImEvent e = event(27660, 0, recordset(records));
		e.UserKey = userKey;
		post(e);
		return true;
	}

	public boolean FeatureGetTribeInfo(long imSvc, long gid) {
		ServerState.ImGroup g = ServerState.imGroups.get(gid);
		post(event(27639, g == null ? -1 : 0, g == null ? "" : recordset(groupRecord(g, ""))));
		return true;
	}

	public boolean FeatureGetTribeMemberList(long imSvc, long gid) {
		ServerState.ImGroup g = ServerState.imGroups.get(gid);
		if (g == null) {
			post(event(27032, -1));
			return true;
		}
		StringBuilder records = new StringBuilder();
		synchronized (ServerState.class) {
			for (Map.Entry<Long, Integer> m : g.members.entrySet()) {
				ServerState.User u = ServerState.findUserById(m.getKey());
				if (u != null) {
					records.append(userRecord(u, "clan_id=\"" + gid + "\" popedom_flag=\"" + m.getValue() + "\""));
				}
			}
		}
		post(event(27032, 0, recordset(records)));
		return true;
	}

	public boolean FeatureGetUserInfo(long imSvc, long simbaId) {
		ServerState.User u = ServerState.findUser(String.valueOf(simbaId));
		post(event(27637, u == null ? -1 : 0, u == null ? "" : recordset(userRecord(u, ""))));
		return true;
	}

	public boolean FeatureCreateTribe(long imSvc, String name, String picUrl, int attribute, String notice, String synopsis, long userKey) {
		if (!online) {
			return false;
		}
		ServerState.ImGroup g = newGroup(0, name, user.userId);
		g.picUrl = picUrl == null ? "" : picUrl;
		g.notice = notice == null ? "" : notice;
		g.synopsis = synopsis == null ? "" : synopsis;
		g.attribute = attribute;
		AotImEvent e = event(27650, 0, recordset(groupRecord(g, "")));
		e.UserKey = userKey;
		post(e);
		return true;
	}

	/** A discussion of the current user and the members given as comma separated simba ids. */
	public boolean FeatureCreateTempTribe(long imSvc, String name, String memberSimbaIds, long userKey) {
		if (!online) {
			return false;
		}
		ServerState.ImGroup g = newGroup(1, name, user.userId);
		addMembers(g, memberSimbaIds.split(","));
		AotImEvent e = event(27646, 0, recordset(groupRecord(g, "")));
		e.UserKey = userKey;
		post(e);
		return true;
	}

	public boolean FeatureAddMemberToTempTribe(long imSvc, long gid, String memberSimbaIds, long userKey) {
		ServerState.ImGroup g = ServerState.imGroups.get(gid);
		int ret = g == null || !g.members.containsKey(user.userId) ? -1 : 0;
		if (ret == 0) {
			addMembers(g, memberSimbaIds.split(","));
		}
		AotImEvent e = event(27648, ret, ret == 0 ? recordset(groupRecord(g, "")) : "");
		e.UserKey = userKey;
		post(e);
		return true;
	}

	/** Renames a discussion of the current user's (27647). */
	public boolean FeatureModifyTempTribeName(long imSvc, long gid, String name, long userKey) {
		ServerState.ImGroup g = ServerState.imGroups.get(gid);
		int ret = g == null || !g.members.containsKey(user.userId) ? -1 : 0;
		if (ret == 0) {
			synchronized (ServerState.class) {
				g.name = name;
				groupsVer++;
			}
		}
		AotImEvent e = event(27647, ret);
		e.UserKey = userKey;
		post(e);
		return true;
	}

	public boolean FeatureExitTempTribe(long imSvc, long gid, long userKey) {
		ServerState.ImGroup g = ServerState.imGroups.get(gid);
		int ret = g == null || !g.members.containsKey(user.userId) ? -1 : 0;
		if (ret == 0) {
			synchronized (ServerState.class) {
				g.members.remove(user.userId);
				groupsVer++;
			}
		}
		AotImEvent e = event(27649, ret, recordset("<record tribe_id=\"" + gid + "\"/>"));
		e.UserKey = userKey;
		post(e);
		return true;
	}

	public static boolean FeatureChangeTribeNotifyMode(long imSvc, long gid, long mode, long userKey) {
		AotImSvc s = svc(imSvc);
		synchronized (ServerState.class) {
			Map<Long, Long> modes = ServerState.imTribeNotifyModes.get(gid);
			if (modes == null) {
				ServerState.imTribeNotifyModes.put(gid, modes = new LinkedHashMap<Long, Long>());
			}
			modes.put(s.user.userId, mode);
		}
		return true;
	}

	public boolean GetBuddyList(long imSvc) {
		if (user == null) {
			return false;
		}
		StringBuilder records = new StringBuilder();
		synchronized (ServerState.class) {
			Map<Integer, String> groups = friendGroups(user.userId);
			for (Map.Entry<Integer, String> fg : groups.entrySet()) {
				for (Map.Entry<Long, Integer> f : friends(user.userId).entrySet()) {
					ServerState.User u = ServerState.findUserById(f.getKey());
					if (u != null && f.getValue().intValue() == fg.getKey()) {
						records.append(userRecord(u, "group_id=\"" + fg.getKey() + "\" group_name=\"" + esc(fg.getValue()) + "\""));
					}
				}
			}
		}
		post(event(27033, 0, recordset(records)));
		return true;
	}

	public void RegistBuddyList(long imSvc) {
		buddiesRegistered = true;
		List<AotImUserStatusInfo> list = new ArrayList<AotImUserStatusInfo>();
		synchronized (ServerState.class) {
			for (long friend : friends(user.userId).keySet()) {
				list.add(status(friend, null, 0, isOnline(friend)));
			}
		}
		postStatus(27232, list);
	}

	public void RegistTribe(long imSvc, long gid, long servId) {
		tribes.add(gid);
	}

	public void UnRegistTribe(long imSvc, long gid, long servId) {
		tribes.remove(gid);
	}

	public void RegistEntDepList(long imSvc) {
		departsRegistered = true;
	}

	public void GetMyDeviceOnLineList(long imSvc) {
		List<AotImUserStatusInfo> list = new ArrayList<AotImUserStatusInfo>();
		for (AotImSvc other : sessions) {
			if (other != this && other.online && other.user.userId == user.userId) {
				list.add(status(user.userId, other.Guid, other.LoginMode, true));
			}
		}
		postStatus(27241, list);
	}

	public static boolean SubscribeMPS(long imSvc, String platform, String token, String packageName) {
		synchronized (ServerState.class) {
			ServerState.imPushSubscriptions.add(new String[] {"" + svc(imSvc).user.userId, platform, token, packageName});
		}
		return true;
	}

	public static boolean UndoSubscribeMPS(long imSvc, String platform, String token, String packageName) {
		synchronized (ServerState.class) {
			for (String[] s : ServerState.imPushSubscriptions) {
				if (s[0].equals("" + svc(imSvc).user.userId) && s[1].equals(platform) && s[2].equals(token)) {
					return ServerState.imPushSubscriptions.remove(s);
				}
			}
		}
		return false;
	}

	public boolean FeatureGetSrvNotifyMsg(long imSvc, long seq) {
		if (user == null) {
			return false;
		}
		List<String> pending;
		synchronized (ServerState.class) {
			pending = ServerState.imNotifyMsgs.remove(user.userId);
		}
		StringBuilder records = new StringBuilder();
		for (String content : pending == null ? new ArrayList<String>() : pending) {
			records.append("<record content=\"").append(esc(content)).append("\"/>");
		}
		AotImEvent e = event(27638, 0, "<aot><recordset count=\"" + (pending == null ? 0 : pending.size()) + "\">" + records + "</recordset></aot>");
		e.UserKey = seq;
		post(e);
		return true;
	}

	// ---- user-defined messages ----

	public long CreateISP(long imSvc) {
		return put(new Param());
	}

	public void ISPSetCustomBusiCode(long isp, int code) {
		((Param) get(isp)).busiCode = code;
	}

	public void ISPSetSrcStdi(long isp, int a, int b) {
	}

	public void ISPSetDestStdi(long isp, int a, int b) {
	}

	public void ISPSetExhdFlagEx(long isp, int a, int b, int c) {
	}

	public static void SendT2TUserDefineMsg(long imSvc, long userId, String simbaId, String json, long isp) {
		AotImSvc from = svc(imSvc);
		int code = ((Param) objects.remove(isp)).busiCode;
		from.record("T2T", userId, code, json);
		for (AotImSvc to : sessions) {
			if (to.online && to.user.userId == userId) {
				to.postUserDefined(27229, code, json, from.user);
			}
		}
	}

	public static void SendTbmUserDefineMsg(long imSvc, long gid, String json, long isp) {
		AotImSvc from = svc(imSvc);
		int code = ((Param) objects.remove(isp)).busiCode;
		from.record("TBM", gid, code, json);
		ServerState.ImGroup g = ServerState.imGroups.get(gid);
		for (AotImSvc to : sessions) {
			if (to != from && to.online && g != null && g.members.containsKey(to.user.userId)) {
				to.postUserDefined(27230, code, json, from.user);
			}
		}
	}

	public static void SendD2DUserDefineMsg(long imSvc, String json, long isp) {
		AotImSvc from = svc(imSvc);
		int code = ((Param) objects.remove(isp)).busiCode;
		from.record("D2D", from.user.userId, code, json);
		for (AotImSvc to : sessions) {
			if (to != from && to.online && to.user.userId == from.user.userId) {
				to.postUserDefined(27244, code, json, from.user);
			}
		}
	}

	private void record(String channel, long to, int code, String json) {
		synchronized (ServerState.class) {
			ServerState.imUserDefined.add(new String[] {channel, "" + user.userId, "" + to, "" + code, json});
		}
	}

	private void postUserDefined(int evCode, int busiCode, String json, ServerState.User from) {
		AotImEvent e = event(evCode, 0, json);
		e.wParam = busiCode;
		e.SessionInfoPeerInnerID = from.userId;
		e.SessionInfoPeerNbr = "" + from.simbaId;
		post(e);
	}

	// ---- chat messages ----

	/** A message to a user, answered with 27331; the other user's cores get it live with 27330. */
	public boolean SendT2TMsg(long imSvc, long userId, String msgId, String body) {
		return send(1, userId, 0, msgId, body, 27331);
	}

	public boolean SendTribeMsg(long imSvc, long gid, String msgId, String body) {
		return send(2, gid, 0, msgId, body, 27433);
	}

	public boolean SendEntDepMsg(long imSvc, long departId, long ccUserId, String msgId, String body) {
		return send(4, departId, ccUserId, msgId, body, 27533);
	}

	public boolean SendD2DMsg(long imSvc, String msgId, String body) {
		return send(7, user == null ? 0 : user.userId, 0, msgId, body, 27735);
	}

	private boolean send(int kind, long toId, long ccUserId, String msgId, String body, int resultCode) {
		if (!online) {
			return false;
		}
		Set<Long> receivers = receivers(kind, toId);
		ServerState.ImMessage m = null;
		if (receivers != null) {
			m = new ServerState.ImMessage();
			m.kind = kind;
			m.fromUserId = user.userId;
			m.fromGuid = Guid;
			m.toId = toId;
			m.ccUserId = ccUserId;
			m.body = body;
			receivers.remove(user.userId);
			m.unreadBy.addAll(receivers);
			store(m);
		}
		AotImEvent result = event(resultCode, m == null ? -1 : 0);
		result.StrUserKey = msgId;
		if (m != null) {
			result.MsgDateTimeExact = m.time;
			result.PktExhdTimeStamp = m.time;
		}
		post(result);
		if (m != null) {
			deliver(m, this);
		}
		return true;
	}

	private static Set<Long> receivers(int kind, long toId) {
		synchronized (ServerState.class) {
			if (kind == 1 || kind == 7) {
				return ServerState.findUserById(toId) == null ? null : new HashSet<Long>(java.util.Collections.singleton(toId));
			}
			if (kind == 2) {
				ServerState.ImGroup g = ServerState.imGroups.get(toId);
				return g == null ? null : new HashSet<Long>(g.members.keySet());
			}
			return ThriftState.departments.containsKey(toId) ? departMembers(toId) : null;
		}
	}

	private static void store(ServerState.ImMessage m) {
		synchronized (ServerState.class) {
			m.seq = ++lastSeq;
			m.time = Math.max(System.currentTimeMillis(), lastMessageTime() + 1);
			m.key = "msg-" + m.seq;
			ServerState.imMessages.add(m);
		}
	}

	private static long lastMessageTime() {
		List<ServerState.ImMessage> all = ServerState.imMessages;
		return all.isEmpty() ? 0 : all.get(all.size() - 1).time;
	}

	/** Live delivery to every online core that should see the message, but the sender's. */
	private static void deliver(ServerState.ImMessage m, AotImSvc sender) {
		for (AotImSvc to : sessions) {
			if (to == sender || !to.online) {
				continue;
			}
			long me = to.user.userId;
			boolean mine = me == m.fromUserId;
			boolean gets = m.kind == 1 ? me == m.toId || mine
					: m.kind == 7 ? mine
					: m.kind == 2 ? to.tribes.contains(m.toId) && ServerState.imGroups.get(m.toId).members.containsKey(me)
					: to.departsRegistered && departMembers(m.toId).contains(me);
			if (gets) {
				synchronized (ServerState.class) {
					m.unreadBy.remove(me);
				}
				to.postMessage(m, 0);
			}
		}
	}

	/** A message event and the key event after it, with the offline or sync flag given. */
	private void postMessage(ServerState.ImMessage m, int flag) {
		ServerState.User from = ServerState.findUserById(m.fromUserId);
		long me = user.userId;
		int code = m.kind == 1 ? 27330 : m.kind == 2 ? 27431 : m.kind == 4 ? 27532 : 27734;
		AotImEvent e = event(code, 0, m.body);
		fillMessage(e, m, flag, from);
		if (m.kind == 1 && m.fromUserId == me) {
			e.SessionInfoT2TMyDeviceCcMsgPeerInnerID = m.toId;
		}
		((Packet) get(e.ImPktImpl)).headerVersion = headerVersion(m.fromUserId);
		post(e);
		AotImEvent key = event(m.kind == 1 || m.kind == 7 ? 27246 : m.kind == 2 ? 27247 : 27248, 0);
		fillMessage(key, m, flag, from);
		key.SessionInfoPeerInnerID = m.kind == 1 ? (m.fromUserId == me ? m.toId : m.fromUserId) : m.fromUserId;
		post(key);
	}

	private static void fillMessage(AotImEvent e, ServerState.ImMessage m, int flag, ServerState.User from) {
		e.MsgDateTimeExact = m.time;
		e.MsgDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.time));
		e.PktExhdFlag = flag;
		e.PktExhdTimeStamp = m.time;
		e.PktExhdSessionUniqueSeq = m.seq;
		e.PktExhdStrKey = m.key;
		e.SessionInfoPeerInnerID = m.fromUserId;
		e.SessionInfoPeerNbr = from == null ? "" : "" + from.simbaId;
		e.SessionInfoPeerGuid = m.fromGuid;
		e.SessionInfoGroupID = m.kind == 2 || m.kind == 4 ? m.toId : 0;
		e.SessionInfoCcInnerID = m.ccUserId;
	}

	// ---- offline and sync messages (MQUES) ----

	/** The messages of one conversation of this core's user, oldest first. */
	private List<ServerState.ImMessage> conversation(int kind, long id) {
		List<ServerState.ImMessage> list = new ArrayList<ServerState.ImMessage>();
		long me = user.userId;
		synchronized (ServerState.class) {
			for (ServerState.ImMessage m : ServerState.imMessages) {
				boolean in = kind == 1 ? m.kind == 1 && (m.fromUserId == me && m.toId == id || m.fromUserId == id && m.toId == me)
						|| id == me && m.kind == 7 && m.fromUserId == me
						: m.kind == kind && m.toId == id;
				if (in) {
					list.add(m);
				}
			}
		}
		return list;
	}

	public void MQUESgetRecentContactsBuddyList(long imSvc) {
		Map<Long, ServerState.ImMessage> last = new LinkedHashMap<Long, ServerState.ImMessage>();
		long me = user.userId;
		synchronized (ServerState.class) {
			for (ServerState.ImMessage m : ServerState.imMessages) {
				if (m.kind == 1 && (m.fromUserId == me || m.toId == me)) {
					last.put(m.fromUserId == me ? m.toId : m.fromUserId, m);
				} else if (m.kind == 7 && m.fromUserId == me) {
					last.put(me, m);
				}
			}
		}
		Cursor c = new Cursor();
		for (Map.Entry<Long, ServerState.ImMessage> e : last.entrySet()) {
			c.rows.add(new long[] {e.getKey(), 0, 0, e.getValue().time, e.getValue().seq});
			c.keys.add(e.getValue().key);
		}
		postCursor(27249, c);
	}

	private void postCursor(int code, Cursor c) {
		AotImEvent e = event(code, 0);
		e.lParam = put(c);
		post(e);
	}

	public void RecentContactsListResultGotoBegin(long h) {
		((Cursor) get(h)).pos = 0;
	}

	public void RecentContactsListResultGotoNext(long h) {
		((Cursor) get(h)).pos++;
	}

	public boolean RecentContactsListResultIsEnd(long h) {
		Cursor c = get(h);
		return c.pos >= c.rows.size();
	}

	public long RecentContactsListResultIteratorGetBuddyID(long h) {
		return row(h)[0];
	}

	public long RecentContactsListResultIteratorGetTimeStamp(long h) {
		return row(h)[3];
	}

	public long RecentContactsListResultIteratorGetSeq(long h) {
		return row(h)[4];
	}

	public String RecentContactsListResultIteratorGetMsgKey(long h) {
		Cursor c = get(h);
		return c.keys.get(c.pos);
	}

	private static long[] row(long h) {
		Cursor c = get(h);
		return c.rows.get(c.pos);
	}

	/** Sends the offline messages of the kind given; the finishing event carries their count and seqs. */
	private void readOffline(int kind, Set<Long> ids, int finishCode) {
		Cursor c = new Cursor();
		long me = user.userId;
		List<ServerState.ImMessage> list = new ArrayList<ServerState.ImMessage>();
		synchronized (ServerState.class) {
			for (ServerState.ImMessage m : ServerState.imMessages) {
				if (m.kind == kind && m.unreadBy.contains(me) && (ids == null || ids.contains(m.toId))) {
					m.unreadBy.remove(me);
					list.add(m);
				}
			}
		}
		for (ServerState.ImMessage m : list) {
			postMessage(m, OFFLINE_FLAG);
			c.rows.add(new long[] {m.toId, 0, 0, m.time, m.seq});
		}
		c.count = list.size();
		postCursor(finishCode, c);
	}

	public long CreateReadBuddyOfflineMsgParam(long imSvc) {
		return put(new Param());
	}

	public void DestroyReadBuddyOfflineMsgParam(long h) {
		objects.remove(h);
	}

	public void ReadBuddyOfflineMsgParamSetVal(long h, long maxCount, long maxLen, long howRead, long howWrite, long beginTime, long beginSeq, String beginKey, long endTime, long endSeq, String endKey) {
		Param p = get(h);
		p.maxCount = maxCount;
		p.beginTime = beginTime;
		p.endTime = endTime;
	}

	public boolean MQUESreadBuddyOfflineMsg(long imSvc, long h) {
		readOffline(1, null, 27252);
		return true;
	}

	public long ReadBuddyOfflineMsgResultGetMsgCount(long h) {
		return ((Cursor) get(h)).count;
	}

	public long ReadBuddyOfflineMsgResultGetMsgSeqBegin(long h) {
		Cursor c = get(h);
		return c.rows.isEmpty() ? 0 : c.rows.get(0)[4];
	}

	public long ReadBuddyOfflineMsgResultGetMsgSeqEnd(long h) {
		Cursor c = get(h);
		return c.rows.isEmpty() ? 0 : c.rows.get(c.rows.size() - 1)[4];
	}

	public boolean ReadBuddyOfflineMsgResultHaveNextMsg(long h) {
		return ((Cursor) get(h)).hasNext;
	}

	public long ReadBuddyOfflineMsgResultGetNextMsgTimeStamp(long h) {
		return ((Cursor) get(h)).next[0];
	}

	public long ReadBuddyOfflineMsgResultGetNextMsgSeq(long h) {
		return ((Cursor) get(h)).next[1];
	}

	public String ReadBuddyOfflineMsgResultGetNextMsgKey(long h) {
		return ((Cursor) get(h)).nextKey;
	}

	/**
	 * For each conversation asked for ({id, time, ...}): the messages after the time given are
	 * counted, and the newest of them is sent ahead as a sync message.
	 */
	private void readLastSync(int kind, Param p, int resultCode) {
		Cursor c = new Cursor();
		for (long[] asked : p.rows) {
			long count = 0, offline = 0;
			ServerState.ImMessage newest = null;
			for (ServerState.ImMessage m : conversation(kind, asked[0])) {
				if (m.time > asked[1]) {
					count++;
					offline += m.unreadBy.contains(user.userId) ? 1 : 0;
					newest = m;
				}
			}
			if (newest != null) {
				postMessage(newest, SYNC_FLAG);
				c.rows.add(new long[] {asked[0], count, offline});
			}
		}
		postCursor(resultCode, c);
	}

	/** One page of a conversation, newest first, after begin and up to end; then the result. */
	private void readSync(int kind, Param p, int resultCode) {
		Cursor c = new Cursor();
		c.id = p.id;
		List<ServerState.ImMessage> page = new ArrayList<ServerState.ImMessage>();
		List<ServerState.ImMessage> all = conversation(kind, p.id);
		for (int i = all.size() - 1; i >= 0; i--) {
			ServerState.ImMessage m = all.get(i);
			if (m.time > p.beginTime && (p.endTime == 0 || m.time <= p.endTime)) {
				if (page.size() == p.maxCount) {
					c.hasNext = true;
					break;
				}
				page.add(m);
			}
		}
		for (ServerState.ImMessage m : page) {
			postMessage(m, SYNC_FLAG);
		}
		if (!page.isEmpty()) {
			ServerState.ImMessage oldest = page.get(page.size() - 1);
			c.next = new long[] {oldest.time, oldest.seq};
			c.nextKey = oldest.key;
		}
		c.count = page.size();
		c.ent = p.ent;
		postCursor(resultCode, c);
	}

	public long CreateReadBuddylistLastSyncMsgParam(long imSvc) {
		return put(new Param());
	}

	public void DestroyReadBuddylistLastSyncMsgParam(long h) {
		objects.remove(h);
	}

	public void ReadBuddylistLastSyncMsgParamPushback(long h, long userId, long time, long seq, String key) {
		((Param) get(h)).rows.add(new long[] {userId, time, seq});
	}

	public void ReadBuddylistLastSyncMsgParamPushbackToEndLIst(long h, long userId, long time, long seq, String key) {
		ReadBuddylistLastSyncMsgParamPushback(h, userId, time, seq, key);
	}

	public boolean MQUESreadBuddylistLastSyncMsg(long imSvc, long h) {
		readLastSync(1, (Param) get(h), 27250);
		return true;
	}

	public long ReadBuddylistLastSyncMsgReslutSize(long h) {
		return ((Cursor) get(h)).rows.size();
	}

	public void ReadBuddylistLastSyncMsgReslutGotoBegin(long h) {
		RecentContactsListResultGotoBegin(h);
	}

	public void ReadBuddylistLastSyncMsgReslutGotoNext(long h) {
		RecentContactsListResultGotoNext(h);
	}

	public boolean ReadBuddylistLastSyncMsgReslutIsEnd(long h) {
		return RecentContactsListResultIsEnd(h);
	}

	public long ReadBuddylistLastSyncMsgReslutIteratorGetBuddyID(long h) {
		return row(h)[0];
	}

	public long ReadBuddylistLastSyncMsgReslutIteratorGetSyncMsgCount(long h) {
		return row(h)[1];
	}

	public long ReadBuddylistLastSyncMsgReslutIteratorGetOfflineMsgCount(long h) {
		return row(h)[2];
	}

	public long CreateReadBuddySyncMsgParam(long imSvc) {
		return put(new Param());
	}

	public void DestroyReadBuddySyncMsgParam(long h) {
		objects.remove(h);
	}

	public void ReadBuddySyncMsgParamSetVal(long h, long buddyId, long maxCount, long maxLen, long howRead, long rangeFlag, long beginTime, long beginSeq, String beginKey, long endTime, long endSeq, String endKey) {
		Param p = get(h);
		p.id = buddyId;
		p.maxCount = maxCount;
		p.beginTime = beginTime;
		p.endTime = endTime;
	}

	public boolean MQUESreadBuddySyncMsg(long imSvc, long h) {
		readSync(1, (Param) get(h), 27253);
		return true;
	}

	public long ReadBuddySyncMsgReslutGetMsgCount(long h) {
		return ((Cursor) get(h)).count;
	}

	public long ReadBuddySyncMsgReslutGetBuddyID(long h) {
		return ((Cursor) get(h)).id;
	}

	public boolean ReadBuddySyncMsgReslutHaveNextMsg(long h) {
		return ((Cursor) get(h)).hasNext;
	}

	public long ReadBuddySyncMsgReslutGetNextMsgTimeStamp(long h) {
		return ((Cursor) get(h)).next[0];
	}

	public long ReadBuddySyncMsgReslutGetNextMsgSeq(long h) {
		return ((Cursor) get(h)).next[1];
	}

	public String ReadBuddySyncMsgReslutGetNextMsgKey(long h) {
		return ((Cursor) get(h)).nextKey;
	}

	// groups and discussions

	public long CreateReadTribeListOfflineMsgParam(long imSvc) {
		return put(new Param());
	}

	public void DestroyReadTribeListOfflineMsgParam(long h) {
		objects.remove(h);
	}

	public void ReadTribeListOfflineMsgParamPushback(long h, long servId, long gid, long addDate) {
		((Param) get(h)).rows.add(new long[] {gid, addDate});
	}

	public boolean MQUESreadTribeListOfflineMsg(long imSvc, long h) {
		Set<Long> gids = new HashSet<Long>();
		for (long[] r : ((Param) get(h)).rows) {
			gids.add(r[0]);
		}
		readOffline(2, gids, 27259);
		return true;
	}

	public long CreateReadTribeListLastSyncMsgParam(long imSvc) {
		return put(new Param());
	}

	public void DestroyReadTribeListLastSyncMsgParam(long h) {
		objects.remove(h);
	}

	public void ReadTribeListLastSyncMsgParamPushback(long h, long servId, long gid, long time, long seq, String key) {
		((Param) get(h)).rows.add(new long[] {gid, time, seq});
	}

	public void ReadTribeListLastSyncMsgParamPushbackToEndList(long h, long servId, long gid, long time, long seq, String key) {
		ReadTribeListLastSyncMsgParamPushback(h, servId, gid, time, seq, key);
	}

	public boolean MQUESreadTribeListLastSyncMsg(long imSvc, long h) {
		readLastSync(2, (Param) get(h), 27257);
		return true;
	}

	public long ReadTribeListLastSyncMsgReslutSize(long h) {
		return ReadBuddylistLastSyncMsgReslutSize(h);
	}

	public void ReadTribeListLastSyncMsgReslutGotoBegin(long h) {
		RecentContactsListResultGotoBegin(h);
	}

	public void ReadTribeListLastSyncMsgReslutGotoNext(long h) {
		RecentContactsListResultGotoNext(h);
	}

	public boolean ReadTribeListLastSyncMsgReslutIsEnd(long h) {
		return RecentContactsListResultIsEnd(h);
	}

	public long ReadTribeListLastSyncMsgReslutIteratorGetTribeID(long h) {
		return row(h)[0];
	}

	public long ReadTribeListLastSyncMsgReslutIteratorGetSyncMsgCount(long h) {
		return row(h)[1];
	}

	public long ReadTribeListLastSyncMsgReslutIteratorGetOfflineMsgCount(long h) {
		return row(h)[2];
	}

	public long CreateReadTribeSyncMsgParam(long imSvc) {
		return put(new Param());
	}

	public void DestroyReadTribeSyncMsgParam(long h) {
		objects.remove(h);
	}

	public void ReadTribeSyncMsgParamSetVal(long h, long gid, long servId, long maxCount, long maxLen, long howRead, long howWrite, long beginTime, long beginSeq, String beginKey, long endTime, long endSeq, String endKey) {
		Param p = get(h);
		p.id = gid;
		p.maxCount = maxCount;
		p.beginTime = beginTime;
		p.endTime = endTime;
	}

	public boolean MQUESreadTribeSyncMsg(long imSvc, long h) {
		readSync(2, (Param) get(h), 27258);
		return true;
	}

	public long ReadTribeSyncMsgReslutGetMsgCount(long h) {
		return ((Cursor) get(h)).count;
	}

	public long ReadTribeSyncMsgReslutGetTribeID(long h) {
		return ((Cursor) get(h)).id;
	}

	public boolean ReadTribeSyncMsgReslutHaveNextMsg(long h) {
		return ((Cursor) get(h)).hasNext;
	}

	public long ReadTribeSyncMsgReslutGetNextMsgTimeStamp(long h) {
		return ((Cursor) get(h)).next[0];
	}

	public long ReadTribeSyncMsgReslutGetNextMsgSeq(long h) {
		return ((Cursor) get(h)).next[1];
	}

	public String ReadTribeSyncMsgReslutGetNextMsgKey(long h) {
		return ((Cursor) get(h)).nextKey;
	}

	// enterprise departments

	/** The offline messages of every department the user belongs to. */
	public boolean MQUESreadEntDepListOfflineMsg(long imSvc) {
		readOffline(4, null, 27256);
		return true;
	}

	public long CreateReadEntDepListLastSyncMsgParam(long imSvc) {
		return put(new Param());
	}

	public void DestroyReadEntDepListLastSyncMsgParam(long h) {
		objects.remove(h);
	}

	public void ReadEntDepListLastSyncMsgParamPushback(long h, long entId, long departId, long time, long seq, String key) {
		((Param) get(h)).rows.add(new long[] {departId, time, seq});
	}

	public boolean MQUESreadEntDepListLastSyncMsg(long imSvc, long h) {
		readLastSync(4, (Param) get(h), 27254);
		return true;
	}

	public long ReadEntDepListLastSyncMsgReslutSize(long h) {
		return ReadBuddylistLastSyncMsgReslutSize(h);
	}

	public void ReadEntDepListLastSyncMsgReslutGotoBegin(long h) {
		RecentContactsListResultGotoBegin(h);
	}

	public void ReadEntDepListLastSyncMsgReslutGotoNext(long h) {
		RecentContactsListResultGotoNext(h);
	}

	public boolean ReadEntDepListLastSyncMsgReslutIsEnd(long h) {
		return RecentContactsListResultIsEnd(h);
	}

	public long ReadEntDepListLastSyncMsgReslutIteratorGetDepID(long h) {
		return row(h)[0];
	}

	public long ReadEntDepListLastSyncMsgReslutIteratorGetSyncMsgCount(long h) {
		return row(h)[1];
	}

	public long ReadEntDepListLastSyncMsgReslutIteratorGetOfflineMsgCount(long h) {
		return row(h)[2];
	}

	public long CreateReadEntDepSyncMsgParam(long imSvc) {
		return put(new Param());
	}

	public void DestroyReadEntDepSyncMsgParam(long h) {
		objects.remove(h);
	}

	public void ReadEntDepSyncMsgParamSetVal(long h, long entId, long departId, long servId, long maxCount, long beginTime, long endTime, long endSeq, String endKey) {
		Param p = get(h);
		p.ent = entId;
		p.id = departId;
		p.maxCount = maxCount;
		p.beginTime = beginTime;
		p.endTime = endTime;
	}

	public boolean MQUESreadEntDepSyncMsg(long imSvc, long h) {
		readSync(4, (Param) get(h), 27255);
		return true;
	}

	public long ReadEntDepSyncMsgReslutGetMsgCount(long h) {
		return ((Cursor) get(h)).count;
	}

	public long ReadEntDepSyncMsgReslutGetEntID(long h) {
		return ((Cursor) get(h)).ent;
	}

	public long ReadEntDepSyncMsgReslutGetDepID(long h) {
		return ((Cursor) get(h)).id;
	}




	// ---- the server's own pushes ----

	/** A server notify message (the XML of one notice) for a user; online cores are told to fetch it. */
	public static void notifyUser(long userId, String notifyXml) {
		synchronized (ServerState.class) {
			List<String> pending = ServerState.imNotifyMsgs.get(userId);
			if (pending == null) {
				ServerState.imNotifyMsgs.put(userId, pending = new ArrayList<String>());
			}
			pending.add(notifyXml);
		}
		broadcast(userId, 27240, "");
	}

	/** An enterprise or system broadcast (27237-27240) with its ud_msg body, to a user's online cores. */
	public static void broadcast(long userId, int evCode, String udMsgXml) {
		for (AotImSvc to : sessions) {
			if (to.online && to.user.userId == userId) {
				to.post(to.event(evCode, 0, udMsgXml));
			}
		}
	}

	/** Two users stop being friends (one deleted the other): their online cores are told (27236). */
	public static void deleteFriend(long userId, long friendUserId) {
		synchronized (ServerState.class) {
			friends(userId).remove(friendUserId);
			friends(friendUserId).remove(userId);
		}
		for (AotImSvc to : sessions) {
			if (to.online && (to.user.userId == userId || to.user.userId == friendUserId)) {
				to.post(to.event(27236, 0));
			}
		}
	}

	/** The server drops the connection of a user's online cores: IMS disconnect (27131). */
	public static void disconnect(long userId) {
		for (AotImSvc to : sessions) {
			if (to.online && to.user.userId == userId) {
				to.online = false;
				to.tribes.clear();
				to.post(to.event(27131, 0));
				to.presenceChanged();
			}
		}
	}

	// ---- helpers ----

	private void presenceChanged() {
		if (user == null) {
			return;
		}
		long me = user.userId;
		for (AotImSvc other : sessions) {
			if (other == this || !other.online) {
				continue;
			}
			if (other.user.userId == me) {
				other.postStatus(27243, java.util.Collections.singletonList(status(me, Guid, LoginMode, online)));
			} else if (other.buddiesRegistered && friends(other.user.userId).containsKey(me)) {
				other.postStatus(27234, java.util.Collections.singletonList(status(me, null, 0, isOnline(me))));
			}
		}
	}

	private void postStatus(int code, List<AotImUserStatusInfo> list) {
		AotImEvent e = event(code, 0);
		e.lParam = put(list.toArray(new AotImUserStatusInfo[list.size()]));
		post(e);
	}

	private static AotImUserStatusInfo status(long userId, String guid, long loginMode, boolean online) {
		AotImUserStatusInfo s = new AotImUserStatusInfo();
		s.InnerID = userId;
		s.Guid = guid;
		s.LoginMode = loginMode;
		s.Status = online ? 1 : 0;
		return s;
	}

	private static boolean isOnline(long userId) {
		for (AotImSvc s : sessions) {
			if (s.online && s.user.userId == userId) {
				return true;
			}
		}
		return false;
	}

	private static Map<Long, Integer> friends(long userId) {
		Map<Long, Integer> f = ServerState.imFriends.get(userId);
		return f == null ? new LinkedHashMap<Long, Integer>() : f;
	}

	private static Map<Integer, String> friendGroups(long userId) {
		Map<Integer, String> f = ServerState.imFriendGroups.get(userId);
		return f == null ? new LinkedHashMap<Integer, String>() : f;
	}

	private static long headerVersion(long userId) {
		ThriftState.Profile p = ThriftState.profiles.get(userId);
		return p == null ? 0 : p.selfInfoVer;
	}

	private static Set<Long> departMembers(long depId) {
		Set<Long> set = new HashSet<Long>();
		synchronized (ServerState.class) {
			for (ThriftState.Enterprise e : ThriftState.enterprises.values()) {
				for (ThriftState.Member m : e.members.values()) {
					if (m.depId == depId) {
						set.add(m.userId);
					}
				}
			}
		}
		return set;
	}

	private static ServerState.ImGroup newGroup(int type, String name, long creator) {
		ServerState.ImGroup g = new ServerState.ImGroup();
		synchronized (ServerState.class) {
			g.gid = ++lastGid;
			g.type = type;
			g.name = name;
			g.creatorUserId = creator;
			g.createTime = System.currentTimeMillis();
			g.members.put(creator, 1);
			g.joinTimes.put(creator, g.createTime);
			ServerState.imGroups.put(g.gid, g);
			groupsVer++;
		}
		return g;
	}

	private static void addMembers(ServerState.ImGroup g, String[] simbaIds) {
		synchronized (ServerState.class) {
			for (String simbaId : simbaIds) {
				ServerState.User u = simbaId.trim().isEmpty() ? null : ServerState.findUser(simbaId.trim());
				if (u != null && !g.members.containsKey(u.userId)) {
					g.members.put(u.userId, 0);
					g.joinTimes.put(u.userId, System.currentTimeMillis());
				}
			}
			g.ver++;
			groupsVer++;
		}
	}

	private static String recordset(CharSequence records) {
		return "<aot><recordset>" + records + "</recordset></aot>";
	}

	/** A user's attributes as the server's records carry them. */
	private static String userRecord(ServerState.User u, String extra) {
		ThriftState.Profile p = ThriftState.profiles.get(u.userId);
		return "<record " + extra + " user_id=\"" + u.userId + "\" nbr=\"" + u.simbaId + "\" nickname=\"" + esc(u.nickName)
				+ "\" username=\"" + esc(u.nickName) + "\" mobile=\"" + esc(u.mobile) + "\" self_info_ver=\"" + headerVersion(u.userId)
				+ "\" face_url=\"" + esc(p == null ? "" : p.picUrl) + "\" sign=\"" + esc(p == null ? "" : p.personLabel) + "\" sex=\""
				+ (p == null ? 0 : p.sex) + "\"/>";
	}

	/** A group's attributes, with the date this core's user joined it. */
	private String groupRecord(ServerState.ImGroup g, String extra) {
		Long joined = user == null ? null : g.joinTimes.get(user.userId);
		return "<record " + extra + " clan_id=\"" + g.gid + "\" clan_name=\"" + esc(g.name) + "\" clan_type=\"" + g.type
				+ "\" clan_serv_id=\"" + g.servId + "\" pic_url=\"" + esc(g.picUrl) + "\" notice=\"" + esc(g.notice) + "\" synopsis=\""
				+ esc(g.synopsis) + "\" clan_attribute=\"" + g.attribute + "\" creator=\"" + g.creatorUserId + "\" add_date=\"" + (joined == null ? g.createTime : joined)
				+ "\" clan_ver=\"" + g.ver + "\" clan_buddy_ver=\"" + g.ver + "\"/>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
