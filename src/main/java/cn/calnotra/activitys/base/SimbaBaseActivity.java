package cn.calnotra.activitys.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import cn.calnotra.lib.ActivityHelper;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Response;

/**
 * Base of the program's screens. A screen is the proxy of its requests (cn.calnotra.lib) and
 * their default listener; its requests are cancelled when it is destroyed.
 */
public class SimbaBaseActivity extends FragmentActivity implements ActivityProxy, OnSuccessListener, OnErrorListener {

	protected final String TAG = getClass().getSimpleName();

	private ActivityHelper mHelper;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public ActivityHelper getHelper() {
		if (mHelper == null) {
			mHelper = new ActivityHelper(this);
		}
		return mHelper;
	}

	@Override
	public void onSuccess(Object v, Response response) {
	}

	@Override
	public void onError(Ajax ajax, Response response) {
	}

	protected void initComponent() {
	}

	protected void initComponentValue() {
	}

	protected void initEvent() {
	}

	@Override
	protected void onDestroy() {
		if (mHelper != null) {
			mHelper.cancelAll();
			mHelper.closeProgressLayer();
		}
		super.onDestroy();
	}
}
