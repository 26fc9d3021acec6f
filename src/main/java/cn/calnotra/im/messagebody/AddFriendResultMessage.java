/*
 * Models the add-friend result message and its JSON form. The Builder collects the buddy fields,
 * and build copies them into a new message; isSend keeps its default of true because the Builder
 * has no setter for it. toMessage writes the buddy id, name, inner id, group id and authentication
 * text, and adds the result code only for a received message. Builder is a non-static inner class,
 * so creating one requires an existing AddFriendResultMessage instance. A JSON error is printed,
 * and the partly filled object is still returned.
 */
package cn.calnotra.im.messagebody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友返回用户结果
 */
public class AddFriendResultMessage extends MessageBody{
	public String buddy_id; //“添加”的好友id
	public String buddy_name;//“添加”的好友名字
	public String auth_msg; //认证信息
	public long buddy_inner_id;  //内部使用的id
	public long group_id;       //新联系人将要放在的组id   
	public int ret;	  //处理结果
	
	/**
	 * true for an outgoing request, false for a received result; toMessage uses it to decide
	 * whether ret is written.
	 */
	public boolean isSend = true;//是发送还是接受
	
	public class Builder extends MessageBody.Builder
	{
		public String buddy_id; //“添加”的好友id
		public String buddy_name;//“添加”的好友名字
		public String auth_msg; //认证信息
		public long buddy_inner_id;  //内部使用的id
		public long group_id;       //新联系人将要放在的组id   
		public int ret;	  //处理结果
		
		public boolean isSend = true;//是发送还是接受
		
		public Builder setBuddyId(String buddy_id){
			this.buddy_id = buddy_id;
			return this;
		}
		
		public Builder setRet(int ret)
		{
			this.ret = ret;
			return this;
		}

		public Builder setBuddyName(String buddy_name)
		{
			this.buddy_name = buddy_name;
			return this;
		}
		
		public Builder setBuddyInnerId(long buddy_inner_id)
		{
			this.buddy_inner_id = buddy_inner_id;
			return this;
		}
		
		public Builder setGroupId(long group_id)
		{
			this.group_id = group_id;
			return this;
		}
		
		public Builder setAuthMsg(String auth_msg)
		{
			this.auth_msg = auth_msg;
			return this;
		}
		
		
		/**
		 * Copies only the seven fields declared in this Builder; type, sender and mid from
		 * MessageBody are not assigned here.
		 */
		public AddFriendResultMessage build(){
			AddFriendResultMessage addFriendMsg = new AddFriendResultMessage();
			addFriendMsg.auth_msg = this.auth_msg;
			addFriendMsg.buddy_id = this.buddy_id;
			addFriendMsg.buddy_inner_id = this.buddy_inner_id;
			addFriendMsg.buddy_name = this.buddy_name;
			addFriendMsg.group_id = this.group_id;
			addFriendMsg.ret = this.ret;
			addFriendMsg.isSend = this.isSend;
			return addFriendMsg;
		}
	}

	@Override
	public JSONObject toMessage() {
		JSONObject json = new JSONObject();
		try {
			// Example: with isSend false and ret 0 the output contains "ret":0; with isSend true
			// the key is absent even when ret was set.
			if (!isSend) {
				json.put("ret", ret);
			}
			
			json.put("buddy_id", buddy_id);
			json.put("buddy_name", buddy_name);
			json.put("buddy_inner_id", buddy_inner_id);
			json.put("group_id", group_id);
			json.put("auth_msg", auth_msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
