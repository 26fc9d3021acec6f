package cn.calnotra.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

	public static final int REQUEST_CONTACTS = 101;

	/** Whether the contacts may be read; when not and request is set, asks the user for it. */
	public static boolean checkContactPermission(Activity activity, boolean request) {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		if (request) {
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_CONTACTS }, REQUEST_CONTACTS);
		}
		return false;
	}
}
