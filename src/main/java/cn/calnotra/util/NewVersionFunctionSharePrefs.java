package cn.calnotra.util;

import android.content.Context;

import cn.calnotra.application.SimbaApplication;

/**
 * Which of the new version's functions the user has opened (their "new" marks).
 */
public class NewVersionFunctionSharePrefs {

	public static void setNewFunctionClick(int function, int clicked) {
		SimbaApplication.mContext.getSharedPreferences("new_version_function", Context.MODE_PRIVATE).edit()
				.putInt("function_" + function, clicked).apply();
	}
}
