package cn.calnotra.lib;

import android.content.Context;

import cn.calnotra.lib.ajax.Ajax;

public class AjaxUtil {

	/** A request whose data goes in the query string. */
	public static Ajax get(Context context, String url) {
		return new Ajax(url, false);
	}

	/** A request whose data goes as a form body. */
	public static Ajax post(Context context, String url) {
		return new Ajax(url, true);
	}
}
