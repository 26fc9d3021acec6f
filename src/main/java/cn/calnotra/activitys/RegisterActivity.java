package cn.calnotra.activitys;

import android.content.Intent;
import android.os.Bundle;

import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.fragment.RegisterFragment;
import cn.fxtone.activity.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers an account (RegisterFragment); on success hands the mobile back and closes.
 */
public class RegisterActivity extends SimbaHeaderActivity {

	public static class RegisterEvent {
		public int code;
		public String mobile;

		public RegisterEvent(int code, String mobile) {
			this.code = code;
			this.mobile = mobile;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initComponent();
		initEvent();
		mTitleText.setText("注册");
		getSupportFragmentManager().beginTransaction().replace(R.id.container, RegisterFragment.newInstance()).commit();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(RegisterEvent event) {
		EventBus.getDefault().removeStickyEvent(event);
		setResult(RESULT_OK, new Intent().putExtra("mobile", event.mobile));
		finish();
	}
}
