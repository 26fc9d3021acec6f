/*
 * Reads the result code; a non-success code stores the error text and returns null, otherwise a
 * fresh model from getModel reads the whole answer.
 */
package cn.calnotra.lib.base;

import org.json.JSONObject;

/**
 * A parser whose model reads the answer itself (BaseModel.parse).
 */
public abstract class BaseRegistModelParser<T extends BaseModel> extends ModelParser<T> {

	@Override
	public T parse(JSONObject json) throws Exception {
		mErrCode = json.optInt(codeName);
		if (mErrCode != successCode) {
			mErrMsg = json.optString(nameOferrorMsg);
			return null;
		}
		T model = getModel();
		model.parse(json);
		mIsSuccess = true;
		return model;
	}
}
