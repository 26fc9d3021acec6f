package cn.calnotra.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 离线消息获取状态: the groups and discussions whose offline messages were asked for since the
 * IM connection came up.
 */
public class OfflineMsgGetStatusCache {

	private static OfflineMsgGetStatusCache instance = new OfflineMsgGetStatusCache();

	private final Map<Long, Boolean> groups = new ConcurrentHashMap<Long, Boolean>();

	private final Map<Long, Boolean> discussions = new ConcurrentHashMap<Long, Boolean>();

	public static OfflineMsgGetStatusCache getInstance() {
		return instance;
	}

	/** Forgets everything, when the IM connection is lost. */
	public static void clear() {
		instance = new OfflineMsgGetStatusCache();
	}

	public boolean containsGroup(long gid) {
		return groups.containsKey(gid);
	}

	public void putGroup(long gid, boolean value) {
		groups.put(gid, value);
	}

	public boolean containsDiscussion(long gid) {
		return discussions.containsKey(gid);
	}

	public void putDiscussion(long gid, boolean value) {
		discussions.put(gid, value);
	}
}
