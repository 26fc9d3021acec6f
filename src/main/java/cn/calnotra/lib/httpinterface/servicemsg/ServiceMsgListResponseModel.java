/*
 * Holds one page of service messages taken from a JSON reply. parse reads describe, code and
 * totalPage, then uses Gson to turn each object in mbMsgInfoList into an MbMsgInfo.
 */
package cn.calnotra.lib.httpinterface.servicemsg;

import cn.calnotra.lib.base.BaseModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMsgListResponseModel extends BaseModel
{
  public List<MbMsgInfo> mbMsgInfoList = new ArrayList<MbMsgInfo>();
  
  public int totalPage;
  
  public int code;

  public void parse(JSONObject json)
    throws JSONException
  {
    this.describe = json.optString("describe");
    code = json.optInt("code");
    totalPage = json.optInt("totalPage");
    // If mbMsgInfoList is missing or is not an array, the list is left as it was. Each call adds
    // to the list, so parsing twice into one model keeps both sets of entries.
    if (json.optJSONArray("mbMsgInfoList") != null)
    {
      Gson gson = new Gson();
      JSONArray mbMsgArr = json.optJSONArray("mbMsgInfoList");
  	       for(int i=0;i<mbMsgArr.length();i++)
  	       {
  	    	   MbMsgInfo mb = gson.fromJson(mbMsgArr.getJSONObject(i).toString(), MbMsgInfo.class);
  	    	   this.mbMsgInfoList.add(mb);
  	       }
      
    }
  }

@Override
public BaseModel parseByGson(JSONObject json) throws JSONException {
	return null;
}
}
