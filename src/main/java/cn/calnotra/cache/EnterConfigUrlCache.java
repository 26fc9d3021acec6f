package cn.calnotra.cache;

import cn.calnotra.service.thrift.vo.EnterConfigUrl;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The configured URL of each of the user's enterprises, by enterprise id.
 */
public class EnterConfigUrlCache extends ConcurrentHashMap<Long, EnterConfigUrl> {

	private static final EnterConfigUrlCache instance = new EnterConfigUrlCache();

	public static EnterConfigUrlCache getInstance() {
		return instance;
	}

	public void put(EnterConfigUrl configUrl) {
		put(configUrl.getEnterId(), configUrl);
	}
}
