/*
 * Starts an update check through UpdateAgent, limited by a flag and a stored time stamp.
 */
package cn.calnotra.util;

import android.app.Activity;

import cn.simba.versionUpdate.UpdateAgent;

public class ClientVersionUpdateHelper {
	
	private static boolean isUpdate = false;
	
	public static void initUpdate(){
		isUpdate = false;
	}
	
	public static void updateVersion(final Activity context) {
		long time = SharePrefs.getLong(context, "update_time", 0);
		
		// The first call after initUpdate always runs; later calls run only if more than 10000 ms
		// have passed since the stored update_time.
		if (!isUpdate || System.currentTimeMillis() - time > 10000) {
			UpdateAgent.getInstance().update(context);
			SharePrefs.setLong(context, "update_time", System.currentTimeMillis());
			isUpdate = true;
		}
    }
}
