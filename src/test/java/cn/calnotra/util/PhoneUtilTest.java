/*
 * Checks how PhoneUtil.getGuid picks an id: the telephony device id first, then the Wi-Fi MAC
 * address, then a fresh random string. device() sets both values on the application context's
 * services through Robolectric shadows before each call.
 */
package cn.calnotra.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.calnotra.application.SimbaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilTest {

	private static void device(String deviceId, String mac) {
		shadowOf((TelephonyManager) SimbaApplication.mContext.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		WifiManager wifi = (WifiManager) SimbaApplication.mContext.getSystemService(Context.WIFI_SERVICE);
		// Installs a new WifiInfo first, so that the MAC is set on the info the manager hands
		// back.
		shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
		shadowOf(wifi.getConnectionInfo()).setMacAddress(mac);
	}

	@Test
	public void theGuidIsThePhonesDeviceId() {
		device("356938035643809", "0a:1b:2c:3d:4e:5f");
		assertEquals("356938035643809", PhoneUtil.getGuid());
	}

	@Test
	public void withoutADeviceIdTheWifiMacElseARandomId() {
		device(null, "0a:1b:2c:3d:4e:5f");
		assertEquals("0a:1b:2c:3d:4e:5f", PhoneUtil.getGuid());

		// With an empty device id and no MAC, the call falls through to the random case.
		device("", null);
		String first = PhoneUtil.getGuid();
		// 36 characters is the length of a hyphenated UUID string; the second call must give a
		// different value, so the random id is not kept between calls.
		assertEquals(36, first.length());
		assertNotEquals(first, PhoneUtil.getGuid());
	}
}
