package cn.calnotra.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to the analytics service (Umeng).
 */
public class MobClickAgentUtil {

	/** Reports a failed call: the event, the account or number, the error code and message, the time. */
	public static void sendStatusReport(Context context, String event, String account, int code, String message, String time) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("account", account);
		values.put("code", String.valueOf(code));
		values.put("message", message);
		values.put("time", time);
		MobclickAgent.onEvent(context, event, values);
	}
}
