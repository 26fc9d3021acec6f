/*
 * Invites a user into a group, carrying the group, the inviting admin, the invitee with internal
 * IDs and names, and a picture URL. User IDs are given as longs and kept as strings, while
 * internal IDs are longs. toString emits the JSON through Gson.
 */
package cn.calnotra.im.protocol.group;

import com.google.gson.Gson;

/**
 * 邀请用户加入群
 * 
 * 
 */
public class NoticeAddMemberMsg {
	private String tribe_id; // 群号
	private String admin_user_id; // 管理员用户ID
	private String new_user_id; // 被申请加入成员id
	private long new_inner_id; // 被申请加入成员 内部ID
	private String tribe_name; // 群名称
	private long admin_inner_id; // 群主用户内部ID
	private long tribe_serv_id; // 群主所在服务器ID(用于构造群主内部ID)
	private String admin_name;// 群主的真实名字
	private String new_user_name;// 新加入成员的真实名字（内部使用）

	private String pic_url; // 用户图像

	public String getTribe_id() {
		return tribe_id;
	}

	public void setTribe_id(String tribe_id) {
		this.tribe_id = tribe_id;
	}

	public String getAdmin_user_id() {
		return admin_user_id;
	}

	/**
	 * Stores the decimal text of the long, e.g. 1001 becomes "1001".
	 */
	public void setAdmin_user_id(long admin_user_id) {
		this.admin_user_id = "" + admin_user_id;
	}

	public String getNew_user_id() {
		return new_user_id;
	}

	public void setNew_user_id(long new_user_id) {
		this.new_user_id = "" + new_user_id;
	}

	public long getNew_inner_id() {
		return new_inner_id;
	}

	public void setNew_inner_id(long new_inner_id) {
		this.new_inner_id = new_inner_id;
	}

	public String getTribe_name() {
		return tribe_name;
	}

	public void setTribe_name(String tribe_name) {
		this.tribe_name = tribe_name;
	}

	public long getAdmin_inner_id() {
		return admin_inner_id;
	}

	/**
	 * Takes an int that widens into the long field, so only values in int range can be set here,
	 * although the getter returns a long.
	 */
	public void setAdmin_inner_id(int admin_inner_id) {
		this.admin_inner_id = admin_inner_id;
	}

	public long getTribe_serv_id() {
		return tribe_serv_id;
	}

	/**
	 * Accepts an int, but the field and getter are long, so the JSON shows the same number.
	 */
	public void setTribe_serv_id(int tribe_serv_id) {
		this.tribe_serv_id = tribe_serv_id;
	}

	public String getAdmin_name() {
		return admin_name;
	}

	public void setAdmin_name(String admin_name) {
		this.admin_name = admin_name;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getNew_user_name() {
		return new_user_name;
	}

	public void setNew_user_name(String new_user_name) {
		this.new_user_name = new_user_name;
	}

	@Override
	public String toString() {
		Gson g = new Gson();
		return g.toJson(this);
	}
}
