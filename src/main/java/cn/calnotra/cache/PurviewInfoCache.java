package cn.calnotra.cache;

public class PurviewInfoCache {

	private static final PurviewInfoCache instance = new PurviewInfoCache();

	public static PurviewInfoCache getInstance() {
		return instance;
	}
}
