/*
 * Stores the public number from the result in shared preferences, under a key that includes the
 * current user's id.
 */
package com.android.volley.thrift.response.listener;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.service.thrift.user.CustPubNbrResult;
import cn.calnotra.service.thrift.vo.CustPublicNbrInfo;
import cn.calnotra.util.SharePrefs;

import com.android.volley.VolleyError;

/**
 * 获取账号的信息（主要是为了获取大号）
 */
public class GetCustPublicNbrInfoListener extends ThriftResponseListener<CustPubNbrResult>{
	@Override
	public void onResponse(CustPubNbrResult response) {
		if(response != null){
			CustPublicNbrInfo custPublicNbrInfo = response.getResult();
			if(custPublicNbrInfo != null){
				// For current user id 42 the key is "42BIG_NUMBER".
				SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentUserId()+"BIG_NUMBER",custPublicNbrInfo.getPubNbr());
			}else{
				// A response without info clears the stored number to an empty string. A null
				// response leaves it untouched.
				SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentUserId()+"BIG_NUMBER","");
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
