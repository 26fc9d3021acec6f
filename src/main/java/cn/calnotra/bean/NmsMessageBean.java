/*
 * Wraps a push message's business code and business type, which are set at construction. Its
 * source, time and body are assigned by callers afterwards.
 */
package cn.calnotra.bean;

import cn.calnotra.im.nms.body.NmsMsgBody;

/**
 * 与nms推送消息绑定
 */
public class NmsMessageBean {
	/** 发送消息来源 */
	public String sid;

	/** 业务代码 */
	public int busi_code;

	/** 业务类型 */
	public int busi_type;

	/** 消息时间 */
	public long time;

	public NmsMsgBody nmsMsgBody;

	public NmsMessageBean(int busi_code, int busi_type) {
		this.busi_code = busi_code;
		this.busi_type = busi_type;
	}
	
	/**
	 * 设置真正信息
	 * @param nmsMsgBody 消息体
	 */
	public void setNmsMsgBody(NmsMsgBody nmsMsgBody) {
		this.nmsMsgBody = nmsMsgBody;
	}

}
