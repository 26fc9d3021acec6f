/*
 * Plain stand-in for the H5 runtime's (DCloud's) message dispatcher. The runtime, which would hand
 * the message to the page's feature (here WeChat pay), is a host program and is not rebuilt here:
 * the message is only logged.
 */
package io.dcloud.common.DHInterface;

import android.util.Log;

public class FeatureMessageDispatcher {

	public static void dispatchMessage(Object message) {
		Log.i("FeatureMessageDispatcher", String.valueOf(message));
	}
}
