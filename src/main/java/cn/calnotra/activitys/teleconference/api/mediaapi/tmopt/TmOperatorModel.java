/*
 * Receives the reply to a conference-wide operation; it declares no fields of its own and is built
 * by Gson in parseByGson.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmopt;

import cn.calnotra.lib.base.BaseModel;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TmOperatorModel extends BaseModel {
	



	/**
	 * Left empty because parsing goes through parseByGson.
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {
		
	}


	@Override
	public BaseModel parseByGson(JSONObject json)throws JSONException{
		Gson gson = new Gson();
		TmOperatorModel model= gson.fromJson(json.toString(),TmOperatorModel.class);
		return model;
	}

}
