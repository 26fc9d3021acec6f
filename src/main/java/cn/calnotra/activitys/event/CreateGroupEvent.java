package cn.calnotra.activitys.event;

/**
 * 创建群组的结果: code -1 failed, else gid is the new group.
 */
public class CreateGroupEvent {

	public int code;

	public long gid;

	public static CreateGroupEvent createGroupFailEvent() {
		CreateGroupEvent event = new CreateGroupEvent();
		event.code = -1;
		return event;
	}

	public static CreateGroupEvent createGroupSucceeEvent(long gid) {
		CreateGroupEvent event = new CreateGroupEvent();
		event.gid = gid;
		return event;
	}
}
