package cn.calnotra.bean;

import cn.calnotra.lib.httpinterface.servicemsg.MbMsgInfo;
import cn.calnotra.util.TimeUtils;

/**
 * @说明 推送消息bean基类
 * 
 */
public class ServicePushMsgBean {

	public static final int MSGTYPE_ONE_img = 0;
	public static final int MSGTYPE_ONE_txt = 1;
	public static final int MSGTYPE_MORE = 2;
	public static final int MSGTYPE_time = 3;
	
	/**
	 * Equals the number of MSGTYPE_ values, 0 to 3.
	 */
	public static final int TYPE_COUNT = 4;

	public MbMsgInfo mbMsgInfo;
	/**
	 * 消息头中的时间格式化
	 */
	private String strTime = "";
	private int defaultMSGTYPE = MSGTYPE_time;

	public ServicePushMsgBean(MbMsgInfo mbMsgInfo) {
		this.mbMsgInfo = mbMsgInfo;
	}

	public ServicePushMsgBean(MbMsgInfo mbMsgInfo, long time) {
		this.mbMsgInfo = mbMsgInfo;
		// Without a time argument, strTime stays an empty string.
		strTime = TimeUtils.parseDate(TimeUtils.getDate(time), 1);

	}

	public String getStrTime() {
		return strTime;
	}

	/**
	 * 获取消息列表消息类型
	 * uiType=1:普通（文本）消息,其中可能包含：qq号/手机号/地址/hTTP链接 uiType：2:链接消息
	 * uiType：3：图文消息，uiType：4：多图文消息
	 */
	public int getCurrentMSGTYPE() {
		if (mbMsgInfo != null) {
			// Image and text (3) and several of them (4) have their own rows; text, links and any
			// other uiType show as text.
			return mbMsgInfo.uiType == 3 ? MSGTYPE_ONE_img : mbMsgInfo.uiType == 4 ? MSGTYPE_MORE : MSGTYPE_ONE_txt;
		}
		// The time-header type is returned only when there is no mbMsgInfo.
		return defaultMSGTYPE;

	}

	public void setMsgReadStatus() {
		if (mbMsgInfo != null) {
			mbMsgInfo.setMsgReadStatus();
		}
	}
}
