/*
 * Plain stand-in for the H5 runtime's (DCloud's) web view handle, which the runtime hands to the
 * program's plug-in handlers. The runtime is a host program and is not rebuilt here: nothing on
 * this machine loads the plug-ins or makes an IWebview.
 */
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IWebview {

	/** The screen that shows the page. */
	Activity getActivity();

	/** Runs the script in the page, as a plug-in's answer to it. */
	void evalJS(String script);
}
