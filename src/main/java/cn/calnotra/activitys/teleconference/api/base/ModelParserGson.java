/*
 * Abstract parser that turns a JSON response into a typed model. It checks the status code field,
 * records the error code and message on failure, and otherwise fills the model from getModel via
 * parseByGson.
 */
package cn.calnotra.activitys.teleconference.api.base;

import cn.calnotra.lib.base.BaseModel;
import cn.calnotra.lib.base.ModelParser;

import org.json.JSONObject;

public abstract class ModelParserGson<T extends BaseModel>  extends ModelParser
{

	@Override
	public BaseModel getModel()
	{
		return null;
	}
	
	
	
	
	@Override
	public T parse(JSONObject obj) throws Exception{
		
		T iBaseModel = null;
		if (obj == null) {
			iBaseModel = null;
		} else if (obj.getInt(codeName) != successCode) {
			mErrCode = obj.getInt(codeName);
			mErrMsg = obj.optString(nameOferrorMsg, null);
			if (mErrMsg == null) {
				// Falls back to the message "fetch failed".
				mErrMsg = "获取失败";
			}
		} else {
			 iBaseModel = (T) getModel();
			 mIsSuccess = true;
			 iBaseModel=(T)iBaseModel.parseByGson(obj);
			}
		return iBaseModel;
	}
	
	
	
	
}
