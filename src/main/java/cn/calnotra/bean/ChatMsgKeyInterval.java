/*
 * Describes a range of messages in one session by the timestamp, sequence number and key at its
 * start and at its end, plus the session's id, type and user id.
 */
package cn.calnotra.bean;

public class ChatMsgKeyInterval {

	/**
	 * ! 开始索引位置消息时间戳
	 */
	public long beginTimeStamp;

	/**
	 * ! 开始索引位置的消息序号
	 */
	public long beginSeq;

	/**
	 * ! 开始索引位置的消息索引
	 */
	public String beginMsgKey;

	/**
	 * ! 拉取到的多条消息的最后一条消息，到服务器的最后一条消息的消息索引
	 */
	public String endMsgKey;

	public long endTimeStamp;

	public long endSeq;

	/**
	 * ! 会话id
	 */
	public long sessionid;

	/**
	 * ! 会话类型
	 */
	public int type;
	/**
	 * ! 会话内用户id
	 */
	public int ccuserid;
}
