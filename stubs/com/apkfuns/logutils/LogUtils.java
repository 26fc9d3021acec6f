/*
 * Stand-in for the logging library com.apkfuns.logutils: writes each message to android.util.Log.
 */
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void i(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(Object msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
