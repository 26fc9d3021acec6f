/*
 * Describes a member that an admin removes from a group, serialized to JSON by toString.
 */
package cn.calnotra.im.protocol.group;

import com.google.gson.Gson;

/**
 * 管理员踢人
 * 
 * 
 */
public class AdminRemoveMemberMsg {
	private String tribe_id; // 群号
	/**
	 * Unlike user_id, this stays a number, so it is written to the JSON unquoted.
	 */
	private long admin_user_id; // 发送踢人命令的用户ID
	private String user_id; // 被踢出的用户id
	private String tribe_name; // 被踢出群名称

	public String getTribe_id() {
		return tribe_id;
	}

	public void setTribe_id(String tribe_id) {
		this.tribe_id = tribe_id;
	}

	public long getAdmin_user_id() {
		return admin_user_id;
	}

	public void setAdmin_user_id(long admin_user_id) {
		this.admin_user_id = admin_user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	/**
	 * Converts the numeric ID to its decimal string, so getUser_id returns text such as "42".
	 */
	public void setUser_id(long user_id) {
		this.user_id = "" + user_id;
	}

	public String getTribe_name() {
		return tribe_name;
	}

	public void setTribe_name(String tribe_name) {
		this.tribe_name = tribe_name;
	}

	@Override
	public String toString() {
		Gson g = new Gson();
		return g.toJson(this);
	}
}
