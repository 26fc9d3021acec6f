/*
 * Checks a member control reply: result code 0 marks success and yields a MemberControlModel built
 * with Gson, while any other code stores the code and message and yields null.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmmembercontrol;

import cn.calnotra.activitys.teleconference.api.base.ModelParserGson;

import org.json.JSONObject;

public class MemberControlParse extends ModelParserGson<MemberControlModel> {


	
	
	public MemberControlParse() {
		successCode=0;
	}

	@Override
	public MemberControlModel getModel() {
		return new MemberControlModel();
	}

	@Override
	public MemberControlModel parse(JSONObject json) throws Exception {

		if (json == null)
			return null;

		// A missing message is replaced by a fixed fallback, and a missing code field makes getInt
		// throw JSONException.
		if (json.getInt(codeName) != successCode) {
			mErrCode = json.getInt(codeName);
			mErrMsg = json.optString(nameOferrorMsg, null);
			mErrMsg = mErrMsg == null ? "获取失败" : mErrMsg;
			return null;
		}
	
		MemberControlModel model = getModel();
		mIsSuccess = true;	
		model=(MemberControlModel)model.parseByGson(json);
		return model;
	}

	


}
