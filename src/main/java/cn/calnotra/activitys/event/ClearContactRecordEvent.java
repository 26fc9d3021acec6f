/*
 * An event naming the conversation whose records were cleared; createEvent fills its public
 * contact field.
 */
package cn.calnotra.activitys.event;

import cn.calnotra.bean.ChatContactBean;

/**
 * 某个会话的聊天记录已清空
 */
public class ClearContactRecordEvent {

	public ChatContactBean contact;

	/**
	 * The contact is stored as given, even when it is null.
	 */
	public static ClearContactRecordEvent createEvent(ChatContactBean contact) {
		ClearContactRecordEvent event = new ClearContactRecordEvent();
		event.contact = contact;
		return event;
	}
}
