/*
 * Holds the control key that the server returns inside responseData.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmcontrolkey;

public class ResponseDataTmControlKey {
	public String controlKey;
}
