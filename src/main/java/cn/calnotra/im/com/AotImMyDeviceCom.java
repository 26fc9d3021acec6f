package cn.calnotra.im.com;

import cn.calnotra.AotImSvc;

/**
 * Requests about the current user's other devices.
 */
public class AotImMyDeviceCom {

	/**
	 * Asks which of the user's other devices are online; 27241 brings the list.
	 */
	public static void getMyDeviceOnLineList() {
		AotImSvc svc = AotImCom.getInstance().getAotImSvc();
		svc.GetMyDeviceOnLineList(svc.imSvc);
	}
}
