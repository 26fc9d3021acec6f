/*
 * Takes the Result of an accept-invite call and its errors and does nothing with either.
 */
package com.android.volley.thrift.response.listener;

import cn.calnotra.service.thrift.vo.Result;

import com.android.volley.VolleyError;

public class AcceptEnterInviteListener extends ThriftResponseListener<Result>{
	public AcceptEnterInviteListener(){
		
	}
	@Override
	public void onResponse(Result response) {
		
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
}
