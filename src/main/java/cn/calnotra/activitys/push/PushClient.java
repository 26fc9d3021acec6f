package cn.calnotra.activitys.push;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.com.AotimPushCom;

/**
 * The mobile push platform's client: subscribes the logged-in user's device to the pushes that the
 * IM server sends through the platform while the app is not connected.
 */
public class PushClient {

	private static final String PLATFORM = "simba_mps";

	private static PushClient instance;

	public static synchronized PushClient getInstance() {
		if (instance == null) {
			instance = new PushClient();
		}
		return instance;
	}

	/**
	 * The device's push token is the user's id on this app's package.
	 */
	public boolean subscribeMPS(String simbaId) {
		return AotimPushCom.subscribeMPS(PLATFORM, simbaId, SimbaApplication.mContext.getPackageName());
	}
}
