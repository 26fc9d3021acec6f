package cn.calnotra.activitys.event;

import cn.calnotra.bean.ChatContactBean;

/**
 * 关闭某个会话的聊天界面 (the group or friend is gone)
 */
public class ChatActivityCloseEvent {

	public ChatContactBean contact;

	public ChatActivityCloseEvent(ChatContactBean contact) {
		this.contact = contact;
	}
}
