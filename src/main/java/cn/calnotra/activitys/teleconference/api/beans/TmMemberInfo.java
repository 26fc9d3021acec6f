/*
 * One member entry of a conference record. It holds identity, role, entry and exit times, and
 * billing fields, and is deserialized alongside TmConferenceInfo. An entry can be turned into an
 * "add member" placeholder item for the member list.
 */
package cn.calnotra.activitys.teleconference.api.beans;

import java.io.Serializable;
import java.util.Date;

public class TmMemberInfo implements Serializable
{

    /**
     * A fixed serialVersionUID keeps serialized objects readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 4014861755189895566L;
    
    private Long tmMemberId;          // 会议成员编码
    private Long tmConfId;            // 会议编码
    private String memberName;        // 会议成员姓名	
    private String mobile;            // 会议成员的号码
    private Integer memberRole;       // 角色,1主席 or 普通成员
    
    
    private Date enterTime;           // 入会时间
    private Date exitTime;             // 离会时间
    private String enterTimeStr;      //入会时间字符串
    private String exitTimeStr;       //离会时间字符串
    
    private Long billMinute;           // 计费时长
    private Long charge;                // 资费
    private Integer chargeStatus;      // 计费状态	
    private Integer billType;          // 计费类型	
    private String billAccNbr;            // 被计费号码	
    private String billTataNbrType;
    
    
    public boolean isSelect = false;  //是否被选择
    public boolean local_isForAddMember = false;  //本地字段,标记是否为添加人员项
    
    /**
     * Marks this entry as the placeholder item and sets its name to "add member". Every other
     * field keeps its current value.
     */
    public void setSelfIsForAddMember()
    {
    	local_isForAddMember = true;
    	this.memberName = "添加人员";
    }
    
    public boolean isChair()
    {
    	// Role 1 is chair; any other value is an ordinary member.
    	return memberRole == 1;
    }
    
    public String getMemberName() {
		return memberName;
	}

    public String getMobile() {
		return mobile;
	}

    public Integer getMemberRole() {
		return memberRole;
	}

	@Override
	public String toString()
	{
		// Billing fields other than billMinute, along with the times, are left out of this text.
		return "TmMemberInfo [tmMemberId=" + tmMemberId + ", tmConfId=" + tmConfId + ", memberName=" + memberName + ", mobile=" + mobile
				+ ", memberRole=" + memberRole + ", billMinute=" + billMinute + "]";
	}
    

}
