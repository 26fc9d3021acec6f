package cn.calnotra.util;

import cn.calnotra.application.SimbaApplication;

/**
 * The VoIP settings the IM server's config gives: the STUN server and the SIP proxy.
 */
public class SimbaVoipUtils {

	public static void setStun(String stunUrl) {
		SharePrefs.voipSet(SimbaApplication.mContext, "stun", stunUrl);
	}

	public static void setVoipProxy(String proxy) {
		SharePrefs.voipSet(SimbaApplication.mContext, "proxy", proxy);
	}
}
