/*
 * Reports a user leaving a group on their own, with the user's name and the group's name, and
 * toString returns the Gson JSON.
 */
package cn.calnotra.im.protocol.group;

import com.google.gson.Gson;

/**
 * 主动退群
 * 
 * 
 */
public class QuitGroupMsg {
	private String tribe_id; // 群号
	private String user_id; // 用户id
	private String user_name; // 用户名称
	private String tribe_name; // 群的名称

	public String getTribe_id() {
		return tribe_id;
	}

	public void setTribe_id(String tribe_id) {
		this.tribe_id = tribe_id;
	}

	public String getUser_id() {
		return user_id;
	}

	/**
	 * The long ID is kept as its decimal string, so it appears quoted in the JSON, e.g. "88".
	 */
	public void setUser_id(long user_id) {
		this.user_id = "" + user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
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
