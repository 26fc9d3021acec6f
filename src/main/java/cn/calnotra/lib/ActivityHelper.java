package cn.calnotra.lib;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.calnotra.lib.ajax.Ajax;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the requests of one screen, so that they are cancelled when the screen closes, and shows
 * the screen's progress layer.
 */
public class ActivityHelper {

	private final Activity mActivity;
	private final List<Ajax> mAjaxs = new ArrayList<Ajax>();
	private ProgressDialog mProgress;

	public ActivityHelper(Activity activity) {
		mActivity = activity;
	}

	public synchronized void addAjax(Ajax ajax) {
		mAjaxs.add(ajax);
	}

	/** Cancels every request of the screen; their listeners are not called any more. */
	public synchronized void cancelAll() {
		for (Ajax ajax : mAjaxs) {
			ajax.cancel();
		}
		mAjaxs.clear();
	}

	public void showProgressLayer() {
		if (mProgress == null || !mProgress.isShowing()) {
			mProgress = ProgressDialog.show(mActivity, null, null, true, true);
		}
	}

	public void closeProgressLayer() {
		if (mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
	}
}
