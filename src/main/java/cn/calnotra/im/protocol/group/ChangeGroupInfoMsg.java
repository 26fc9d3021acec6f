/*
 * Carries a change to a group's details and turns it into JSON through toString. Gson reads fields
 * directly, so the private admin fields are written out as well, even though they have only
 * setters.
 */
package cn.calnotra.im.protocol.group;

import com.google.gson.Gson;

/**
 * 群信息变更
 */
public class ChangeGroupInfoMsg {
	public String tribe_id; // 群号
	public String tribe_name;
	public String pic_url;
	public String notice;
	public String synopsis;
	private long admin_user_id; // 修改群信息的用户ID
	private String admin_name;

	public void setTribe_id(String tribe_id) {
		this.tribe_id = tribe_id;
	}

	public void setTribe_name(String tribe_name) {
		this.tribe_name = tribe_name;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public void setAdmin_user_id(long admin_user_id) {
		this.admin_user_id = admin_user_id;
	}

	public void setAdmin_name(String admin_name) {
		this.admin_name = admin_name;
	}

	@Override
	public String toString() {
		// Builds a new Gson on each call. Field names become the JSON keys, such as tribe_name,
		// and by Gson's default any null field is left out.
		return new Gson().toJson(this);
	}
}
