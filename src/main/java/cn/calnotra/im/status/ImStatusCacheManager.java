/*
 * Caches users' online states by inner id and the current user's own devices by guid, in
 * concurrent maps that need no outside locking. A status batch replaces each user's entry and then
 * has the friend-group observer recount online members. A device update adds the device while it
 * is online and removes it otherwise, so the device map only ever holds online devices.
 */
package cn.calnotra.im.status;

import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.data.GlobalVarData;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The online state of the users (by user id) and of the current user's other devices (by guid).
 */
public class ImStatusCacheManager {

	private static ImStatusCacheManager instance;

	private final ConcurrentHashMap<Long, AotImUserStatusInfo> userStatus = new ConcurrentHashMap<Long, AotImUserStatusInfo>();
	private final ConcurrentHashMap<String, AotImUserStatusInfo> myDeviceStatus = new ConcurrentHashMap<String, AotImUserStatusInfo>();
	private final FriendGroupStatusObserver friendGroupStatus = new FriendGroupStatusObserver();

	public static synchronized ImStatusCacheManager getInstance() {
		if (instance == null) {
			instance = new ImStatusCacheManager();
		}
		return instance;
	}

	public void put(AotImUserStatusInfo[] statusList) {
		if (statusList != null) {
			for (AotImUserStatusInfo status : statusList) {
				userStatus.put(status.InnerID, status);
			}
			// The recount runs once per batch, not once per entry; a null batch skips it.
			friendGroupStatus.calculateFriendGroupCount();
		}
	}

	public void putMyDeviceStatus(AotImUserStatusInfo status) {
		if (status.isOnLine()) {
			myDeviceStatus.put(status.Guid, status);
		} else {
			myDeviceStatus.remove(status.Guid);
		}
	}

	public AotImUserStatusInfo getStatus(long userId) {
		return userStatus.get(userId);
	}

	public Collection<AotImUserStatusInfo> getAotImUserStatus() {
		// Returns a live view, which reflects later puts and clears.
		return userStatus.values();
	}

	/**
	 * The kind of device (its login mode) that a guid of the current user's belongs to; 0 unknown.
	 */
	public long getMyDeviceLoginMode(String guid) {
		// ConcurrentHashMap rejects null keys, so a null guid is answered without touching the
		// map.
		AotImUserStatusInfo status = guid == null ? null : myDeviceStatus.get(guid);
		return status == null ? 0 : status.LoginMode;
	}

	public int getFriendGroupOnLineCount(long fgid) {
		return friendGroupStatus.getFriendGroupOnLineCount(fgid);
	}

	/**
	 * Marks the current user online.
	 */
	public void setClinetOnLine() {
		AotImUserStatusInfo status = new AotImUserStatusInfo();
		status.InnerID = GlobalVarData.getInstance().getCurrentUserId();
		status.Status = 1;
		userStatus.put(status.InnerID, status);
	}

	public void clear() {
		// Empties all three caches, including the friend-group online counts.
		userStatus.clear();
		myDeviceStatus.clear();
		friendGroupStatus.clear();
	}
}
