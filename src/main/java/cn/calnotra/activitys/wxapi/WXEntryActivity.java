/*
 * Adds nothing to WXCallbackActivity; every behaviour comes from that parent under this class
 * name.
 */
package cn.calnotra.activitys.wxapi;

import cn.calnotra.activitys.sso.wechat.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
