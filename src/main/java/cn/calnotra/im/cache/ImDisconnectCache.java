/*
 * Resets IM state after a dropped connection so it can reload: login data, offline-fetch status,
 * sync query and queue, group registration and status caches are cleared, the page is notified
 * with broadcast 49, and the login-progress flags are reset last.
 */
package cn.calnotra.im.cache;

import cn.calnotra.cache.OfflineMsgGetStatusCache;
import cn.calnotra.im.login.ImLoginControl;
import cn.calnotra.im.model.SyncMsgQuene;
import cn.calnotra.im.model.SyncMsgQuery;
import cn.calnotra.im.push.ImGroupRegisterManager;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.im.status.ImStatusCacheManager;
import cn.calnotra.receiver.AotImCallReceiverHandle;

/**
 * 掉线清除一些数据，使数据可以重新加载
 */
public class ImDisconnectCache
{
	/**
	 * 清除缓存
	 */
	public static void clearCache()
	{
		//ims登录信息
		ImLoginControl.getInstance().reSetValue();
		
		OfflineMsgGetStatusCache.clear();
		
		//重新请求
		SyncMsgQuery.clear();
		
		SyncMsgQuene.clear();
		
		//重置
		ImGroupRegisterManager.getInstance().clear();
		
		//重置
		ImStatusCacheManager.getInstance().clear();
		
		//通知页面
		AotImCallReceiverHandle.sendBroadcast(49);
		
		// All three in-progress flags end false.
		ImLoginStatusManager.getInstance().setIsLogining(false);
		ImLoginStatusManager.getInstance().setImsLogining(false);
		ImLoginStatusManager.getInstance().setLgsConfiging(false);
	}
}
