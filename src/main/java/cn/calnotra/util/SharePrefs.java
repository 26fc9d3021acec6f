/*
 * Wraps two private SharedPreferences files, reached through prefs and voipPrefs, with typed
 * getters and setters. Keys built from an id or a url give each user or audio file its own entry.
 * The id-keyed and server-address helpers use the application context, not a passed one. Every
 * write here goes through commit.
 */
package cn.calnotra.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.constant.AotImUrlConstant;

/**
 * The program's settings: one store for the app, one (voip) that keeps the per-user database's
 * name and migration flags.
 */
public class SharePrefs {

	private static final String PREFS = "simba_prefs";
	private static final String VOIP_PREFS = "simba_voip_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static SharedPreferences voipPrefs(Context context) {
		return context.getSharedPreferences(VOIP_PREFS, Context.MODE_PRIVATE);
	}

	public static String get(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static boolean get(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void set(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void set(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void set(Context context, String key, long value) {
		// Stored with putLong, so the entry must be read with getLong; the String and boolean
		// getters throw ClassCastException on such a key.
		setLong(context, key, value);
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void setLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	/** 音频时长, 0 until it is known */
	public static long getDuration(Context context, String url) {
		// The key is "duration_" followed by the full url, so "a.amr" gives "duration_a.amr"; a
		// stored 0 can't be told from a missing entry.
		return getLong(context, "duration_" + url, 0);
	}

	public static void setDuration(Context context, String url, long duration) {
		setLong(context, "duration_" + url, duration);
	}

	public static void setAutoLogin(Context context, boolean autoLogin) {
		set(context, "autoLogin", autoLogin);
	}

	public static void setHasNewVersion(Context context, boolean hasNewVersion) {
		set(context, "hasNewVersion", hasNewVersion);
	}

	public static void setDefaultOrgFlag(long userId, long enterId) {
		// The key is the user id followed by "_defaultOrg", so user 7 gives "7_defaultOrg" and
		// each user on the device keeps their own default.
		setLong(SimbaApplication.mContext, userId + "_defaultOrg", enterId);
	}

	public static String getTmAttendNumber(String simbaId) {
		return get(SimbaApplication.mContext, simbaId + "_tmAttendNumber", "");
	}

	public static void setTmAttendNumber(String simbaId, String number) {
		set(SimbaApplication.mContext, simbaId + "_tmAttendNumber", number);
	}

	/**
	 * Reads the separate voip file, so a key here never collides with the same key in the main
	 * file.
	 */
	public static String voipGet(Context context, String key, String defValue) {
		return voipPrefs(context).getString(key, defValue);
	}

	public static boolean voipGet(Context context, String key, boolean defValue) {
		return voipPrefs(context).getBoolean(key, defValue);
	}

	public static void voipSet(Context context, String key, String value) {
		voipPrefs(context).edit().putString(key, value).commit();
	}

	public static void voipSet(Context context, String key, boolean value) {
		voipPrefs(context).edit().putBoolean(key, value).commit();
	}

	/** The notice servlet's server (the "embedded" server), as the IM server's config gave it. */
	public static String getNoticeServletUrl() {
		// The IM constant itself is the preference key; until the server config stores it, this
		// gives "" and getSimbaEmbededUrl gives only "/".
		return get(SimbaApplication.mContext, AotImUrlConstant.EMBEDED_NOTICE_SERVLET_PATH, "");
	}

	/** The "embedded" server's address, ending with "/". */
	public static String getSimbaEmbededUrl() {
		return getNoticeServletUrl() + "/";
	}

	public static String getEosServiceUrl() {
		return get(SimbaApplication.mContext, AotImUrlConstant.EOS_SERVICE_PATH, "");
	}
}
