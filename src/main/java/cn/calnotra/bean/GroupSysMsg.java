/*
 * Holds one group system message row as public fields. SysMsgBean stores it as JSON in msgContent
 * and copies its time and result.
 */
package cn.calnotra.bean;

/**
 * 群组系统消息 (申请、邀请、退出): one row of t_groupsysmsg.
 */
public class GroupSysMsg {

	public String id;

	public int type;

	public long time;

	public long adminUserid;

	public String adminName;

	public long adminSimbaid;

	public long receiveUserid;

	public String receiveName;

	public long receiveSimbaid;

	public long groupid;

	public String groupName;

	public int picid;

	public int servid;

	/** -1 待处理 */
	public int result;
}
