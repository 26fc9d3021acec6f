package cn.calnotra.webview.lighting;

import android.webkit.CookieManager;

/**
 * The in-app H5 pages' runtime.
 */
public class Utils {

	/**
	 * Forgets the logged-out user's H5 sessions (their cookies).
	 */
	public static void clear() {
		CookieManager.getInstance().removeAllCookies(null);
	}
}
