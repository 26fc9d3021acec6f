/*
 * Static accessors for teleconference settings. The conference server address and the MediaX
 * address are read from shared preferences through the application context, the token comes from
 * the AotImCom instance, and the current id comes from GlobalVarData.
 */
package cn.calnotra.activitys.teleconference.api;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.SharePrefs;

public class TmConfig {
	
	
	public static String getSimbaMeetingDomain()
	{
		String domain = SharePrefs.get(SimbaApplication.mContext, AotImUrlConstant.SIMBA_CONFERENCE_URL, "");
		return domain;
	}
	
	public static String getSimbaMeetingMediaXDomain()
	{
		String domain = SharePrefs.get(SimbaApplication.mContext, AotImUrlConstant.MEDIAX_URL, "");
		// "controlService" is appended straight after the stored value with no separator added, so
		// any separator has to be part of the stored address.
		return domain+"controlService";
	}

	
	public static String getToken()
	{
		return AotImCom.getInstance().getToken();
	}
	
      
     public static String getCurrentSimba()
     {
    	 // Concatenating with an empty string turns the id into text.
    	 return GlobalVarData.getInstance().getCurrentSimbaId()+"";
     }
     
     
     
     /**
      * @return 标题中本机头像的标签字符
      */
     public static String getSelfDisplayTagForTmhead()
     {
    	 // Fixed label meaning "me (caller)".
    	 return "我(主叫)";
     }
    
}
