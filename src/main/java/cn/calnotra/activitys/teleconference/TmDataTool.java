/*
 * Static helpers for the conference screens. They normalize phone numbers and names before a
 * conference starts, pick an avatar color from a phone number, build timestamped notices for
 * setting changes and invite results, and choose which listed conference the current account
 * should control. TmCurrentState queues the notices built by getTmInfoChangeNoticeText(int).
 */
package cn.calnotra.activitys.teleconference;

import android.graphics.Color;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.activitys.teleconference.api.beans.TmConferenceInfo;
import cn.calnotra.util.CommonUtil;

import java.util.List;

public class TmDataTool {
	/**
	 * Sixteen avatar colors, indexed by getRoundColor.
	 */
	public static int[] colors = {
		Color.rgb(162, 136, 128),  
		Color.rgb(84, 202, 242),
		Color.rgb(251, 92, 97), 
		Color.rgb(155, 138, 181),    
		Color.rgb(101, 182, 203),
		Color.rgb(255, 146, 79), 
		Color.rgb(251, 93, 139), 
		Color.rgb(255, 140, 113), 
		Color.rgb(90, 153, 239),
		Color.rgb(196, 202, 114),
		Color.rgb(119, 145, 156),  
		Color.rgb(143, 133, 200),
		Color.rgb(248, 189, 75), 
		Color.rgb(114, 191, 120), 
		Color.rgb(91, 107, 218), 
		Color.rgb(37, 194, 181)
	};
	/**
	 * 判断string是否有效
	 */
	public static boolean strIsValid(String str) {
		if (str != null && !str.equals("")) {
			return true;
		}
		return false;
	}
	/**初始化电话号码（去除电话号码中的+、-、空格）
	 * @param oldstr
	 * @return
	 */
	public static String initPhoneNumString(String oldstr){
		
		if(strIsValid(oldstr)){
			// Keeps only digits, so "+86 10-1234" becomes "86101234".
			return oldstr.replaceAll("[^0-9]", "");//去除电话号码中的+、-、空格
		}
		return "";
	}
	
	public static String formatPhoneNumForStartConference(String oldstr){
		
		oldstr = initPhoneNumString(oldstr);	
		int length = oldstr.length();
		// Prefixes are stripped only from numbers longer than 9 digits. A 13-digit "0086..." loses
		// 4 characters, and a 10-digit-or-longer "86..." loses 2.
		if(length>9){
			if (oldstr.startsWith("86")) {
				oldstr = oldstr.substring(2, oldstr.length());
			}
			else if(oldstr.startsWith("0086")){
				oldstr = oldstr.substring(4, oldstr.length());
			}
		}	
		
		return oldstr;
	}
	/**
	 * 格式化带有 (姓名)的 姓名 需要是用全角括号
	 */
	public static String formatNameForStartConference(String name_old){
		// Half-width parentheses become full-width ones; name_old must not be null.
		String name = name_old;
		if(name.contains("(")){
			name = name.replace("(", "（");
		}
		if(name.contains(")")){
			name = name.replace(")", "）");
		}
		return name;
	}
	
	public static int getRoundColor(String phoneNumber) {

		int current = 0;
		if (phoneNumber != null && phoneNumber.length() > 0) {
			// The sum of the character codes modulo 16 picks the color. Example: "12" gives
			// 49+50=99, and 99%16=3 selects colors[3]. Null or empty input selects colors[0].
			current = string2Unicode2Int(phoneNumber) % colors.length;
		}

		return colors[current];
	}
	private static int string2Unicode2Int(String string){
	    int j = 0;
	    for(int i = 0 ; i < string.length(); i++){
	        char c = string.charAt(i);
	        // Converting to hex and parsing it back yields the character's own code.
	        j = j + Integer.parseInt(Integer.toHexString(c), 16);
	    }
	    return j;
	}
	/**
	 * 获取此次操作的提示信息
	 * @param type
	 * 0 全体禁言
	 * 1全体语音解除
	 * 2全局彩铃启用
	 * 3全局彩铃停用
	 * 4会议录音开始
	 * 5会议录音结束
	 * @return
	 */
	public static String getTmInfoChangeNoticeText(int type){
		// An unknown type returns "" without a timestamp, which addTmInfoChangeText then ignores.
		String notice = "";
		switch (type) {
		case 0:
			notice ="全体成员已被禁言";
			break;
		case 1:
			notice ="全体成员禁言被解除";
			
			break;
		case 2:
			notice ="全局彩铃开启";	
			break;
		case 3:
			notice ="全局彩铃关闭";	
			
			break;
		case 4:
			notice ="开启会议录音";		
			break;
		case 5:
			notice ="关闭会议录音";	
			
			break;
				
		default:
			return notice;
		}
		notice = CommonUtil.getFormatTime(System.currentTimeMillis()) +notice;
		return notice;
		
	}
	public static String getTmInfoChangeNoticeText(String name,String photonumber,boolean isInviteSuccess){
		StringBuilder sb = new StringBuilder();
		sb.append(CommonUtil.getFormatTime(System.currentTimeMillis()));
		if(isInviteSuccess){
			sb.append("邀请");
			// The name is shown alone when it equals the number; otherwise the number follows the
			// name directly.
			if(name.equals(photonumber)){
				sb.append(name);
			}
			else{
				sb.append(name+photonumber);
			}
			sb.append("进入会议成功");
		}
		else{
			sb.append("邀请");
			if(name.equals(photonumber)){
				sb.append(name);
			}else{
				sb.append(name+photonumber);
			}
			sb.append("进入会议失败");
		}
		return sb.toString();
	}
	/**
	 * 根据会议信息返回一个当前控制会议的信息
	 * @param lst
	 * @return
	 */
	public static TmConferenceInfo getCurrentTm_ing(List<TmConferenceInfo> lst){
		// A created conference (state 3) on the current account wins over a creating one (state
		// 2), even if the creating one comes first in the list. Null is returned for a null or
		// empty list or when neither is found.
		int i = 0;
		TmConferenceInfo beanForJudge = null;
		if(lst == null||lst.size()<1){
			return beanForJudge;
		}
		for(i = 0;i<lst.size();i++){
			TmConferenceInfo tmp = lst.get(i);
			if((tmp.getConferenceState().intValue() == 3)&&(TmConfig.getCurrentSimba().equals(tmp.getAccNbr()))){
				beanForJudge = tmp;
				return beanForJudge;
			}
		}
		
		for(i = 0;i<lst.size();i++){
			TmConferenceInfo tmp = lst.get(i);
			if((tmp.getConferenceState().intValue() == 2)&&(TmConfig.getCurrentSimba().equals(tmp.getAccNbr()))){
				beanForJudge = tmp;
				return beanForJudge;
			}
		}
		return beanForJudge;

	}
}
