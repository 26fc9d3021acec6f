/*
 * Result model for conference-management replies; it declares no fields, so the object built from
 * a reply carries no data from it, and parse is left empty.
 */
package cn.calnotra.activitys.teleconference.api.closeconference;

import cn.calnotra.lib.base.BaseModel;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerResultModel extends BaseModel
{

	public ManagerResultModel()
	{
		
	}
	
	@Override
	public void parse(JSONObject jsonObject) throws JSONException 
	{
		
	}

	@Override
	public BaseModel parseByGson(JSONObject json) throws JSONException 
	{
		Gson gson = new Gson();
		// Builds a new instance from the JSON text and ignores the state of this one.
		ManagerResultModel model = gson.fromJson(json.toString(), ManagerResultModel.class);
		return model;
	}
	

	
}
