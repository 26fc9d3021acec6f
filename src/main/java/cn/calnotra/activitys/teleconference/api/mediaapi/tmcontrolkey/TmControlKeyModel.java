/*
 * Receives the control-login reply: parseByGson maps the whole JSON object onto a new instance
 * with Gson and fills responseData from the field of that name.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmcontrolkey;

import cn.calnotra.lib.base.BaseModel;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TmControlKeyModel extends BaseModel {
	
	public ResponseDataTmControlKey responseData;

	
	/**
	 * Left empty because TmControlKeyParse builds the model through parseByGson instead.
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {
		
	}

	/**
	 * Null when the reply had no responseData object.
	 */
	public ResponseDataTmControlKey getResponseData() {
		return responseData;
	}


	@Override
	public BaseModel parseByGson(JSONObject json)throws JSONException{
		Gson gson = new Gson();
		TmControlKeyModel model= gson.fromJson(json.toString(),TmControlKeyModel.class);
		return model;
	}

}
