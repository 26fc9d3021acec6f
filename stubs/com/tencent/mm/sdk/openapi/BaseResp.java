/*
 * Plain stand-in for the WeChat SDK's response (com.tencent.mm.sdk.openapi). WeChat sign-in and pay
 * are outside services and are not rebuilt here: a response says the user cancelled, so nothing is
 * signed in or paid.
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	/** -2: cancelled by the user. */
	public int errCode = -2;
}
