/*
 * Data holder for the result of a join-group request: the same tribe, user, administrator and
 * authentication fields as JoinGroupMessage plus the result code ret. It has no JSON conversion
 * and does not extend MessageBody. The Builder offers chainable setters for every field except
 * ret, which callers assign through the public field. build copies all twelve values into a new
 * instance. As in JoinGroupMessage, Builder is a non-static inner class and needs an existing
 * JoinGroupResultMessage to be created.
 */
package cn.calnotra.im.messagebody;

public class JoinGroupResultMessage {
	public long tribe_id;
	public String tribe_name;
	/**
	 * int here, while JoinGroupMessage stores tribe_serv_id as long, so copying a value from that
	 * class into this one needs an explicit narrowing cast.
	 */
	public int tribe_serv_id;
	public int tribe_pic_id;
	
	public String new_user_id;
	public String new_user_name;
	public String new_inner_id;
	
	public String admin_user_id;
	public String admin_name ;
	public String admin_inner_id;
	public String auth_msg;
	public int ret;
	
	public class Builder{
		public long tribe_id;
		public String tribe_name;
		public int tribe_serv_id;
		public int tribe_pic_id;
		
		public String new_user_id;
		public String new_user_name;
		public String new_inner_id;
		
		public String admin_user_id;
		public String admin_name ;
		public String admin_inner_id;
		public String auth_msg;
		/**
		 * Has no chainable setter; assign builder.ret directly before build, otherwise the result
		 * carries 0.
		 */
		public int ret;
		
		public Builder setTribe_id(long tribe_id){
			this.tribe_id = tribe_id;
			return this;
		}
		
		public Builder setTribe_name(String tribe_name){
			this.tribe_name = tribe_name;
			return this;
		}
		
		public Builder setTribe_serv_id(int tribe_serv_id){
			this.tribe_serv_id = tribe_serv_id;
			return this;
		}
		
		public Builder setTribe_pic_id(int tribe_pic_id){
			this.tribe_pic_id = tribe_pic_id;
			return this;
		}
		
		public Builder setNew_user_id(String new_user_id){
			this.new_user_id = new_user_id;
			return this;
		}
		
		public Builder setNew_user_name(String new_user_name){
			this.new_user_name = new_user_name;
			return this;
		}
		
		public Builder setNew_inner_id(String new_inner_id){
			this.new_inner_id = new_inner_id;
			return this;
		}
		
		public Builder setAdmin_user_id(String admin_user_id){
			this.admin_user_id = admin_user_id;
			return this;
		}
		
		public Builder setAdmin_name(String admin_name){
			this.admin_name = admin_name;
			return this;
		}
		
		public Builder setAdmin_inner_id(String admin_inner_id){
			this.admin_inner_id = admin_inner_id;
			return this;
		}
		
		public Builder setAuth_msg(String auth_msg){
			this.auth_msg = auth_msg;
			return this;
		}
		
		/**
		 * Copies all twelve fields, ret included, into a new instance on each call.
		 */
		public JoinGroupResultMessage build(){
			JoinGroupResultMessage joinGroupMessage = new JoinGroupResultMessage();
			joinGroupMessage.admin_inner_id = this.admin_inner_id;
			joinGroupMessage.admin_name = this.admin_name;
			joinGroupMessage.admin_user_id = this.admin_user_id;
			joinGroupMessage.auth_msg = this.auth_msg;
			joinGroupMessage.new_inner_id = this.new_inner_id;
			joinGroupMessage.new_user_id = this.new_user_id;
			joinGroupMessage.new_user_name = this.new_user_name;
			joinGroupMessage.tribe_id = this.tribe_id;
			joinGroupMessage.tribe_name = this.tribe_name;
			joinGroupMessage.tribe_pic_id = this.tribe_pic_id;
			joinGroupMessage.tribe_serv_id = this.tribe_serv_id;
			joinGroupMessage.ret = this.ret;
			return joinGroupMessage;
		}
	}
	
}
