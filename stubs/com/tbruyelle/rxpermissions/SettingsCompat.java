/*
 * Stand-in for SettingsCompat of the maker's rxpermissions build (com.tbruyelle.rxpermissions),
 * written from the program's calls: opens Android's screen where the user lets this app draw over
 * other apps.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsCompat {

	public static void manageDrawOverlays(Context context) {
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
