/*
 * Parses numbers leniently and checks whether text is shaped as a number, a mobile number or a
 * password; null input gives 0 or false.
 */
package cn.calnotra.util;

import java.util.regex.Pattern;

public class RegexUtils {

	private static final Pattern NUMERIC = Pattern.compile("-?\\d+");
	/**
	 * A 1 followed by exactly ten more digits, eleven in all; matches() needs the whole string to
	 * fit.
	 */
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	/** 0 when the text is no number. */
	public static int getInt(String str) {
		return (int) getLong(str);
	}

	/** 0 when the text is no number. */
	public static long getLong(String str) {
		try {
			// trim lets " 42 " parse as 42; null, blank and out-of-range text land in the catch
			// and give 0.
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isNumeric(String str) {
		return str != null && NUMERIC.matcher(str).matches();
	}

	public static boolean isMobileNum(String str) {
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	/** 密码长度6-20位 */
	public static boolean isPassWord(String str) {
		return str != null && str.length() >= 6 && str.length() <= 20;
	}
}
