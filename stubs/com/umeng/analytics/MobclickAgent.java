/*
 * Plain stand-in for the Umeng analytics SDK (com.umeng.analytics). The analytics service is an
 * outside server that is not on this machine: events and errors are only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
		Log.i(TAG, eventId + " " + values);
	}

	public static void reportError(Context context, Throwable error) {
		Log.w(TAG, "error", error);
	}
}
