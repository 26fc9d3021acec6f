/*
 * Pairs a group id with its message-receive setting, where only 0 means messages are received.
 */
package cn.calnotra.bean;

/** 群消息接收设置实体类，0表示接收，其它值不接收 */
public class GroupReceiveMsgBean {
	/** 群编号 */
	public long groupid;
	/** 群消息接收设置 */
	public int receive;

	public GroupReceiveMsgBean() {
		super();
	}

	public GroupReceiveMsgBean(long groupid, int receive) {
		this.groupid = groupid;
		this.receive = receive;
	}
}
