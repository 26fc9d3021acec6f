package cn.calnotra.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	/** The form of the IM server's message time (AotImEvent.MsgDateTime). */
	public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/** 0 when the text is not in the form DATE_TIME. */
	public static long getTime(String dateTime) {
		try {
			return new SimpleDateFormat(DATE_TIME).parse(dateTime).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	public static Date getDate(long time) {
		return new Date(time);
	}

	/** type 1: "yyyy-MM-dd HH:mm"; otherwise "yyyy-MM-dd HH:mm:ss". */
	public static String parseDate(Date date, int type) {
		return new SimpleDateFormat(type == 1 ? "yyyy-MM-dd HH:mm" : DATE_TIME).format(date);
	}

	public static String parseDate(long time) {
		return parseDate(getDate(time), 0);
	}

	public static String getyymmddTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(getDate(time));
	}

	public static String getMsgTime(long time) {
		return getMsgTime(getDate(time));
	}

	/** Today "HH:mm", this year "MM-dd HH:mm", before "yyyy-MM-dd HH:mm". */
	public static String getMsgTime(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String pattern = "yyyy-MM-dd HH:mm";
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			pattern = now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern).format(date);
	}
}
