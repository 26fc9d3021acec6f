/*
 * Keeps one shared map of purview info by enterprise id. put replaces any earlier entry for that
 * id, and clear empties the map in place, so getInstance returns the same object afterwards.
 */
package cn.calnotra.cache;

import cn.calnotra.service.thrift.vo.PurviewInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's "send department message" purview in each enterprise, by enterprise id.
 */
public class PurviewInfoCache {

	private static final PurviewInfoCache instance = new PurviewInfoCache();

	private final Map<Long, PurviewInfo> purviews = new ConcurrentHashMap<Long, PurviewInfo>();

	public static PurviewInfoCache getInstance() {
		return instance;
	}

	public static void clear() {
		instance.purviews.clear();
	}

	public void put(long enterId, PurviewInfo purviewInfo) {
		purviews.put(enterId, purviewInfo);
	}
}
