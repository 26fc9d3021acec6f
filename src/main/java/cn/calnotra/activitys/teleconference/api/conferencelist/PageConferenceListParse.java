/*
 * Parses a conference-list reply, treating status 200 or 471 as success and any other status as an
 * error.
 */
package cn.calnotra.activitys.teleconference.api.conferencelist;

import cn.calnotra.lib.base.ModelParser;

import org.json.JSONObject;

public class PageConferenceListParse extends ModelParser<PageConferenceListModel>
{


	public PageConferenceListParse() 
	{
		// nameOferrorMsg is not set here and keeps the base value.
		super.successCode = 200 ;
	}
	
	@Override
	public PageConferenceListModel getModel() {
		return new PageConferenceListModel();
	}

	@Override
	public PageConferenceListModel parse(JSONObject json) throws Exception
	{
		if(json == null){
			return null;
		}else if(json.getInt(codeName) != successCode & json.getInt(codeName) != 471)
		{
			// Reached when the status is neither 200 nor 471. The status is kept in mErrCode, and
			// mErrMsg falls back to a fixed text when the message field is absent.
			mErrCode = json.getInt(codeName);
			mErrMsg = json.optString(nameOferrorMsg, null);
			if(mErrMsg == null)
			{
				mErrMsg = "获取失败";
			}
			return null;
		}else{
			PageConferenceListModel model = getModel();
			this.mIsSuccess = true;
			return (PageConferenceListModel) model.parseByGson(json);
		}
	}

}
