/*
 * Holds one page of current conferences; parseByGson lets Gson fill the conferences list from the
 * JSON key of the same name, and parse does nothing.
 */
package cn.calnotra.activitys.teleconference.api.conferencelist;

import cn.calnotra.activitys.teleconference.api.beans.TmConferenceInfo;
import cn.calnotra.lib.base.BaseModel;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PageConferenceListModel extends BaseModel 
{
	List<TmConferenceInfo> conferences;

	public PageConferenceListModel()
	{
	}
	
	@Override
	public void parse(JSONObject jsonObject) throws JSONException {

		
	}

	@Override
	public BaseModel parseByGson(JSONObject json) throws JSONException 
	{
		Gson gson = new Gson();
		PageConferenceListModel model = gson.fromJson(json.toString(), PageConferenceListModel.class);
		return model;

	}

	public List<TmConferenceInfo> getConferences() {
		return conferences;
	}
	
	@Override
	public String toString()
	{
		// Puts "==" before each user name, e.g. users A and B give "==A==B"; a null or empty list
		// gives an empty string.
		String s = "";
		if(conferences!=null)
		{
			for(int x = 0; x<conferences.size();x++)
			{
				s+="=="+conferences.get(x).getUserName();
			}
		}
		return s;
	}
}
