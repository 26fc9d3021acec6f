/*
 * Plain holder for a group membership notice: the admin, the new member, the group (tribe) and a
 * result code, filled through a chained Builder whose build copies every field into a fresh
 * instance. It does not extend MessageBody, so it has no JSON form of its own.
 */
package cn.calnotra.im.messagebody;

public class NotifyGroupMemberMessage {

	public String admin_user_id;
	public String admin_name;
	public String admin_inner_id;
	public String new_user_id;
	public String new_user_name;
	public String new_inner_id;
	public long tribe_id;
	public String tribe_name;
	public long tribe_serv_id;
	public int tribe_pic_id;
	public int ret;
	public String auth_msg;

	/**
	 * Non-static inner class: creating a Builder needs an existing NotifyGroupMemberMessage
	 * instance, e.g. outer.new Builder(), and the built message is a separate object.
	 */
	public class Builder {

		public String admin_user_id;
		public String admin_name;
		public String admin_inner_id;
		public String new_user_id;
		public String new_user_name;
		public String new_inner_id;
		public long tribe_id;
		public String tribe_name;
		public long tribe_serv_id;
		public int tribe_pic_id;
		/**
		 * No setter exists for ret, so it stays 0 unless this public field is assigned directly
		 * before build.
		 */
		public int ret;
		public String auth_msg;

		public Builder setTribe_id(long tribe_id) {
			this.tribe_id = tribe_id;
			return this;
		}

		public Builder setTribe_name(String tribe_name) {
			this.tribe_name = tribe_name;
			return this;
		}

		public Builder setTribe_serv_id(long tribe_serv_id) {
			this.tribe_serv_id = tribe_serv_id;
			return this;
		}

		public Builder setTribe_pic_id(int tribe_pic_id) {
			this.tribe_pic_id = tribe_pic_id;
			return this;
		}

		public Builder setNew_user_id(String new_user_id) {
			this.new_user_id = new_user_id;
			return this;
		}

		public Builder setNew_user_name(String new_user_name) {
			this.new_user_name = new_user_name;
			return this;
		}

		public Builder setNew_inner_id(String new_inner_id) {
			this.new_inner_id = new_inner_id;
			return this;
		}

		public Builder setAdmin_user_id(String admin_user_id) {
			this.admin_user_id = admin_user_id;
			return this;
		}

		public Builder setAdmin_name(String admin_name) {
			this.admin_name = admin_name;
			return this;
		}

		public Builder setAdmin_inner_id(String admin_inner_id) {
			this.admin_inner_id = admin_inner_id;
			return this;
		}

		public Builder setAuth_msg(String auth_msg) {
			this.auth_msg = auth_msg;
			return this;
		}

		/**
		 * Copies every field, including ret, so one builder can produce several messages with the
		 * same values.
		 */
		public NotifyGroupMemberMessage build() {
			NotifyGroupMemberMessage message = new NotifyGroupMemberMessage();
			message.admin_inner_id = admin_inner_id;
			message.admin_name = admin_name;
			message.admin_user_id = admin_user_id;
			message.new_inner_id = new_inner_id;
			message.new_user_id = new_user_id;
			message.new_user_name = new_user_name;
			message.tribe_id = tribe_id;
			message.tribe_name = tribe_name;
			message.tribe_pic_id = tribe_pic_id;
			message.tribe_serv_id = tribe_serv_id;
			message.auth_msg = auth_msg;
			message.ret = ret;
			return message;
		}

	}
}
