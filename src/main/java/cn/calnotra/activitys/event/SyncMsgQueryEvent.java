/*
 * An event that pairs a conversation with the number of synced messages fetched, both set by the
 * constructor.
 */
package cn.calnotra.activitys.event;

import cn.calnotra.bean.ChatContactBean;

/**
 * 某个会话的同步消息已取回, count of them.
 */
public class SyncMsgQueryEvent {

	public ChatContactBean contact;

	public int count;

	public SyncMsgQueryEvent(ChatContactBean contact, int count) {
		this.contact = contact;
		this.count = count;
	}
}
