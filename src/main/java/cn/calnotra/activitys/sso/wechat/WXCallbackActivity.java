/*
 * Plain stand-in for the WeChat sign-in and share callback screen. WeChat's sign-in is an outside
 * service and is not rebuilt: WeChat opens this screen with its answer, which (the WeChat SDK's
 * stand-in) says cancelled, so nobody is signed in; the screen takes it and closes.
 */
package cn.calnotra.activitys.sso.wechat;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseResp;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onResp(new BaseResp());
	}

	public void onResp(BaseResp resp) {
		finish();
	}
}
