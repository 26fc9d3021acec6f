package cn.calnotra.activitys.plusapp.H5PlusPlugin;

import android.os.Messenger;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

/**
 * A call of a web page to the program through the H5 runtime: the page's web view and the
 * arguments it sent.
 */
public interface SimbaPluginHandler {

	void callback(IWebview pWebview, JSONArray array);

	void callback(IWebview pWebview, JSONArray array, Messenger mService);
}
