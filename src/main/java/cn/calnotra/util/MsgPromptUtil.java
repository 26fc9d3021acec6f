package cn.calnotra.util;

import android.content.Context;
import android.os.Vibrator;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.bean.SysMsgBean;

/**
 * Prompts the user of a new system message or business push by a short vibration.
 */
public class MsgPromptUtil {

	private static final long PROMPT_MS = 200;

	public static void prompt(SysMsgBean msg) {
		vibrate();
	}

	public static void prompt(PushMessageBean msg) {
		vibrate();
	}

	private static void vibrate() {
		Vibrator vibrator = (Vibrator) SimbaApplication.mContext.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null && vibrator.hasVibrator()) {
			vibrator.vibrate(PROMPT_MS);
		}
	}
}
