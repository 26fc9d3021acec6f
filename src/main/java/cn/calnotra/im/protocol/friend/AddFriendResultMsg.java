/*
 * Carries the outcome of a friend request: the request's fields plus a ret code, serialized to
 * JSON by toString. Unlike the request message, group_id is a long here, and buddy_id can only be
 * filled from a number.
 */
package cn.calnotra.im.protocol.friend;

import com.google.gson.Gson;

public class AddFriendResultMsg {

	private int ret;
	private String buddy_id;
	private long buddy_inner_id;
	private String auth_msg;
	private long group_id;
	private String buddy_name;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getBuddy_name() {
		return buddy_name;
	}

	public void setBuddy_name(String buddy_name) {
		this.buddy_name = buddy_name;
	}

	public long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(long group_id) {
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

	/**
	 * Stores the numeric ID as its decimal text, e.g. 10086 becomes "10086", so the JSON carries a
	 * string even though callers pass a long.
	 */
	public void setBuddy_id(long buddy_id) {
		this.buddy_id = buddy_id + "";
	}

	@Override
	public String toString() {
		Gson g = new Gson();
		return g.toJson(this);
	}
}
