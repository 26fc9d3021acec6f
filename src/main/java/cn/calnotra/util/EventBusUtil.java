package cn.calnotra.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}

	/**
	 * The default enterprise changed: the organisation views reload (code 17, as for a changed
	 * organisation).
	 */
	public static void postOrgDefaultRefresh() {
		EventBus.getDefault().post(17);
	}
}
