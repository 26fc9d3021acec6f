package cn.calnotra.bean;

/**
 * 邀请加入企业: the content of a system message of type 4, JSON with these field names.
 */
public class InviteEnterSysMsg {

	private long fromEnterId;

	/** 被邀请人的用户号 */
	private String inviteBuddy;

	public long getFromEnterId() {
		return fromEnterId;
	}

	public String getInviteBuddy() {
		return inviteBuddy;
	}
}
