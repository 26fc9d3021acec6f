package cn.calnotra.activitys.event;

/**
 * 好友分组已更新; code -1 when updating failed.
 */
public class FriendGroupEvent {

	public int code;

	public FriendGroupEvent() {
	}

	public FriendGroupEvent(int code) {
		this.code = code;
	}
}
