package cn.calnotra.activitys.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the program's fragments: the waiting dialog and the event hook. A fragment with
 * subscriber methods hears the 3.x event bus while it lives.
 */
public class SimbaBaseFragment extends Fragment {

	private ProgressDialog mProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			EventBus.getDefault().register(this);
		} catch (EventBusException e) {
			// no subscriber methods
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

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
