/*
 * Holds one notification: a type code from the TYPE constants, title, content, time, parsed
 * content bean and an extra param.
 */
package cn.calnotra.bean;

public class ServiceNotifyMsg {
	
	/** im:跳聊天界面，eos：跳电话工单详情，invite：跳群邀请界面*/
	public static final int TYPE_im = 1, TYPE_eos = 2, TYPE_INVITE = 3, TYPE_ORG=5;
	/** 消息类型 */
	public int type;
	/** 通知标题 */
	public String title;
	/** 通知内容 */
	public String content;
	public long time;
	/** 通知内容实体 */
	public NotifyMsgContentBean contentBean;
	
	public String param;

}
