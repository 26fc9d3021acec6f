/*
 * Live status of one conference member. State, mute and listen flags are turned into the label
 * under the member's avatar by getHeadTagStr. copyDataToAnotherBean brings an existing instance up
 * to date and reports whether anything differed, and the name and phone getters return an empty
 * string in place of null.
 */
package cn.calnotra.activitys.teleconference.api.beans;

import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.utils.TextDrawableUtil;

public class TmMemberStatusInfo
{
	int  memberId;             //成员编码
	String  memberName = ""; //会议成员姓名
	/**
	 * 会议成员角色
	 * 1：主席
	 * 2：与会人员
	 */
	int  memberRole = 2; 
	String  memberPhone = ""; //会议成员的号码
	long enterTime = 0 ;            //入会时间，单位ms
	long leaveTime = 0 ;          //离会时间，单位ms
	/**
	 * 状态
	 * 0：在会
	 * 1:拨号中
	 * 2:加入中
	 * 3:已离开，4：不存在，5：对方忙，6：无应答，7：已拒绝，8：呼叫失败
     */
	int  state = -1; 
	/**
	 * 是否静音，1表示静音，0表示不静音
	 */
	int  isMute = 0; 
	/**
	 * 是否可听，1表示可听，0表示不可听
	 */
	int  canListen = 1; 
	/**
	 * 呼出标志
	 */
	int  calloutFlag = 0;
	
	
	/**
	 * 本地字段,对应图片的资源ID
	 */
	public int local_imgRes = 0;
	/**
	 * 本地字段,标记是否为添加人员项
	 */
	public boolean local_isForAddNewMember = false;  
	
	public void setSelfIsForAddMember()
    {
		local_isForAddNewMember = true;
    	this.memberName = "添加人员";
    }
	
	
	/**
	 * 头像标签字段
	 * @return
	 */
	public String getHeadTagStr()
	{
		String str = "";
		// A muted or non-listening member gets an empty label whatever the state; for example,
		// state 1 with isMute 1 gives "" rather than "dialing".
		if(isMute()||!isCanListen())  //是否 静音或不可听
		{
			str = "";
		}
		else
		{
			switch(state)
			{
			// State 0 means in the conference. The label is the name passed through
			// TextDrawableUtil.crop, or the phone when the name is empty.
			case 0:
				 if(TextUtil.isEmpty(memberName))
				 {  
					 str = TextDrawableUtil.crop(memberPhone);      //默认显示
				 }
				 else
				 {
					 str = TextDrawableUtil.crop(memberName);       //默认显示
				 }
			 break;
			case 1:
				  str = "拨号中";
			break;
			case 2:
				  str = "加入中";
			 break;
			case 3:
				  str = "已离开";
			 break;
			case 4:
				  str = "不存在"; 
			 break;
			case 5:
				 str = "对方忙"; 
			break;
			case 6:
				str = "无应答"; 
			break;
			case 7:
				str = "已拒绝"; 
			break;
			case 8:
				str = "呼失败"; 
			break;
			// Unknown codes, including the default -1, give null, unlike the empty string for
			// muted members, so callers see both values.
			default:
				str = null;
			break;
			}
		}
		
		return str;
	}
	
	
	public boolean isMute() {
		return isMute == 1;
	}

	public boolean isCanListen() {
		return canListen == 1;
	}
	

	public boolean isChair()
	{
		return memberRole == 1;
	}

	public int getMemberId() {
		return memberId;
	}


	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}


	public String getMemberName() {
		// Null-safe: returns "" when no name is set.
		return memberName == null ? "" : memberName;
	}


	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}


	public int getMemberRole() {
		return memberRole;
	}


	public void setMemberRole(int memberRole) {
		this.memberRole = memberRole;
	}


	public String getMemberPhone() {
		return memberPhone == null ? "" :memberPhone;
	}


	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}


	public long getEnterTime() {
		return enterTime;
	}


	public void setEnterTime(long enterTime) {
		this.enterTime = enterTime;
	}


	public long getLeaveTime() {
		return leaveTime;
	}


	public void setLeaveTime(long leaveTime) {
		this.leaveTime = leaveTime;
	}


	public int getState() {
		return state;
	}


	public void setState(int state) {
		this.state = state;
	}


	public int getIsMute() {
		return isMute;
	}


	public void setIsMute(int isMute) {
		this.isMute = isMute;
	}


	public int getCanListen() {
		return canListen;
	}


	public void setCanListen(int canListen) {
		this.canListen = canListen;
	}


	public int getCalloutFlag() {
		return calloutFlag;
	}


	public void setCalloutFlag(int calloutFlag) {
		this.calloutFlag = calloutFlag;
	}


	/**
	 * State 0 means in the conference, and state 1 below means dialing.
	 */
	public boolean isInConference() {
		return state == 0;
	}
	
	public boolean isCalling() {
		return state == 1;
	}
	
	/**
	 * 有差异时拷贝全部值到另外一个对象
	 * @param anotherBean
	 * @return 是否有变化
	 */
	public boolean copyDataToAnotherBean(TmMemberStatusInfo anotherBean) {
		// A null target returns false and nothing is copied.
		boolean isChange = false;
		if (anotherBean == null) {
			return isChange;
		}
		try {
			// Name and phone count as a change only when the target's value is nonempty and
			// differs. For example, a target with an empty name and all other fields equal returns
			// false and keeps its empty name.
			if (anotherBean.getCalloutFlag() != this.getCalloutFlag() || 
				anotherBean.getCanListen() != this.getCanListen() || 
				anotherBean.getIsMute() != this.getIsMute() ||
				anotherBean.getState() != this.getState() || 
				anotherBean.getEnterTime() != this.getEnterTime() ||
				anotherBean.getLeaveTime() != this.getLeaveTime() ||
				anotherBean.getMemberId() != this.getMemberId() ||
				(!TextUtil.isEmpty(anotherBean.memberName) && !anotherBean.memberName.equals(this.getMemberName()))||
				(!TextUtil.isEmpty(anotherBean.memberPhone) && !anotherBean.memberPhone.equals(this.getMemberPhone())) ||
				anotherBean.getMemberRole() != this.getMemberRole()) {
				isChange = true;
				// Once any field differs, all ten fields are copied, so name and phone are
				// overwritten too.
				anotherBean.setCalloutFlag(this.getCalloutFlag());
				anotherBean.setCanListen(this.getCanListen());
				anotherBean.setEnterTime(this.getEnterTime());
				anotherBean.setIsMute(this.getIsMute());
				anotherBean.setLeaveTime(this.getLeaveTime());
				anotherBean.setMemberId(this.getMemberId());
				// Copies through the getters, so a null name or phone here arrives as "" in the
				// target.
				anotherBean.setMemberName(this.getMemberName());
				anotherBean.setMemberPhone(this.getMemberPhone());
				anotherBean.setMemberRole(this.getMemberRole());
				anotherBean.setState(this.getState());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		catch (Error e) {
			e.printStackTrace();
		}
		return isChange;
	}
	@Override
	public String toString()
	{
		// Only phone, role and state are shown.
		return "TmMemberStatusInfo|memberPhone<"+memberPhone+">"+"memberRole<"+memberRole+">"+"state<"+state+">";
	}
	
	

}
