/*
 * Base of the member picker's pages. The host passes in the shared selection set, the click
 * listener and the check mode through the setters before the page is used. Between onCreate and
 * onDestroy the page is registered on the default EventBus, so onEventMainThread receives each
 * ToggleContactEvent. Here onEventMainThread and showDialog do nothing, and subclasses fill them
 * in.
 */
package cn.calnotra.selectmember.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.AdapterSelectSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A page of the member picker: it shares the picker's selection and reports taps to it; it hears
 * the picker's events while it lives.
 */
public class SupportSelectFragment extends Fragment {

	/**
	 * The same set object as the picker's, so ticks made on this page show in the activity's
	 * selection.
	 */
	protected AdapterSelectSet<SelectMemberItem> mSelectSet;

	protected SingleClickListener mSingleClickListener;

	protected boolean isCheckModule = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus refuses to register an object with no @Subscribe method; onEventMainThread is
		// that method.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy stops events from reaching a page that is being
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> selectSet) {
		mSelectSet = selectSet;
	}

	public void setSingleClickListener(SingleClickListener singleClickListener) {
		mSingleClickListener = singleClickListener;
	}

	public void setIsCheckModule(boolean isCheckModule) {
		this.isCheckModule = isCheckModule;
	}

	/**
	 * MAIN delivers the event on the UI thread, whatever thread posted it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SelectUserActivity.ToggleContactEvent event) {
	}

	public void showDialog() {
	}
}
