package cn.calnotra.util.share;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses that may not be shared out of the app, from the server config (comma separated).
 */
public class UrlBlacklistUtil {

	private static final List<String> blacklist = new ArrayList<String>();

	public static synchronized void init(String urls) {
		blacklist.clear();
		if (urls != null) {
			for (String url : urls.split(",")) {
				if (url.trim().length() > 0) {
					blacklist.add(url.trim());
				}
			}
		}
	}
}
