package cn.calnotra.bean;

/**
 * 电话会议最近联系人: one row of t_tm_tmcontactrecord.
 */
public class TmContactRecordBean {

	public String name;

	public String phoneNumber;

	public int source;

	/** 是否入会成功 */
	public int state;

	public String remark;

	public long sysTime;

	public long createTime;

	public String title;
}
