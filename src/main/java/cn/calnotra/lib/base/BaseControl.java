package cn.calnotra.lib.base;

import cn.calnotra.lib.ActivityProxy;

/**
 * Base of the classes that build a screen's requests.
 */
public class BaseControl {

	protected ActivityProxy mProxy;

	public BaseControl() {
	}

	public BaseControl(ActivityProxy proxy) {
		mProxy = proxy;
	}
}
