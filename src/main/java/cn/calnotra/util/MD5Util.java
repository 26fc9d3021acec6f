package cn.calnotra.util;

import java.security.MessageDigest;

public class MD5Util {

	/** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
	public static String generate(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
