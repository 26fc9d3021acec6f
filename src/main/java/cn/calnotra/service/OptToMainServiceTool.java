package cn.calnotra.service;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.SharePrefs;

/**
 * What the logged-in user's session keeps for the VoIP side: the account it runs as.
 */
public class OptToMainServiceTool {

	public static void init() {
		SharePrefs.voipSet(SimbaApplication.mContext, "username", "" + GlobalVarData.getInstance().getCurrentUserId());
	}

	public static void voipLogout() {
		SharePrefs.voipSet(SimbaApplication.mContext, "username", "");
	}
}
