package cn.calnotra.cache;

import cn.calnotra.service.thrift.vo.PurviewInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户权限: the user's permission in each enterprise.
 */
public class PurviewInfoCache {

	private static PurviewInfoCache instance = new PurviewInfoCache();

	private final Map<Long, PurviewInfo> purviews = new ConcurrentHashMap<Long, PurviewInfo>();

	public static PurviewInfoCache getInstance() {
		return instance;
	}

	public static void clear() {
		instance = new PurviewInfoCache();
	}

	public void put(long enterId, PurviewInfo purviewInfo) {
		purviews.put(enterId, purviewInfo);
	}
}
