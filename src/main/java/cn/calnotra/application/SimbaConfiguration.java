package cn.calnotra.application;

import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;

/**
 * The service addresses the IM server's config gave at login, as saved in the preferences.
 */
public class SimbaConfiguration {

	/** Tells the program's other process what happened in this one (extra "param"). */
	public static final String SIMBA_BROAD_ACTION_MULTIPROCESS = "cn.calnotra.action.MULTIPROCESS";

	public static String getUrlByKey(String key) {
		return getUrlByKey(key, "");
	}

	public static String getUrlByKey(String key, String def) {
		String url = SharePrefs.get(SimbaApplication.mContext, key, "");
		return TextUtil.isEmpty(url) ? def : url;
	}
}
