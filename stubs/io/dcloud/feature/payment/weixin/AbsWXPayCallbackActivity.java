/*
 * Plain stand-in for the H5 runtime's (DCloud's) WeChat pay callback screen. WeChat pay is a
 * payment service and is not rebuilt here: no WeChat on this machine answers, so the screen hands
 * its subclass a response that says not paid.
 */
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;

public abstract class AbsWXPayCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onResp(new BaseResp());
	}

	public abstract void onReq(BaseReq req);

	public abstract void onResp(BaseResp resp);
}
