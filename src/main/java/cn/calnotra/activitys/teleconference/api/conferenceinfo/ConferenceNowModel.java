/*
 * Holds one conference's details from an info reply; parseByGson lets Gson fill tmConferenceInfo
 * from the JSON key of the same name, and parse does nothing.
 */
package cn.calnotra.activitys.teleconference.api.conferenceinfo;

import cn.calnotra.activitys.teleconference.api.beans.TmConferenceInfo;
import cn.calnotra.lib.base.BaseModel;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceNowModel extends BaseModel 
{
	TmConferenceInfo tmConferenceInfo;



	@Override
	public void parse(JSONObject jsonObject) throws JSONException {

		
	}

	@Override
	public BaseModel parseByGson(JSONObject json) throws JSONException 
	{
		Gson gson = new Gson();
		ConferenceNowModel model = gson.fromJson(json.toString(), ConferenceNowModel.class);
		return model;

	}

	/**
	 * Null when the reply has no tmConferenceInfo key.
	 */
	public TmConferenceInfo getTmConferenceInfo() {
		return tmConferenceInfo;
	}
}
