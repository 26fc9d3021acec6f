/*
 * Stores a system message whose details travel as JSON in msgContent. The two constructors write
 * that JSON with Gson and keep the object as node. A loaded row starts with no node, and the typed
 * getters parse msgContent on first use.
 */
package cn.calnotra.bean;

import cn.calnotra.im.util.GeneratorMsgIdUtil;

import com.google.gson.Gson;

/**
 * 系统消息 of the message centre (t_sysmsg); msgContent holds its details as JSON: a
 * FriendSysMsg (type 1), a GroupSysMsg (type 2) or the server's content.
 */
public class SysMsgBean {

	/** 好友申请 */
	public static final int TYPE_FRIEND = 1;
	/** 群组申请、邀请 */
	public static final int TYPE_GROUP = 2;
	/** 邀请加入企业 */
	public static final int TYPE_INVITE_ENTER = 4;

	public String id = GeneratorMsgIdUtil.generator();

	public String msgid;

	public int type;

	public long time;

	public String msgContent;

	public int result;

	public boolean isSyncMsg;

	/**
	 * transient keeps the parsed object out of Gson and Java serialization.
	 */
	private transient Object node;

	public SysMsgBean() {
	}

	public SysMsgBean(GroupSysMsg groupSysMsg) {
		type = TYPE_GROUP;
		time = groupSysMsg.time;
		result = groupSysMsg.result;
		msgContent = new Gson().toJson(groupSysMsg);
		node = groupSysMsg;
	}

	public SysMsgBean(FriendSysMsg friendSysMsg) {
		type = TYPE_FRIEND;
		time = friendSysMsg.time;
		result = friendSysMsg.result;
		msgContent = new Gson().toJson(friendSysMsg);
		node = friendSysMsg;
	}

	/** Reads the details out of msgContent. */
	public void initNode() {
		// Any other type gives a null node, so both getters return null.
		Class<?> kind = type == TYPE_FRIEND ? FriendSysMsg.class : type == TYPE_GROUP ? GroupSysMsg.class
				: type == TYPE_INVITE_ENTER ? InviteEnterSysMsg.class : null;
		try {
			node = kind == null ? null : new Gson().fromJson(msgContent, kind);
		} catch (Exception e) {
			node = null;
		}
	}

	public Object getNode() {
		return node;
	}

	public GroupSysMsg getGroupSysMsg() {
		if (node == null) {
			initNode();
		}
		// A node of another kind, such as the InviteEnterSysMsg of type 4, gives null here. A
		// failed parse leaves node null, and the next call parses again.
		return node instanceof GroupSysMsg ? (GroupSysMsg) node : null;
	}

	public FriendSysMsg getFriendSysMsg() {
		if (node == null) {
			initNode();
		}
		return node instanceof FriendSysMsg ? (FriendSysMsg) node : null;
	}

}
