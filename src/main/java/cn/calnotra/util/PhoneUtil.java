/*
 * Returns a device identifier by trying the telephony device id, then the Wi-Fi MAC address, then
 * a random UUID. Each fallback runs only when the value so far is null or empty. Exceptions and
 * errors are caught and printed, and the value reached so far is returned.
 */
package cn.calnotra.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.calnotra.application.SimbaApplication;

import java.util.UUID;

public class PhoneUtil {
	
	
	/**
	 * 获取合适的guid
	 * @return
	 */
	public static String getGuid(){
		String Guid="";
		try {
			TelephonyManager phoneMgr=(TelephonyManager) SimbaApplication.mContext.getSystemService(Context.TELEPHONY_SERVICE); // 取得相关系统服务   
			if(phoneMgr!=null){
				// An inner try, so a throwing getDeviceId (for example SecurityException without
				// permission) still reaches the Wi-Fi fallback.
				try {
					Guid = phoneMgr.getDeviceId();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(Guid == null || "".equals(Guid)) {  
		       //通过网卡获取guid
				WifiManager wifi = (WifiManager) SimbaApplication.mContext.getSystemService(Context.WIFI_SERVICE);   
			    WifiInfo info = wifi.getConnectionInfo();   
			    Guid = info.getMacAddress();   
		    }  
			
			// A fresh UUID is made on each call, so this last fallback does not give the same id
			// across calls.
			if (Guid == null || "".equals(Guid))
					Guid = UUID.randomUUID().toString();
			
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return Guid;
	}
}
