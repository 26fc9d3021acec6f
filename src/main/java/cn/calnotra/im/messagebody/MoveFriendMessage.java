/*
 * Carries a friend being moved from one group to another, serialised as a flat JSON object with
 * buddy_id, old_group_id and new_group_id.
 */
package cn.calnotra.im.messagebody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友移动通知消息 buddy_id:好友的simbaId old_group_id:来自的分组号 new_group_id:到达的分组号
 */
public class MoveFriendMessage extends MessageBody {

	public long buddy_id;
	public long old_group_id;
	public long new_group_id;

	public MoveFriendMessage(long buddy_id, long old_group_id,
							 long new_group_id) {
		this.buddy_id = buddy_id;
		this.old_group_id = old_group_id;
		this.new_group_id = new_group_id;
	}

	@Override
	public JSONObject toMessage() {
		// Only the three ids are written; type, mid and sender from the base class are left out of
		// this JSON.
		JSONObject object = new JSONObject();
		try {
			object.put("buddy_id", buddy_id);
			object.put("old_group_id", old_group_id);
			object.put("new_group_id", new_group_id);
		} catch (JSONException e) {
			e.printStackTrace();

		}

		return object;
	}

}
