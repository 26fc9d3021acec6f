/*
 * Checks a conference operation reply: result code 0 gives a Gson-built TmOperatorModel, and any
 * other code records the code and message, with a fixed fallback message, and returns null.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmopt;

import cn.calnotra.activitys.teleconference.api.base.ModelParserGson;

import org.json.JSONObject;

public class TmOperatorParse extends ModelParserGson<TmOperatorModel> {


	
	
	public TmOperatorParse() {
		successCode=0;
	}

	@Override
	public TmOperatorModel getModel() {
		return new TmOperatorModel();
	}

	@Override
	public TmOperatorModel parse(JSONObject json) throws Exception {

		if (json == null)
			return null;

		// getInt throws JSONException if the code field is missing or not a number.
		if (json.getInt(codeName) != successCode) {
			mErrCode = json.getInt(codeName);
			mErrMsg = json.optString(nameOferrorMsg, null);
			mErrMsg = mErrMsg == null ? "获取失败" : mErrMsg;
			return null;
		}
	
		TmOperatorModel model = getModel();
		mIsSuccess = true;	
		model=(TmOperatorModel)model.parseByGson(json);
		return model;
	}

	


}
