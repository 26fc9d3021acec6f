/*
 * Password-reset screen where the user enters a phone number, requests an SMS code, then submits
 * the code with a new password typed twice. Text watchers enable the code button only for at least
 * 11 characters, and make the reset button clickable only when all four fields are filled. Both
 * requests go through ThriftClient, and their listeners close the progress layer and treat result
 * code 200 as success. A successful SMS request starts a Timer countdown that drives the code
 * button's label through handler until endComputeTime restores it.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderOrgActivity;
import cn.calnotra.activitys.fragment.InputNumberFragment;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.FindPwdRequest;
import com.android.volley.thrift.request.SendSmsValidCodeRequest;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends SimbaHeaderOrgActivity implements TextWatcher {

	// 验证码
	EditText edit_phone;
	EditText edit_checkCode;
	ImageView iv_clearphone;
	Button btnGetCheckCode;
	
	EditText edit_pwd,edit_pwdCheck;
	Button btn_resetpwd;
	FragmentManager fragmentManager;

	/**
	 * Read by WaitTimeTask on the timer thread. Once endComputeTime clears it, a tick that still
	 * fires no longer decrements waitTime.
	 */
	boolean isNeedCompute;
	public static ThirdLoginUserInfo loginUserInfo;
	
	/**
	 * Seconds left in the resend countdown. handler only gets messages from WaitTimeTask, which
	 * starts after startComputeTime resets this to 59, so the initial 60 is never shown.
	 */
	int waitTime = 60;
	/**
	 * Created on the main thread during construction, so ticks posted from the Timer thread update
	 * the button there. A positive value is shown in the label, and zero or below ends the
	 * countdown.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (waitTime > 0) {
				btnGetCheckCode.setText("获取验证码(" + waitTime + ")");
			} else {
				endComputeTime();
			}
		}
	};
	
	Timer timer;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwdnew);
		
		initComponent();
		initTitle();
		initEvent();
		setNoSwipBackEnabled();
		isAutoLink = false;
		
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction t=fragmentManager.beginTransaction();
		// Replaces whatever is in R.id.container, and commitAllowingStateLoss lets this go through
		// even after state was saved. It is not added to the back stack.
		t.replace(R.id.container, new InputNumberFragment());
		t.commitAllowingStateLoss();
	}
	
	private void initTitle()
	{
		mTitleText.setText("重置密码");
	}
	
	@Override
	protected void initComponent()
	{
		super.initComponent();
		edit_phone=(EditText) findViewById(R.id.forgetpwdnew_edit_inputphone);
		iv_clearphone=(ImageView) findViewById(R.id.forgetpwdnew_iv_clearphone);
		btnGetCheckCode=(Button)findViewById(R.id.forgetpwdnew_btn_getvalidcode);
		edit_checkCode=(EditText) findViewById(R.id.forgetpwdnew_edit_validcode);
		edit_pwd=(EditText) findViewById(R.id.forgetpwdnew_edit_pwd);
		edit_pwdCheck=(EditText) findViewById(R.id.forgetpwdnew_edit_pwdcheck);
		btn_resetpwd=(Button)findViewById(R.id.forgetpwdnew_btn_resetPwd);
		// Stays disabled until the phone watcher sees at least 11 characters.
		btnGetCheckCode.setEnabled(false);
		// This is a static field, so each new instance of this screen replaces the shared object
		// with a fresh one.
		loginUserInfo=new ThirdLoginUserInfo();
	}
	
	@Override
	protected void initComponentValue()
	{
		super.initComponentValue();
	}

	/**
	 * 设置不自动登录
	 */
	@Override
	protected void setIsAutoLogin() {

		// Overrides the base hook so that this screen stores auto-login as off.
		SharePrefs.setAutoLogin(this, false);
	}
	
	
	@Override
	protected void initEvent() 
	{
		super.initEvent();
		edit_pwd.addTextChangedListener(this);
		edit_pwdCheck.addTextChangedListener(this);
		
		edit_phone.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkValue();
				// The length check only gates the button. The number itself is checked by
				// RegexUtils.isMobileNum on press, so a 12-digit entry enables the button but can
				// still be rejected with a toast.
				if(s != null && !TextUtil.isEmpty(s.toString()) && s.length() >= 11)
				{
					iv_clearphone.setVisibility(View.VISIBLE);
					btnGetCheckCode.setEnabled(true);
				}
				else
				{
					iv_clearphone.setVisibility(View.INVISIBLE);
					btnGetCheckCode.setEnabled(false);
				}
			}
		});
		
		edit_checkCode.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkValue();
			}
		});
		
		
		iv_clearphone.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				edit_phone.setText("");
			}
		});
		
		btnGetCheckCode.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				requestGetCheckCode();
			}
		});
		
		btn_resetpwd.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				requestResetPwd();
			}
		});
	}
	
	
	@Override
	protected void onLeftBtnClick()
	{
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back first unwinds fragments on the back stack, and only an empty stack finishes the
		// activity.
		if(fragmentManager.getBackStackEntryCount()>0)
			fragmentManager.popBackStack();
		else
			finish();
	}
	
	@Override
	protected void onDestroy() 
	{
		// Cancels the timer before teardown so its thread stops posting ticks to handler.
		endComputeTime();
		super.onDestroy();
	}
	
	/**
	 * 获取验证码
	 */
	String phoneNum;
	SendSmsValidCodeRequest mRequest = null;
	private void requestGetCheckCode() 
	{
		phoneNum = edit_phone.getText().toString();
		// An invalid number only gets a toast. No request is built and the progress layer is not
		// shown.
		if (!RegexUtils.isMobileNum(phoneNum)) 
		{
			ToastUtils.display(ForgetPwdActivity.this,R.string.please_enter_a_correct_phone_number);
		}
		else 
		{
			getHelper().showProgressLayer();
			
			Response.Listener<Result> listener = new Response.Listener<Result>() {

				@Override
				public void onResponse(Result response) {

					getHelper().closeProgressLayer();

					// Only result code 200 counts as sent. A non-null result with another code
					// shows the server's message, and a null result gets a generic failure toast.
					if (response != null && response.getResultcode() == 200) {
						ToastUtils.display(getActivity(),
	                              "验证码已经发送到手机");
						handlerGetCheckCodeSuccess();
					} else if (response == null) {
						ToastUtils.display(getActivity(),
                                                   "获取验证码失败");
					}
					else {
						ToastUtils.display(getActivity(),
                                       response.getResultmsg());
					}

				}
			};
			
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					getHelper().closeProgressLayer();

					ToastUtils.display(getActivity(),
                                                   "获取验证码失败");
				}
			};
			
			// Carries the current id string from GlobalVarData, the number and the FORGET_PASSWORD
			// purpose. The listeners above run when ThriftClient delivers the outcome.
			mRequest = new SendSmsValidCodeRequest(
					GlobalVarData.getInstance().getCurrentSimbaIdStr(),
					phoneNum, SendSmsValidCodeRequest.FORGET_PASSWORD, listener, errorListener);

			ThriftClient.getInstance().addRequest(mRequest);
		}
	}
	
	private void handlerGetCheckCodeSuccess() 
	{
		startComputeTime();
	}
	
	
	String validCode;
	FindPwdRequest mFindPwdRequest;
	private void requestResetPwd() 
	{
		validCode = edit_checkCode.getText().toString();
		phoneNum = edit_phone.getText().toString();
		String newpwd=edit_pwd.getText().toString();
		String newpwd1=edit_pwdCheck.getText().toString();
		
		
		// Checks run in a fixed order and stop at the first failure. For example, an empty code is
		// reported even if the passwords also differ.
		if(TextUtil.isEmpty(validCode))
		{
			ToastUtils.display(this,"请输入验证码");
		}
		else if(newpwd.equals(""))
		{
			ToastUtils.display(this,R.string.please_enter_password);
		}
		else if(!newpwd.equals(newpwd1))
		{
			ToastUtils.display(this,R.string.entered_passwords_differ);
		}
		else if(!RegexUtils.isPassWord(newpwd))
		{
			ToastUtils.display(this,R.string.entered_passwords_short);
		}
		else if(TextUtil.isEmpty(phoneNum))
		{
			ToastUtils.display(this,"请输入手机号");
		}
		else
		{
			getHelper().showProgressLayer();
			
			Response.Listener<Result> listener = new Response.Listener<Result>() {

				@Override
				public void onResponse(Result response)
				{
					getHelper().closeProgressLayer();

					if (response != null && response.getResultcode() == 200) 
					{
						handlerResetPwdSuccess();
					}
					else if (response == null) 
					{
						ToastUtils.display(getActivity(),"重置密码失败");
					}
					else 
					{
						ToastUtils.display(getActivity(),response.getResultmsg());
					}
				}
			};
			
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) 
				{
					ToastUtils.display(getActivity(),
                            "重置密码失败");
					getHelper().closeProgressLayer();
				}
			};
			
			
			// Only the first password is sent, since it has already been matched against the
			// confirmation.
			mFindPwdRequest=new FindPwdRequest(phoneNum, newpwd, validCode, listener, errorListener);
			
			ThriftClient.getInstance().addRequest(mFindPwdRequest);
		}
	}
	
	
	private void handlerResetPwdSuccess() 
	{
		// Success only reveals a view in the layout, and the activity stays open.
		findViewById(R.id.forgetpwdnew_view_success).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Callbacks on the base class's Ajax path. Both close the progress layer, and a failure adds a
	 * network-error toast.
	 */
	@Override
	public void onError(Ajax ajax, cn.calnotra.lib.ajax.Response response) {
		super.onError(ajax, response);
		getHelper().closeProgressLayer();
		ToastUtils.display(this, R.string.network_error);
	}

	@Override
	public void onSuccess(Object v, cn.calnotra.lib.ajax.Response response) {
		super.onSuccess(v, response);
		getHelper().closeProgressLayer();
	}
	
	
	private void startComputeTime() {

		isNeedCompute = true;
		// Trace: the first tick fires after 800 ms and shows 58, then one tick comes per second.
		// After 59 ticks waitTime reaches 0 and handler calls endComputeTime, about 59 seconds in.
		waitTime = 59;
		timer = new Timer();
		timer.schedule(new WaitTimeTask(), 800, 1000);
		btnGetCheckCode.setBackgroundResource(R.drawable.i_regist_btn_gray);
		// Clickability, not the enabled flag, blocks resends here, so the phone watcher's
		// setEnabled calls do not reopen the button mid-countdown.
		btnGetCheckCode.setClickable(false);
	}

	public class WaitTimeTask extends TimerTask {
		@Override
		public void run() {
			if (isNeedCompute) {
				waitTime--;
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * Also called from onDestroy, possibly with no timer running. The null check then skips the
	 * timer, but the button is still reset.
	 */
	private void endComputeTime() 
	{
		isNeedCompute = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		btnGetCheckCode.setText("获取验证码");
		btnGetCheckCode.setClickable(true);
		btnGetCheckCode.setBackgroundResource(R.drawable.btn_blue_bg);
	}
	
	
	private void checkValue() {
		// Only emptiness is checked here. Content rules apply in requestResetPwd when the button
		// is pressed.
		if (edit_pwd.getText().toString().equals("")
				|| edit_pwdCheck.getText().toString().equals("")
				|| edit_phone.getText().toString().equals("")
				|| edit_checkCode.getText().toString().equals("")) {
			btn_resetpwd.setBackgroundResource(R.drawable.i_regist_btn_gray);
			btn_resetpwd.setClickable(false);
		} else {
			btn_resetpwd.setBackgroundResource(R.drawable.x_regist_btn_blue);
			btn_resetpwd.setClickable(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * Serves both password fields, registered in initEvent.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		checkValue();
	}
	
}
