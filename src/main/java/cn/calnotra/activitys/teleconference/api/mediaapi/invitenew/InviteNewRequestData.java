/*
 * Request body for the invite call; Gson writes the three fields by name, e.g.
 * {"controlKey":"k","memberName":"A","memberPhone":"123"}, and leaves out any field passed as
 * null.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.invitenew;

import com.google.gson.Gson;

public class InviteNewRequestData
{

	String controlKey="";
	String memberName="";
	String memberPhone="";

	
	public InviteNewRequestData(String key, String memberName, String memberPhone)
	{
		super();
		this.controlKey=key;
		this.memberName=memberName;
		this.memberPhone=memberPhone;
	}

	public String toJsonString()
	{
		Gson g= new Gson();	
		return g.toJson(this);
	}
	
}
