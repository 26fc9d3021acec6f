/*
 * Shows short toasts; the resource overload resolves the string through the given context and then
 * uses the text overload.
 */
package cn.calnotra.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void display(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void display(Context context, int resId) {
		display(context, context.getString(resId));
	}
}
