/*
 * Holds the id of a newly created conference; parseByGson lets Gson fill tmConfId from the JSON
 * key of the same name, and parse does nothing.
 */
package cn.calnotra.activitys.teleconference.api.createconference;

import cn.calnotra.lib.base.BaseModel;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateResultModel extends BaseModel
{

	String tmConfId;
	
	@Override
	public void parse(JSONObject jsonObject) throws JSONException 
	{
		
	}

	@Override
	public BaseModel parseByGson(JSONObject json) throws JSONException 
	{
		Gson gson = new Gson();
		CreateResultModel model = gson.fromJson(json.toString(), CreateResultModel.class);
		return model;

	}

	/**
	 * Null when the reply lacks a tmConfId key.
	 */
	public String getTmConfId() {
		return tmConfId;
	}

}
