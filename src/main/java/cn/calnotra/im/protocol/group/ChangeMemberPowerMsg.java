/*
 * Sets a member's permission level in a group, and toString gives the JSON form through Gson.
 */
package cn.calnotra.im.protocol.group;

import com.google.gson.Gson;

/**
 * 修改群成员权限
 * 
 * 
 */
public class ChangeMemberPowerMsg {
	private String tribe_id; // 群号
	private String user_id; // 用户id
	/**
	 * Stored as given with no range check; if it is never set, it serializes as 0.
	 */
	private int power; // 权限

	public String getTribe_id() {
		return tribe_id;
	}

	public void setTribe_id(String tribe_id) {
		this.tribe_id = tribe_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = "" + user_id;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	@Override
	public String toString() {
		Gson g = new Gson();
		return g.toJson(this);
	}
}
