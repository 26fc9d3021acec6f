package cn.calnotra.cache;

public class PullRefreshTimeCache {

	private static final PullRefreshTimeCache instance = new PullRefreshTimeCache();

	public static PullRefreshTimeCache getInstance() {
		return instance;
	}
}
