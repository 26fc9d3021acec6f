/*
 * Receives the reply to a member control operation; it declares no fields of its own, so the
 * result code checked in MemberControlParse carries the outcome.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmmembercontrol;

import cn.calnotra.lib.base.BaseModel;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberControlModel extends BaseModel {
	



	/**
	 * Left empty because parsing goes through parseByGson.
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {
		
	}


	@Override
	public BaseModel parseByGson(JSONObject json)throws JSONException{
		Gson gson = new Gson();
		MemberControlModel model= gson.fromJson(json.toString(),MemberControlModel.class);
		return model;
	}

}
