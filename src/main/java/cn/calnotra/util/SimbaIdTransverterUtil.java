/*
 * Maps a user id to its simba id through a lazily created singleton. Lookups go to
 * UserCacheManager and are remembered in two maps.
 */
package cn.calnotra.util;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;

import java.util.HashMap;

public class SimbaIdTransverterUtil {
	private static SimbaIdTransverterUtil instance = null;
	
	private HashMap<Long,Long> mSimbaCache = null; //K : userid    V : simbaid
	private HashMap<Long,Long> mUserIdCache = null;//K : simbaid  V : userid
	
	private SimbaIdTransverterUtil(){
		 mSimbaCache = new HashMap<Long,Long>();
		 mUserIdCache = new HashMap<Long,Long>();
	}
	
	public static SimbaIdTransverterUtil getInstance(){
		if(instance == null){
			instance = new SimbaIdTransverterUtil();
		}
		return instance;	
	}
	
	public long getSimbaNumByUserId(long userId){
		// Returns 0 when the id is not cached and the lookup yields null or a bean for another
		// user. Misses are not cached, so the next call tries the lookup again.
		long simbaId = 0;
		
		if(mSimbaCache.containsKey(userId)){
			simbaId = mSimbaCache.get(userId);
		} else {
			UserInfoBean bean = UserCacheManager.getInstance().getUserInfoByUserId(userId);
			if (bean != null && bean.userid == userId){
				mSimbaCache.put(userId, bean.simbaid);
				mUserIdCache.put(bean.simbaid, userId);
				simbaId = bean.simbaid;
			}
		}
		return simbaId;
	}
}
