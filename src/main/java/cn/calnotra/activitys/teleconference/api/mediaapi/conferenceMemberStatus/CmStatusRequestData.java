/*
 * Request body for the status call; Gson writes the single controlKey field, e.g.
 * {"controlKey":"abc"}.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.conferenceMemberStatus;

import com.google.gson.Gson;

public class CmStatusRequestData
{

	String controlKey="";

	
	public CmStatusRequestData(String key)
	{
		super();
		this.controlKey=key;
	}

	public String toJsonString()
	{
		Gson g= new Gson();	
		return g.toJson(this);
	}
	
}
