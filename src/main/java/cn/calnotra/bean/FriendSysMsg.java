package cn.calnotra.bean;

/**
 * 好友系统消息 (加好友的申请和结果): one row of t_friendsysmsg.
 */
public class FriendSysMsg {

	public String id;

	public int type;

	public long time;

	public long senderid;

	public String senderName;

	public long senderSimbaNum;

	public long receiveid;

	public String receiveName;

	public long receiveNum;

	/** 好友分组 */
	public int fgid;

	/** 验证信息 */
	public String authContent;

	public int result;
}
