/*
 * Names the friend to remove by one ID, which is set as a long but kept and serialized as a
 * decimal string.
 */
package cn.calnotra.im.protocol.friend;

import com.google.gson.Gson;

public class RemoveFriendMsg {

	private String buddy_id;

	public String getBuddy_id() {
		return buddy_id;
	}

	public void setBuddy_id(long buddy_id) {
		this.buddy_id = "" + buddy_id;
	}

	@Override
	public String toString() {
		Gson g = new Gson();
		return g.toJson(this);
	}
}
