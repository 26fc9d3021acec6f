/*
 * Sends offline-file notices through AotImCom, with the route chosen by the conversation type.
 * Type 1 needs a cached user whose id matches the session and sends privately. Type 7 takes the
 * D2D call with no recipient. Types 2, 3 and 4 use group calls with the current user's simba id as
 * sender. A null bean or any other type sends nothing.
 */
package cn.calnotra.im.com;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;

public class AotImOfflineFileCom {

	/**
	 * 发送私聊离线文件
	 */
	public static void sendOfflineFile(String uuid, ChatContactBean chatBean, String title, String address,
			long filesize, String md5, String mark)
	{
		if (chatBean == null || chatBean.type != 1)
			return;
		
		UserInfoBean bean = UserCacheManager.getInstance().getUserInfoByUserId(chatBean.sessionId);
		// A missing cache entry, or one whose userid differs from sessionId, stops the send.
		if(bean == null || bean.userid != chatBean.sessionId)
			return ;
		
		AotImCom.getInstance().sendOfflineFile(uuid, bean.userid, bean.simbaid, title, md5,
				address, filesize, mark);
	}

	/**
	 * 发送D2d私聊离线文件
	 * @param chatBean
	 * @param title
	 */
	public static void sendD2DOfflineFile(String uuid, ChatContactBean chatBean, String title, String address,
			long filesize, String md5, String mark)
	{
		if (chatBean == null || chatBean.type != 7)
			return;

		AotImCom.getInstance().sendD2DOfflineFile(uuid, title, md5, address, 
				filesize, mark);
	}
	
	/**
	 * 发送群聊离线文件
	 */
	public static void sendGroupOfflineFile(String uuid, ChatContactBean chatBean, String title, String address,
			long filesize , String md5, String mark)
	{
		if (chatBean == null)
			return;

		// Read once here and used by all three group branches.
		long fromSimbaId = GlobalVarData.getInstance().getCurrentSimbaId();
		
		// 会话类型2、3、4分别对应上报类型3、1、2
		if (chatBean.type == 2) 
		{
		    int type = 3;
		    AotImCom.getInstance().sendGroupOfflineFile(uuid, chatBean.sessionId,  fromSimbaId, type,
			   		title, md5, address, filesize, mark);
		} 
		else if (chatBean.type == 3) 
		{
			int type = 1;
	    	AotImCom.getInstance().sendGroupOfflineFile(uuid, chatBean.sessionId,  fromSimbaId, type,
	        		title, md5, address, filesize, mark);
		} 
		else if (chatBean.type == 4) 
		{
			int type = 2;
	        // Type 4 uses the department-group call, which also takes ccuserid. Types other than
	        // 2, 3 and 4 fall through without sending.
	        AotImCom.getInstance().sendDepartGroupOfflineFile(uuid, chatBean.sessionId, chatBean.ccuserid, 
	        		fromSimbaId, type, title, md5, address, filesize, mark);
		}
	}

}
