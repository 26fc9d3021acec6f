/*
 * Collects a mobile number, SMS code, password and username, and registers the account through
 * requests queued on ThriftClient. Sending a code starts a countdown on the handler that keeps the
 * send button disabled and the mobile field locked. A registration with result code 200 stops that
 * countdown and posts a sticky RegisterActivity.RegisterEvent carrying the mobile number. The
 * agreement checkbox gates the register button, and the send button needs at least 11 characters
 * in the mobile field. Mobile, password and username survive state saving, and in-flight requests
 * are cancelled in onStop.
 */
package cn.calnotra.activitys.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.RegisterActivity;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.service.thrift.account.UserRegisterResult;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.checkbox.SmoothCheckBox;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.SendSmsValidCodeRequest;
import com.android.volley.thrift.request.UserRegisterRequest;

import org.greenrobot.eventbus.EventBus;

public class RegisterFragment extends SimbaBaseFragment {


    /**
     * Filled by ButterKnife.bind in onCreateView and nulled in onDestroyView, so these fields are
     * valid only while the view exists.
     */
    @Bind(R.id.edit_username)
    EditText editUsername;
    @Bind(R.id.img_auth_status_username)
    ImageView imgAuthStatusUsername;
    @Bind(R.id.edit_password)
    EditText editPassword;
    @Bind(R.id.edit_mobile)
    EditText editMobile;
    @Bind(R.id.img_password_eye)
    ImageView imgPasswordEye;
    @Bind(R.id.edit_validcode)
    EditText editValidcode;
    @Bind(R.id.btn_send_validcode)
    Button btnSendValidcode;
    @Bind(R.id.checkbox)
    SmoothCheckBox checkbox;
    @Bind(R.id.btn_register)
    Button btnRegister;

    /**
     * 默认的密码输入模式
     */
    public int defaultInputType;

    /**
     * Kept in fields so onStop can cancel whichever request is still in flight.
     */
    private UserRegisterRequest registerRequest;
    private SendSmsValidCodeRequest sendSmsValidCodeRequest;

    //验证码倒计时
    private int second = 0;
    // 是否发送验证码
    private boolean isSendCode = false;
    /**
     * Each newInstance call replaces this static reference with the newly created fragment.
     */
    public static RegisterFragment instance = null;
    public static RegisterFragment newInstance() {
        instance = new RegisterFragment();
        return instance;
    }

    @OnClick(R.id.img_password_eye)
    public void switchPassWordInputType() {
        // Passes the input type captured in onViewCreated, before any toggling, along with the
        // field and its eye icon.
        CommonUtil.switchPassWordInputType(editPassword, imgPasswordEye, defaultInputType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the fields from the keys written in onSaveInstanceState; the SMS code is not
        // saved, so it starts empty.
        if( savedInstanceState != null ){
            String mobile   = savedInstanceState.getString("mobile");
            String password = savedInstanceState.getString("password");
            String username = savedInstanceState.getString("username");
            editMobile.setText(mobile);
            editPassword.setText(password);
            editUsername.setText(username);
        }

        // Starts disabled; the mobile watcher added in initEvent enables it once the number is
        // long enough.
        btnSendValidcode.setEnabled(false);

        // Read before any toggle can run, so it holds the layout's own input type for the password
        // field.
        defaultInputType = editPassword.getInputType();

        initEvent();
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // onViewStateRestored runs after onViewCreated, so this second setText passes through the
        // mobile watcher that initEvent has already added and sets the send button from the
        // restored number.
        if( savedInstanceState != null ){
            String mobile   = savedInstanceState.getString("mobile");
            String password = savedInstanceState.getString("password");
            String username = savedInstanceState.getString("username");
            editMobile.setText(mobile);
            editPassword.setText(password);
            editUsername.setText(username);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isAdded can still be true once the view is gone, for example on the back stack, so
        // removing message 0 here keeps the countdown from touching unbound fields.
        handler.removeMessages(0);
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_register)
    public void register(){
        // 手机号码
        final String mobile = editMobile.getText().toString();
        // Checks run in order: mobile, code, password, password rule, username. The first failure
        // focuses that field and no request is sent.
        if( TextUtil.isEmpty(mobile)){
            editMobile.setError("手机号码不能为空");
            editMobile.requestFocus();
            return;
        }

        String vaildCode = editValidcode.getText().toString();
        if( TextUtil.isEmpty(vaildCode)){
            editValidcode.setError("验证码不能为空");
            editValidcode.requestFocus();
            return;
        }

        // 密码
        String password = editPassword.getText().toString();
        if( TextUtil.isEmpty(password)){
            editPassword.setError("密码不能为空");
            editPassword.requestFocus();
            return;
        }

        // A password that fails RegexUtils.isPassWord is reported by a toast rather than a field
        // error.
        if( !RegexUtils.isPassWord(password) ){
            ToastUtils.display(getActivity(),R.string.entered_passwords_short);
            editPassword.requestFocus();
            return;
        }

        // 用户名
        String userName = editUsername.getText().toString();
        if( TextUtil.isEmpty(userName) ){
            editUsername.setError("用户名不能为空");
            editUsername.requestFocus();
            return;
        }

        // The progress dialog is dismissed in every branch of the response listener and in the
        // error listener.
        showDialog();

        registerRequest = new UserRegisterRequest(mobile, userName, password, vaildCode, new Response.Listener<UserRegisterResult>() {
            @Override
            public void onResponse(UserRegisterResult response) {

                // The sticky post lets a subscriber that registers later still receive the event;
                // removing message 0 stops the countdown but leaves the button and mobile field as
                // they are.
                if (response.resultcode == 200) {
                    EventBus.getDefault().postSticky(new RegisterActivity.RegisterEvent(response.resultcode,mobile));
                    handler.removeMessages(0);
                }else if(!TextUtil.isEmpty(response.resultmsg )){
                    ToastUtils.display(getActivity(),response.resultmsg);

                }else{
                    ToastUtils.display(getActivity(),"注册失败");
                }

                dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ToastUtils.display(getActivity(),"注册失败");

                dismissDialog();
            }
        });

        ThriftClient.getInstance().addRequest(registerRequest);
    }

    @OnClick(R.id.btn_send_validcode)
    public void sendValidCode() {
        // 手机号码
        String mobile = editMobile.getText().toString();
        // Only emptiness is checked here; the length rule lives in the mobile watcher, which keeps
        // this button disabled below 11 characters.
        if( TextUtil.isEmpty(mobile)){
            editMobile.setError("手机号码不能为空");
            editMobile.requestFocus();
            return;
        }

        showDialog();

        sendSmsValidCodeRequest = new SendSmsValidCodeRequest("",mobile,SendSmsValidCodeRequest.MOBILE_REGISTER, new Response.Listener<Result>() {
            @Override
            public void onResponse(Result response) {

                // The dialog closes first; a null response then shows no message at all.
                dismissDialog();

                if (response != null) {
                    if (response.resultcode == 200) {
                        // The countdown starts at 60, and the handler ticks once a second. It
                        // shows 60 now and one less on each tick down to 1, and the next tick
                        // restores the button, so the wait lasts about 60 seconds.
                        second = 60;
                        btnSendValidcode.setEnabled(false);
                        isSendCode = true;
                        // Locking the field means the number cannot be edited during the
                        // countdown, so the watcher cannot re-enable the button before the
                        // countdown ends.
                        editMobile.setEnabled(false);
                        btnSendValidcode.setText(String.format(getString(R.string.vaildCode), second));
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }else if(!TextUtil.isEmpty(response.resultmsg )){
                        ToastUtils.display(getActivity(),response.resultmsg);

                    }else{
                        ToastUtils.display(getActivity(),"短信获取失败");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ToastUtils.display(getActivity(),"网络请求失败");

                dismissDialog();
            }
        });

        ThriftClient.getInstance().addRequest(sendSmsValidCodeRequest);
    }


    @Override
    public void onStop() {
        super.onStop();

        // Volley delivers no response for a cancelled request, so neither listener runs for these
        // requests once the fragment has stopped.
        if(sendSmsValidCodeRequest != null ){
            sendSmsValidCodeRequest.cancel();
        }

        if( registerRequest!= null ){
            registerRequest.cancel();
        }
    }

    /**
     * 监听事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();

        // Checked before its listener is attached, so this initial state does not pass through
        // onCheckedChanged.
        checkbox.setChecked(true);

        editMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A 10-character entry keeps the button disabled, and an 11th character enables
                // it; longer input keeps it enabled.
                if (s == null || TextUtil.isEmpty(s.toString()) || s.length() < 11) {
                    btnSendValidcode.setEnabled(false);
                } else {
                    btnSendValidcode.setEnabled(true);
                }
            }
        });

        // Unchecking the agreement box disables the register button, and checking it again enables
        // the button.
        checkbox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {

                if(isChecked){
                    btnRegister.setEnabled(true);
                }else{
                    btnRegister.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.text_protocol)
    public void toProtocolActivity() {
        String token = SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_COPYRIGHT_URL);
        if (!TextUtil.isEmpty(token))
            ActivityUtil.toWebViewActivityAppendToken(getActivity(), token);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The SMS code and the checkbox state are not saved.
        outState.putString("mobile",editMobile.getText().toString());
        outState.putString("password",editPassword.getText().toString());
        outState.putString("username",editUsername.getText().toString());
    }

    /**
     * Drives the countdown with message 0 and runs on the looper of the thread that created the
     * fragment.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A tick that arrives after the fragment is removed does nothing and schedules no
            // further tick.
            if( !isAdded() ) return;

            // The else branch also runs when isSendCode is false, which unlocks the mobile field
            // and restores the button text.
            if (second > 1 && isSendCode) {
                second--;
                btnSendValidcode.setEnabled(false);
                btnSendValidcode.setText(String.format(getString(R.string.vaildCode), second));
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                isSendCode = false;
                btnSendValidcode.setEnabled(true);
                editMobile.setEnabled(true);
                btnSendValidcode.setText("获取短信验证码");
            }
        }

    };
}
