/*
 * Adds users to a discussion group, with the invitee list sent as one comma-joined string.
 */
package cn.calnotra.im.protocol.group;

import com.google.gson.Gson;

/**
 * 讨论组添加成员
 * 
 */
public class DiscussionAddMemberMsg {
	private String user_id_list; // 被邀请用户列表(逗号分割)
	private String tribe_id;

	public String getUser_id_list() {
		return user_id_list;
	}

	/**
	 * The list is stored verbatim: nothing here splits it, trims it or checks it for empty or
	 * duplicate IDs.
	 */
	public void setUser_id_list(String user_id_list) {
		this.user_id_list = user_id_list;
	}

	public String getTribe_id() {
		return tribe_id;
	}

	public void setTribe_id(String tribe_id) {
		this.tribe_id = tribe_id;
	}

	@Override
	public String toString() {
		Gson g = new Gson();
		return g.toJson(this);
	}
}
