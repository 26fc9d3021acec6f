/*
 * Wraps the control key for a conference-wide operation and serializes it to JSON with Gson as a
 * controlKey field.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmopt;

import com.google.gson.Gson;

public class TmOperatorRequestData {
	
	String controlKey = "";
	


	public TmOperatorRequestData(String controlKey
			) {
		super();
		this.controlKey = controlKey;
	}
	


	public String toJsonString() {
		Gson g = new Gson();
		String itemStr = g.toJson(this);
		return itemStr;
	}
	
	
}
