/*
 * Has no fields, so Gson reading an invite reply yields a bare instance; the parser's code check
 * alone carries the outcome.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.invitenew;

import cn.calnotra.lib.base.BaseModel;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteNewControlModel extends BaseModel
{

	@Override
	public void parse(JSONObject json) throws JSONException 
	{
		
	}

	@Override
	public BaseModel parseByGson(JSONObject json) throws JSONException 
	{
		
		Gson gson = new Gson();
		InviteNewControlModel model = gson.fromJson(json.toString(), InviteNewControlModel.class);
		return model;
	}

	
}
