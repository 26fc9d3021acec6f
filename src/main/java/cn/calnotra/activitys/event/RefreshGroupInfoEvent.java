package cn.calnotra.activitys.event;

/**
 * 群信息已更新; code -1 when getting it failed.
 */
public class RefreshGroupInfoEvent {

	public long gid;

	public int code;

	public RefreshGroupInfoEvent(long gid) {
		this.gid = gid;
	}

	public RefreshGroupInfoEvent(long gid, int code) {
		this.gid = gid;
		this.code = code;
	}
}
