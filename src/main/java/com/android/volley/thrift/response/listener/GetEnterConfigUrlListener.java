/*
 * Replaces the contents of the shared EnterConfigUrlCache with the URL list from the response.
 */
package com.android.volley.thrift.response.listener;

import cn.calnotra.cache.EnterConfigUrlCache;
import cn.calnotra.service.thrift.enter.EnterUrlResult;
import cn.calnotra.service.thrift.vo.EnterConfigUrl;

import com.android.volley.VolleyError;

import java.util.List;

public class GetEnterConfigUrlListener extends ThriftResponseListener<EnterUrlResult>
{
    private final static String TAG = GetEnterConfigUrlListener.class.getName();
    
    public GetEnterConfigUrlListener()
    {

    }
    

    @Override
    public void onResponse(EnterUrlResult enterUrlResult)
    {
    	if(enterUrlResult != null){
    		List<EnterConfigUrl> list = enterUrlResult.getResult();
    		// Clearing first means entries missing from the new list do not survive. A null list
    		// leaves the cache empty.
    		EnterConfigUrlCache.getInstance().clear();
			if(list != null){
				for(EnterConfigUrl configUrl : list){
					// Null entries are skipped.
					if(configUrl != null){
						EnterConfigUrlCache.getInstance().put(configUrl);//加入到缓存
					}
				}
			}
    	}else{
    		// A null response also empties the cache. A network error leaves it unchanged.
    		EnterConfigUrlCache.getInstance().clear();
    	}
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
}
