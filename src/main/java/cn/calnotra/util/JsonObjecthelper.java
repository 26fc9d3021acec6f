/*
 * Every getter first guards a null JSONObject or JSONArray and then hands off to the org.json opt
 * accessor, so callers can chain reads through nested objects that may be absent.
 */
package cn.calnotra.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a value of a JSON object without throwing: a missing value gives "", 0, the default or
 * null.
 */
public class JsonObjecthelper {

	public static String getString(JSONObject json, String name) {
		// isNull is true both for a missing name and for an explicit JSON null, so the text "null"
		// that optString gives for the latter never comes back.
		return json == null || json.isNull(name) ? "" : json.optString(name);
	}

	public static int getInt(JSONObject json, String name) {
		return getInt(json, name, 0);
	}

	public static int getInt(JSONObject json, String name, int defaultValue) {
		return json == null ? defaultValue : json.optInt(name, defaultValue);
	}

	public static long getLong(JSONObject json, String name) {
		// optLong with no default gives 0 for a missing or non-numeric value as well.
		return json == null ? 0 : json.optLong(name);
	}

	public static JSONArray getJSONArray(JSONObject json, String name) {
		return json == null ? null : json.optJSONArray(name);
	}

	public static JSONObject getJSONObject(JSONObject json, String name) {
		return json == null ? null : json.optJSONObject(name);
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}
}
