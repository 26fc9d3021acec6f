package cn.calnotra.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.bean.AccountBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.login.impl.LgsLoginRequest;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.ActivityUtil;
import cn.fxtone.activity.R;

/**
 * The launcher: account and password, and the login button. The IM observers' broadcasts tell
 * how the login went: 4 opens the main screen, the failures show their reason.
 */
public class LoginActivity extends SimbaBaseActivity implements View.OnClickListener, AotImCallReceiverHandle.AotImCallHandle {

	EditText edit_account;
	EditText edit_password;
	Button btn_login;
	TextView text_login_result;
	TextView text_register;
	TextView text_forget_password;
	AotImCallReceiverHandle receiver;

	private static final int REQUEST_REGISTER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initComponent();
		initEvent();
	}

	@Override
	protected void initComponent() {
		edit_account = (EditText) findViewById(R.id.edit_account);
		edit_password = (EditText) findViewById(R.id.edit_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		text_login_result = (TextView) findViewById(R.id.text_login_result);
		text_register = (TextView) findViewById(R.id.text_register);
		text_forget_password = (TextView) findViewById(R.id.text_forget_password);
	}

	@Override
	protected void initEvent() {
		btn_login.setOnClickListener(this);
		text_register.setOnClickListener(this);
		text_forget_password.setOnClickListener(this);
		receiver = new AotImCallReceiverHandle(this, this);
		receiver.registerReceive();
	}

	@Override
	protected void onDestroy() {
		receiver.cancelRegisterReceive();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			login();
		} else if (v.getId() == R.id.text_register) {
			startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
		} else if (v.getId() == R.id.text_forget_password) {
			startActivity(new Intent(this, ForgetPwdActivity.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
			edit_account.setText(data.getStringExtra("mobile"));
		}
	}

	private void login() {
		String account = edit_account.getText().toString().trim();
		String password = edit_password.getText().toString();
		text_login_result.setText("");
		AccountBean saved = DaoFactory.getInstance().getAccountDao().searchByAccount(account);
		if (saved == null || saved.userId == 0) {
			saved = new AccountBean();
			saved.username = account;
		}
		GlobalVarData.getInstance().setAccount(saved);
		new LgsLoginRequest(account, password, false, false).lgsAuth();
	}

	@Override
	public void onCall(int code, String param, int userKey) {
		switch (code) {
		case 4:
			saveAccount();
			ActivityUtil.toMainActivity(this);
			finish();
			break;
		case 3:
			text_login_result.setText(R.string.login_fail);
			break;
		case 9:
			text_login_result.setText(R.string.login_fail_config);
			break;
		case 10:
			text_login_result.setText(R.string.login_fail_password);
			break;
		case 13:
			text_login_result.setText(R.string.login_fail_connect);
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the account that logged in, with its password, to log in again by itself.
	 */
	private void saveAccount() {
		AccountBean account = GlobalVarData.getInstance().getAccount();
		account.userId = GlobalVarData.getInstance().getCurrentUserId();
		account.password = edit_password.getText().toString();
		account.autoLogin = 1;
		account.save();
	}
}
