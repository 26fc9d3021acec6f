/*
 * Parser for invite replies that counts code 0 as success and overrides the base parse.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.invitenew;

import cn.calnotra.activitys.teleconference.api.base.ModelParserGson;

import org.json.JSONObject;

public class InviteNewParse extends ModelParserGson<InviteNewControlModel>
{

	public InviteNewParse()
	{
		super();
		successCode = 0;
	}

	@Override
	public InviteNewControlModel getModel()
	{
		return new InviteNewControlModel();
	}
	
	/**
	 * Null JSON or a non-zero code yields null; on failure the code and the message, or a default
	 * one, are kept in mErrCode and mErrMsg. On success mIsSuccess is set before the Gson parse,
	 * so it is already true if parseByGson throws.
	 */
	@Override
	public InviteNewControlModel parse(JSONObject json) throws Exception
	{
		InviteNewControlModel model = null;

		if(json == null)
		{
			model = null;
		}
		
		else
		{
			// 服务器失败
			if(json.getInt(codeName) != successCode)
			{
				mErrCode = json.getInt(codeName);
				mErrMsg = json.optString(nameOferrorMsg,null);
				mErrMsg = mErrMsg==null ? "获取失败" : mErrMsg;
			}
			// 服务器成功
			else
			{
				model = getModel();
				mIsSuccess = true;
				model=(InviteNewControlModel) model.parseByGson(json);
			}
		}
		
		return model;
	}
	
}
