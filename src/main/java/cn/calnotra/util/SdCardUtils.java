/*
 * True only while the primary external storage is mounted with read and write access.
 */
package cn.calnotra.util;

import android.os.Environment;

public class SdCardUtils {

	public static boolean isSdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
