package cn.calnotra.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {

	/**
	 * The UTF-8 text that a Base64 string holds.
	 */
	public static String decode(String base64) {
		try {
			return new String(Base64.decode(base64, Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
