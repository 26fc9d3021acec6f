/*
 * Delete-friend message whose JSON carries only the buddy_id given to the constructor; a JSON
 * error is printed and the object is still returned.
 */
package cn.calnotra.im.messagebody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除好友消息
 */
public class DeleteFriendMessage extends MessageBody {

	public String buddy_id; //“删除”的好友id
	
	public DeleteFriendMessage(String buddy_id){
		this.buddy_id = buddy_id;
	}

	@Override
	public JSONObject toMessage() {
		JSONObject json = new JSONObject();
		try {
			json.put("buddy_id", buddy_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
