/*
 * Holds a friend request as a mutable bean: the target's string ID and internal numeric ID, an
 * auth message, a group number and a display name. toString renders it as JSON through Gson.
 */
package cn.calnotra.im.protocol.friend;

import com.google.gson.Gson;

public class AddFriendMsg {

	private String buddy_id;
	private long buddy_inner_id;
	private String auth_msg;
	private int group_id;
	private String buddy_name;

	public String getBuddy_name() {
		return buddy_name;
	}

	public void setBuddy_name(String buddy_name) {
		this.buddy_name = buddy_name;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public String getAuth_msg() {
		return auth_msg;
	}

	public void setAuth_msg(String auth_msg) {
		this.auth_msg = auth_msg;
	}

	public long getBuddy_inner_id() {
		return buddy_inner_id;
	}

	public void setBuddy_inner_id(long buddy_inner_id) {
		this.buddy_inner_id = buddy_inner_id;
	}

	public String getBuddy_id() {
		return buddy_id;
	}

	public void setBuddy_id(String buddy_id) {
		this.buddy_id = buddy_id;
	}

	/**
	 * Gson uses the field names as JSON keys, so renaming a field changes the wire format. Null
	 * strings are left out, and unset numbers appear as 0.
	 */
	@Override
	public String toString() {
		Gson g = new Gson();
		return g.toJson(this);
	}
}
