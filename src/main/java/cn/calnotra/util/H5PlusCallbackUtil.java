package cn.calnotra.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

/**
 * Answers a web page's call: the H5 runtime's bridge hands the message to the callback the page
 * gave with its call.
 */
public class H5PlusCallbackUtil {

	public static void execCallback(IWebview pWebview, String callbackId, String message) {
		pWebview.evalJS("plus.bridge.callbackFromNative(" + JSONObject.quote(callbackId) + ", {status:9, message:" + JSONObject.quote(message) + ", keepCallback:false});");
	}
}
