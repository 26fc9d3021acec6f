package cn.calnotra.cache;

/**
 * 通话记录缓存的状态: whether the call records must be read again (after the user data came).
 */
public class CallRecordCacheManager {

	private static final CallRecordCacheManager instance = new CallRecordCacheManager();

	private boolean needReload = true;

	public static CallRecordCacheManager getInstance() {
		return instance;
	}

	public void reSetStatus() {
		needReload = true;
	}
}
