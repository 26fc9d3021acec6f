/*
 * Carries a join decision for a group: who asked to join, which admin decided, the ret result and
 * display details. Numeric user IDs passed to the setters are kept as decimal strings, while the
 * inner IDs and the server ID stay numbers. toString serializes every field to JSON, including
 * those declared after the first accessors.
 */
package cn.calnotra.im.protocol.group;

import com.google.gson.Gson;

/**
 * 业务服务器同意加入群
 * 
 * 
 */
public class JoinGroupMsg {
	private String tribe_id; // 申请加入群id
	private String admin_user_id; // 管理员用户id
	private String new_user_id; // 被申请加入成员id
	private long new_inner_id; // 新用户内部id

	/**
	 * Defaults to 0 when never set, unlike JoinGroupResultMsg, whose ret starts at -1.
	 */
	private int ret; // 返回结果(拒绝或同意)
	private String pic_url; // 用户图像

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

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
	 * Takes a long and stores its decimal text, e.g. 7 becomes "7", and getAdmin_user_id returns
	 * that string.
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

	/**
	 * These fields are declared below the first accessors, but they belong to the same object and
	 * are serialized alongside the ones above.
	 */
	private String tribe_name;
	private long admin_inner_id;
	private int tribe_serv_id;
	private String admin_name;
	private String new_user_name;

	public String getTribe_name() {
		return tribe_name;
	}

	public void setTribe_name(String tribe_name) {
		this.tribe_name = tribe_name;
	}

	public long getAdmin_inner_id() {
		return admin_inner_id;
	}

	public void setAdmin_inner_id(long admin_inner_id) {
		this.admin_inner_id = admin_inner_id;
	}

	public int getTribe_serv_id() {
		return tribe_serv_id;
	}

	public void setTribe_serv_id(int tribe_serv_id) {
		this.tribe_serv_id = tribe_serv_id;
	}

	public String getAdmin_name() {
		return admin_name;
	}

	public void setAdmin_name(String admin_name) {
		this.admin_name = admin_name;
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
