package cn.calnotra.cache;

import cn.calnotra.service.thrift.vo.EnterConfigUrl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 企业配置地址: the configuration address of each of the user's enterprises.
 */
public class EnterConfigUrlCache {

	private static final EnterConfigUrlCache instance = new EnterConfigUrlCache();

	private final Map<Long, EnterConfigUrl> urls = new ConcurrentHashMap<Long, EnterConfigUrl>();

	public static EnterConfigUrlCache getInstance() {
		return instance;
	}

	public void put(EnterConfigUrl configUrl) {
		urls.put(configUrl.getEnterId(), configUrl);
	}

	public void clear() {
		urls.clear();
	}
}
