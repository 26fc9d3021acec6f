package cn.calnotra.activitys.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.calnotra.activitys.LoginActivity;
import cn.calnotra.application.SimbaConfiguration;

import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;

import cn.calnotra.lib.ActivityHelper;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Response;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.ToastUtils;
import cn.fxtone.activity.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the program's screens. A screen is the proxy of its requests (cn.calnotra.lib) and
 * their default listener; its requests are cancelled when it is destroyed. A screen with
 * subscriber methods hears the 3.x event bus while it lives. The screen in front hears the forced
 * logout ("faceout"): it says why and goes back to the login screen.
 */
public class SimbaBaseActivity extends FragmentActivity implements ActivityProxy, OnSuccessListener, OnErrorListener {

	protected final String TAG = getClass().getSimpleName();

	private ActivityHelper mHelper;

	private Dialog mLoadingDialog;

	/** Hands the IM results (AotImCallReceiverHandle) to the hooks below. */
	private final AotImCallReceiverHandle mImCalls = new AotImCallReceiverHandle(this, new AotImCallReceiverHandle.AotImCallHandle() {
		@Override
		public void onCall(int code, String param, int userKey) {
			if (code == 256) {
				receiveChatMsg();
			} else if (code == 260) {
				receiveNoticeMsg();
			} else if (code == 48) {
				userStatusChange(RegexUtils.getInt(param));
			} else if (code == 18) {
				refreshGroupMember();
			} else if (code == 19) {
				refreshGroupMemberFail();
			} else if (code == 24) {
				createDiscussionSuccee(RegexUtils.getInt(param), userKey);
			} else if (code == 25) {
				createDiscussionFail();
			} else if (code == 30) {
				quitGroup(RegexUtils.getInt(param));
			}
		}
	});

	private final BroadcastReceiver mForceOut = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("faceout".equals(intent.getStringExtra("param"))) {
				ToastUtils.display(SimbaBaseActivity.this, R.string.force_out);
				startActivity(new Intent(SimbaBaseActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImCalls.registerReceive();
		try {
			EventBus.getDefault().register(this);
		} catch (EventBusException e) {
			// no subscriber methods
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mForceOut, new IntentFilter(SimbaConfiguration.SIMBA_BROAD_ACTION_MULTIPROCESS), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mForceOut, new IntentFilter(SimbaConfiguration.SIMBA_BROAD_ACTION_MULTIPROCESS));
		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mForceOut);
		super.onPause();
	}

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

	public void showLoadingDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingProgressDialogBuilder(this);
		}
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	public void userStatusChange(int userid) {
	}

	public void receiveChatMsg() {
	}

	public void receiveNoticeMsg() {
	}

	public void refreshGroupMember() {
	}

	public void refreshGroupMemberFail() {
	}

	public void quitGroup(int gid) {
	}

	public void createDiscussionSuccee(int gid, int userKey) {
	}

	public void createDiscussionFail() {
	}

	/** Turns off closing the screen with a swipe; the program's screens have no such gesture. */
	protected void setNoSwipBackEnabled() {
	}

	protected void setSwipBack(boolean enable) {
	}

	protected void setSwipBackEnableGesture(boolean enable) {
	}

	/** The colour of the status bar, which the screens here leave to the system. */
	protected int getSystemBarResid() {
		return 0;
	}

	/** Colours the status bar with getSystemBarResid(), when a screen gives one. */
	protected void setSystemBar() {
		if (getSystemBarResid() != 0) {
			getWindow().setStatusBarColor(getResources().getColor(getSystemBarResid()));
		}
	}

	public void onEventMainThread(Integer event) {
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		mImCalls.cancelRegisterReceive();
		if (mHelper != null) {
			mHelper.cancelAll();
			mHelper.closeProgressLayer();
		}
		super.onDestroy();
	}
}
