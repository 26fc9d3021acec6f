/*
 * Holds the result of the number lookup: province, city, operator, a describe text and a result
 * code, all read from the reply's JSON.
 */
package cn.calnotra.lib.httpinterface.numberaddress;

import cn.calnotra.lib.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class NumberAddressResponseModel extends BaseModel {

	public String province;
	public String operators;
	public String city;
	public int code;

	@Override
	public void parse(JSONObject json) throws JSONException {
		// optString gives "" and optInt gives 0 when a key is missing, so absent fields never
		// become null. describe is a field inherited from BaseModel.
		province = json.optString("province");
		operators = json.optString("operators");
		city = json.optString("city");
		describe = json.optString("describe");
		code = json.optInt("code");
	}

	@Override
	public BaseModel parseByGson(JSONObject json) throws JSONException {
		return null;
	}

	
	public String getAllAddress() {
		// Joins the parts with no separator, for example province, then city, then operator
		// written as one string.
		String str = province+city+operators;
		return str;
	}
	
}
