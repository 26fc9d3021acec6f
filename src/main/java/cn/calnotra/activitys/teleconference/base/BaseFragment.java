/*
 * Base for teleconference fragments that receive Ajax error and success callbacks; on attach it
 * keeps the host cast to SimbaBaseActivity for subclasses, so any other host type throws
 * ClassCastException.
 */
package cn.calnotra.activitys.teleconference.base;

import android.app.Activity;

import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.fragment.SupportBaseFragment;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;

public abstract class BaseFragment extends SupportBaseFragment implements OnErrorListener, OnSuccessListener{

	public SimbaBaseActivity baseFragmentActivity;

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		baseFragmentActivity=(SimbaBaseActivity) activity;
	}
}
