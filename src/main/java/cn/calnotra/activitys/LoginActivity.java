package cn.calnotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.fxtone.activity.R;

/**
 * The launcher: account and password, and the login button.
 */
public class LoginActivity extends SimbaBaseActivity implements View.OnClickListener {

	EditText edit_account;
	EditText edit_password;
	Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initComponent();
		initEvent();
	}

	protected void initComponent() {
		edit_account = (EditText) findViewById(R.id.edit_account);
		edit_password = (EditText) findViewById(R.id.edit_password);
		btn_login = (Button) findViewById(R.id.btn_login);
	}

	protected void initEvent() {
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			login();
		}
	}

	private void login() {
		String account = edit_account.getText().toString().trim();
		String password = edit_password.getText().toString();
	}
}
