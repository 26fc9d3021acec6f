package cn.calnotra.util;

import android.widget.TextView;

public class TextUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Also true for the text "null" that a missing value turns into. */
	public static boolean isNull(String str) {
		return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}

	/** null gives "". */
	public static String getFliteStr(String str) {
		return str == null ? "" : str;
	}

	public static boolean isContain(String str, String part) {
		return str != null && part != null && str.contains(part);
	}

	/**
	 * True when version2 is at least version1, compared number by number ("1.10" > "1.9"); an
	 * empty version1 asks for no version.
	 */
	public static boolean compareVersion(String version1, String version2) {
		if (isEmpty(version1)) {
			return true;
		}
		if (isEmpty(version2)) {
			return false;
		}
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			long v1 = i < parts1.length ? RegexUtils.getLong(parts1[i]) : 0;
			long v2 = i < parts2.length ? RegexUtils.getLong(parts2[i]) : 0;
			if (v1 != v2) {
				return v2 > v1;
			}
		}
		return true;
	}

	public static void setFileName(TextView textView, String fileName) {
		textView.setText(getFliteStr(fileName));
	}
}
