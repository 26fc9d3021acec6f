package cn.calnotra.activitys.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * Base of the program's fragments: the waiting dialog and the event hook.
 */
public class SimbaBaseFragment extends Fragment {

	private ProgressDialog mProgress;

	public void showDialog() {
		if (mProgress == null) {
			mProgress = ProgressDialog.show(getActivity(), null, null, true, true);
		}
	}

	public void dismissDialog() {
		if (mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
	}

	protected void initEvent() {
	}
}
