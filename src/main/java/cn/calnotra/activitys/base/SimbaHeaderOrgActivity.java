package cn.calnotra.activitys.base;

import android.os.Bundle;

/**
 * A header screen of the login side, used before the user is logged in.
 */
public class SimbaHeaderOrgActivity extends SimbaHeaderActivity {

	protected boolean isAutoLink = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsAutoLogin();
	}

	/** Decides whether the program logs in by itself at its next start. */
	protected void setIsAutoLogin() {
	}
}
