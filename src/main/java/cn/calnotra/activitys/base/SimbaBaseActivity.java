package cn.calnotra.activitys.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the program's screens.
 */
public class SimbaBaseActivity extends FragmentActivity {

	protected final String TAG = getClass().getSimpleName();
}
