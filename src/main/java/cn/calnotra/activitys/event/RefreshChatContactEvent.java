/*
 * A signal event with no fields; createEvent returns a new instance on each call.
 */
package cn.calnotra.activitys.event;

/**
 * 会话列表需刷新
 */
public class RefreshChatContactEvent {

	public static RefreshChatContactEvent createEvent() {
		return new RefreshChatContactEvent();
	}
}
