package cn.calnotra.im.com;

import cn.calnotra.AotImSvc;

/**
 * Static wrappers that pass the current service handle imSvc to AotImSvc and return its boolean
 * result unchanged.
 */
public class AotimPushCom {
	/**
	 * 订阅移动推送平台
	 * @param platform_name 平台名称
	 * @param token 推送令牌
	 * @param package_name 应用识别包名
	 */
	public static boolean subscribeMPS(String platform_name, String token, String package_name){
		return AotImSvc.SubscribeMPS(AotImCom.getInstance().getAotImSvc().imSvc, platform_name, token, package_name);
	}
	
	/**
	 * 取消订阅接口
	 * @param platform_name 平台名称
	 * @param token 推送令牌
	 * @param package_name 应用识别包名
	 */
	public static boolean undoSubscribeMPS(String platform_name, String token, String package_name){
		return AotImSvc.UndoSubscribeMPS(AotImCom.getInstance().getAotImSvc().imSvc, platform_name, token, package_name);
	}

}
