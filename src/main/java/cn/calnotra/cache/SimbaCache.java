/*
 * Gives one shared object that answers two questions: whether the app runs in the foreground,
 * asked of PackUtils, and whether a notification is shown while it runs in the background, read
 * from the stored preferences.
 */
package cn.calnotra.cache;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.SharePrefs;

/**
 * The program's running state.
 */
public class SimbaCache {

	private static final SimbaCache instance = new SimbaCache();

	public static SimbaCache getInstance() {
		return instance;
	}

	public boolean isAppForegroundRunning() {
		return PackUtils.inRunningForeground();
	}

	/** 后台运行时显示通知 (a setting, on unless turned off) */
	public boolean getAppBackRunningShowNotification() {
		return SharePrefs.get(SimbaApplication.mContext, "appBackRunningShowNotification", true);
	}
}
