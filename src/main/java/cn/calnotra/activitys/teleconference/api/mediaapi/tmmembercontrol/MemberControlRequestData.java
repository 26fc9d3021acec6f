/*
 * Carries the control key and the target member id for a member operation, and serializes both to
 * JSON with Gson under their field names.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmmembercontrol;

import com.google.gson.Gson;

public class MemberControlRequestData {
	
	String controlKey = "";
	String memberId = "";
	


	public MemberControlRequestData(String controlKey
			) {
		super();
		this.controlKey = controlKey;
	}


	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}


	public String toJsonString() {
		Gson g = new Gson();
		String itemStr = g.toJson(this);
		return itemStr;
	}
	
	
}
