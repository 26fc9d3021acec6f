package cn.calnotra.lib.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a server's JSON answer becomes.
 */
public abstract class BaseModel {

	/** The server's description of its answer. */
	public String describe;

	public abstract void parse(JSONObject json) throws JSONException;

	/** Gives the model that Gson makes of the answer. */
	public abstract BaseModel parseByGson(JSONObject json) throws JSONException;
}
