package cn.calnotra.util;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;

/**
 * Whether a group's messages raise a notice, as the user set it for each group (on at first).
 */
public class GroupMsgPromtHelper {

	public static boolean isPromtMsg(long gid) {
		return SharePrefs.get(SimbaApplication.mContext, key(gid), true);
	}

	public static void setPromptMsg(long gid, boolean prompt) {
		SharePrefs.set(SimbaApplication.mContext, key(gid), prompt);
	}

	private static String key(long gid) {
		return "group_prompt_" + GlobalVarData.getInstance().getCurrentUserId() + "_" + gid;
	}
}
