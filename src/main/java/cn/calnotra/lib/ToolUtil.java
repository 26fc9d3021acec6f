/*
 * Shows text as a short toast on the given context.
 */
package cn.calnotra.lib;

import android.content.Context;
import android.widget.Toast;

public class ToolUtil {

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
