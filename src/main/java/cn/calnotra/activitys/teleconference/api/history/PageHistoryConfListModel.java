/*
 * Holds one page of past conferences and the total count, read by Gson from the reply JSON;
 * parseByGson returns a new instance instead of filling this one, and parse does nothing.
 */
package cn.calnotra.activitys.teleconference.api.history;

import cn.calnotra.activitys.teleconference.api.beans.TmConferenceInfo;
import cn.calnotra.lib.base.BaseModel;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取历史会议列表
 *
 */
public class PageHistoryConfListModel extends BaseModel
{
	
	List<TmConferenceInfo> conferences;
	int total;
	
	@Override
	public void parse(JSONObject json) throws JSONException {
		
	}
	
	@Override
	public BaseModel parseByGson(JSONObject json) throws JSONException {
		
		Gson gson = new Gson();
		// Gson matches the keys conferences and total to the fields by name; a missing key leaves
		// a null list or a zero total.
		PageHistoryConfListModel model = gson.fromJson(json.toString(), PageHistoryConfListModel.class);
		return model;
	}

	public List<TmConferenceInfo> getConferences()
	{
		return conferences;
	}

	public int getTotal()
	{
		return total;
	}
	
}
