/*
 * Plain stand-in for the WeChat SDK's request (com.tencent.mm.sdk.openapi). WeChat sign-in and pay
 * are outside services and are not rebuilt here: no request from WeChat reaches this machine.
 */
package com.tencent.mm.sdk.openapi;

public class BaseReq {
}
