package cn.calnotra.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.calnotra.application.SimbaApplication;

public class PackUtils {

	/** When the program last went to the background, 0 while it runs in front. */
	public static long backRungingForegroundTime = 0L;

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Whether the program runs in front; going to the background sets backRungingForegroundTime. */
	public static boolean inRunningForeground() {
		Context context = SimbaApplication.mContext;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		boolean foreground = false;
		if (manager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
				if (process.processName.equals(context.getPackageName())) {
					foreground = process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		if (foreground) {
			backRungingForegroundTime = 0L;
		} else if (backRungingForegroundTime == 0L) {
			backRungingForegroundTime = System.currentTimeMillis();
		}
		return foreground;
	}

	/** Opens the launcher screen of the given package. */
	public static void jumpActivity(Activity activity, String packageName) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
