package cn.calnotra.lib;

import android.content.Context;

import cn.calnotra.util.SharePrefs;

/**
 * The servers' addresses, as the IM server's configuration gave them at login.
 */
public class Config {

	/** The service-message server: the embedded service address, ending with "/". */
	public static String getServiceMsgDomain(Context context) {
		return SharePrefs.getSimbaEmbededUrl();
	}
}
