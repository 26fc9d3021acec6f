/*
 * Turns a member-status reply into a CmStatusModel, counting code 0 as success.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.conferenceMemberStatus;

import cn.calnotra.lib.base.ModelParser;

import org.json.JSONObject;

public class CmStatusParse extends ModelParser<CmStatusModel>
{

	public CmStatusParse()
	{
		super();
		successCode = 0;
	}

	@Override
	public CmStatusModel getModel()
	{
		return new CmStatusModel();
	}
	
	/**
	 * Returns null for null JSON or a non-zero code. On failure the code and the message, or a
	 * default message when none is sent, are stored, and mIsSuccess is left unchanged. getInt
	 * throws when the code key is missing.
	 */
	@Override
	public CmStatusModel parse(JSONObject json) throws Exception
	{
		CmStatusModel model = null;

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
				model=(CmStatusModel) model.parseByGson(json);
			}
		}
		
		return model;
	}
	
}
