package cn.calnotra.cache;

public class EnterConfigUrlCache {

	private static final EnterConfigUrlCache instance = new EnterConfigUrlCache();

	public static EnterConfigUrlCache getInstance() {
		return instance;
	}
}
