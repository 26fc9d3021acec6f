package cn.calnotra.util;

/**
 * Which customised build of the client this is, as the servers know it.
 */
public class CustomVersionUtil {

	private static final String CLIENT_SID = "simba_android";

	public static String str_client_sid() {
		return CLIENT_SID;
	}
}
