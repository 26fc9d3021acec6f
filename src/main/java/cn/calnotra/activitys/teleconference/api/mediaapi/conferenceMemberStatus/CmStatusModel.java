/*
 * Wraps the responseData object of a member-status reply; parseByGson builds a new model from the
 * whole JSON, so getResponseData is null when the reply has no responseData key.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.conferenceMemberStatus;

import cn.calnotra.lib.base.BaseModel;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CmStatusModel extends BaseModel
{

	CmStatusResponseData responseData;
	
	@Override
	public void parse(JSONObject json) throws JSONException 
	{
		
	}

	@Override
	public BaseModel parseByGson(JSONObject json) throws JSONException 
	{
		
		Gson gson = new Gson();
		CmStatusModel model = gson.fromJson(json.toString(), CmStatusModel.class);
		return model;
	}

	public CmStatusResponseData getResponseData() 
	{
		return responseData;
	}

	
}
