package cn.calnotra.lib;

import android.app.Activity;

/**
 * A screen that requests work for: it gives its activity and the helper that keeps its requests
 * and shows its progress layer.
 */
public interface ActivityProxy {

	Activity getActivity();

	ActivityHelper getHelper();
}
