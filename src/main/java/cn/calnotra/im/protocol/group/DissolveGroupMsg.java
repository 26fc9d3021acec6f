/*
 * Announces that a group is dissolved, naming the group and the admin who issued the command.
 * toString produces its JSON through Gson.
 */
package cn.calnotra.im.protocol.group;

import com.google.gson.Gson;

/**
 * 解散群
 * 
 * 
 */
public class DissolveGroupMsg {
	private String tribe_id; // 群号
	/**
	 * Kept as a long, so the JSON shows it as a number, while tribe_id stays a string.
	 */
	private long admin_user_id; // 发送解散命令的用户ID
	private String tribe_name; // 被解散群的名称
	private String admin_name;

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

	public String getTribe_name() {
		return tribe_name;
	}

	public void setTribe_name(String tribe_name) {
		this.tribe_name = tribe_name;
	}

	public String getAdmin_name() {
		return admin_name;
	}

	public void setAdmin_name(String admin_name) {
		this.admin_name = admin_name;
	}

	/**
	 * Fields left null are dropped from the output under Gson's default settings.
	 */
	@Override
	public String toString() {
		Gson g = new Gson();
		return g.toJson(this);
	}
}
