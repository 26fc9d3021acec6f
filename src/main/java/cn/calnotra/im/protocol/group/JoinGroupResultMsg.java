/*
 * Reply to a join request, holding the applicant, the group, its owner and a ret code that starts
 * at -1 until it is set. Most IDs are strings filled from longs, and admin_user_id can also be set
 * directly as text. Gson includes both the public and the private fields when toString builds the
 * JSON.
 */
package cn.calnotra.im.protocol.group;

import com.google.gson.Gson;

/**
 * 申请加入群的回复消息
 * 
 * 
 */
public class JoinGroupResultMsg {
	/**
	 * These public fields can be written directly, without the setters, so new_user_id may hold
	 * any text and not only a decimal number.
	 */
	public long new_inner_id; // 新加入用户内部ID
	public String new_user_id; // 被申请加入成员id
	private String tribe_id; // 申请加入的群id
	private String auth_msg; // 认证信息
	private String admin_user_id; // 群主用户ID
	private String tribe_name; // 群名称
	private long admin_inner_id; // 群主用户内部ID
	private int tribe_serv_id; // 群主所在服务器ID(用于构造群主内部ID)
	private String admin_name;// 群主的真实名字
	public String new_user_name;// 新加入成员的真实名字（内部使用）
	private String pic_url;

	/**
	 * A reply that never calls setRet serializes with ret -1, the failure value.
	 */
	private int ret = -1; // 群回执 成功0 失败-1

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	/**
	 * The accessor names drop the second underscore, but the JSON key stays new_user_id because
	 * Gson uses the field name.
	 */
	public String getNew_userid() {
		return new_user_id;
	}

	public void setNew_userid(long new_user_id) {
		this.new_user_id = "" + new_user_id;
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

	public void setAdmin_user_id(long admin_user_id) {
		this.admin_user_id = "" + admin_user_id;
	}

	/**
	 * This overload lets a caller pass an ID that is already text, and both overloads write the
	 * same field.
	 */
	public void setAdmin_user_id(String admin_user_id) {
		this.admin_user_id = admin_user_id;
	}

	public long getNew_inner_id() {
		return new_inner_id;
	}

	public void setNew_inner_id(long new_inner_id) {
		this.new_inner_id = new_inner_id;
	}

	public String getAuth_msg() {
		return auth_msg;
	}

	public void setAuth_msg(String auth_msg) {
		this.auth_msg = auth_msg;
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
