/*
 * Turns a control-login reply into a TmControlKeyModel: result code 0 means success, and any other
 * code records the error code and message and yields null.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmcontrolkey;

import cn.calnotra.lib.base.ModelParser;

import org.json.JSONObject;

public class TmControlKeyParse extends ModelParser<TmControlKeyModel> {

	
	
	public TmControlKeyParse() {
		successCode=0;
	}

	@Override
	public TmControlKeyModel getModel() {
		return new TmControlKeyModel();
	}

	@Override
	public TmControlKeyModel parse(JSONObject json) throws Exception {

		if (json == null)
			return null;

		// getInt throws JSONException when the code field is missing or not numeric, and a missing
		// message falls back to a fixed text.
		if (json.getInt(codeName) != successCode) {
			mErrCode = json.getInt(codeName);
			mErrMsg = json.optString(nameOferrorMsg, null);
			mErrMsg = mErrMsg == null ? "获取失败" : mErrMsg;
			return null;
		}
	
		// The getModel instance only serves to call parseByGson, and the Gson result replaces it.
		TmControlKeyModel model = getModel();
		mIsSuccess = true;	
		model=(TmControlKeyModel)model.parseByGson(json);
		return model;
	}

	


}
