/*
 * Builds the control-login request body from a conference id, a user id and a numeric password,
 * and serializes it to JSON with Gson under the field names conferenceId, accNbr and reqStr.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmcontrolkey;

import com.google.gson.Gson;

public class RequestDataTmControlKey {
	int conferenceId=0;
	String accNbr="";
	int reqStr=0;
	

	public RequestDataTmControlKey(int conferenceId, long simbaId,
			String pwd) {
		super();
		this.conferenceId = conferenceId;
		this.accNbr = simbaId + "";
		// Throws NumberFormatException if pwd is not a decimal int, and the cast of simbaId keeps
		// only its low 32 bits; for example, pwd "12" and simbaId 5 give 12*97+5 = 1169, and large
		// values wrap around in int arithmetic.
		int tempX = Integer.valueOf(pwd);
		
		int tempY = (int) simbaId;
		// request code combines the numeric password with the user id
		this.reqStr = tempX*97+tempY;
	}
	
	
	public String toJsonStr() {
		Gson g = new Gson();
		String itemStr = g.toJson(this);
		return itemStr;
	}
}
