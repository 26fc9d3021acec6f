/*
 * Picks the entries of a permission list that grant department messaging and caches them by
 * enterprise id.
 */
package com.android.volley.thrift.response.listener;

import cn.calnotra.cache.PurviewInfoCache;
import cn.calnotra.service.thrift.user.PurviewResult;
import cn.calnotra.service.thrift.vo.PurviewInfo;
import cn.calnotra.util.SimbaLog;

import com.android.volley.VolleyError;

import java.util.List;

/**
 * 获取企业的权限列表
 */
public class GetPurviewListener extends ThriftResponseListener<PurviewResult> {
	public static final String UACE_SEND_DEPARTMENT_MESSAGE = "UaceSendDepartmentMessage";
	private final static String TAG = GetPurviewListener.class.getName();
	@Override
	public void onResponse(PurviewResult purviewResult) {
		// A null result, a null list or a network error changes nothing in the cache.
		if (purviewResult != null) {

			SimbaLog.v(TAG,String.format("msg=%s,code=%s", purviewResult.getResultmsg(),
					purviewResult.getResultcode()));

			List<PurviewInfo> list = purviewResult.getResult();
			if (list != null) {
				for(PurviewInfo purviewInfo : list){
					// Entries with any other code are dropped. Nothing is cleared first, so
					// earlier entries stay unless a new one replaces them.
					if(purviewInfo.purvCode != null && purviewInfo.purvCode.equals(UACE_SEND_DEPARTMENT_MESSAGE)){
						PurviewInfoCache.getInstance().put(purviewInfo.enterId, purviewInfo);
					}
				}
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
