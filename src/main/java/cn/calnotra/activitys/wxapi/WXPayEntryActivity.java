/*
 * Receives SDK request and response callbacks, hands each unchanged to FeatureMessageDispatcher,
 * then closes itself with finish() so the activity never stays open.
 */
package cn.calnotra.activitys.wxapi;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;

import io.dcloud.common.DHInterface.FeatureMessageDispatcher;
import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity{
	@Override
    public void onReq(BaseReq req) {
        FeatureMessageDispatcher.dispatchMessage(req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        FeatureMessageDispatcher.dispatchMessage(resp);
        finish();
    }
}
