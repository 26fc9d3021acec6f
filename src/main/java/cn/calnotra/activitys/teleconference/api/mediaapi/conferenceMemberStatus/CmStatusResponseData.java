/*
 * Holds the conference state, recording status and member list from a status reply. It answers
 * simple checks on the state: over for 4, 5 or 6, created for 3, and being created for 2.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.conferenceMemberStatus;

import cn.calnotra.activitys.teleconference.TmCurrentState;
import cn.calnotra.activitys.teleconference.api.beans.TmMemberStatusInfo;

import java.util.List;

public class CmStatusResponseData 
{
//	{
//		“conferenceState”:"",		//会议状态，定义参见以下说明
//		"recordStatus":"",			//录音状态，定义参见以下说明
//		"conferenceMember":			//成员状态列表
//		[
//			{
//				"name":"",			//成员姓名
//				"status":"",		//成员状态，定义参见以下说明
//				"role":"",			//成员角色，定义参见以下说明
//				"phoneNo":"",		//用户电话号
//			}
//		]
//	}
//	
//	conferenceState定义：会议状态
//
//
//	定义
//	0：未创建
//	1：开始创建
//	2：正在创建
//	3：成功创建
//	4：失败
//	5：结束
//	6：取消
	
	public int conferenceState;
	
//	“recordStatus”
//	0：不支持录音
//	1：支持录音
//	2：正在录音
	public int recordStatus;
	
	/**
	 * Members in server order; the first entry supplies the start time.
	 */
	public List<TmMemberStatusInfo> conferenceMember;
	
	
	public boolean boolConferenceIsOver()
	{
		if(conferenceState==4||conferenceState==5||conferenceState==6)
		{
			return true;
		}else
		{
			return false;
		}
	}
	
	public boolean boolIsCreated()
	{
		return 3==conferenceState;
	}
	
	public boolean boolIsCreating()
	{
		return 2==conferenceState;
	}
	
	/**
	 * Returns the enter time of the first member as the start for counting; a null or empty list
	 * gives 0.
	 */
	public long getTmStartTimeForCount()
	{
		if(conferenceMember!=null&&conferenceMember.size()>0)
		{
			TmMemberStatusInfo meInfo = conferenceMember.get(0);
			return meInfo.getEnterTime();
		}else
		{
			return 0l;
		}
	}
	
	/**
	 * Builds a log line from the current conference id in TmCurrentState, the state and at most
	 * the first six members; with ten members only entries 0 to 5 are printed, a null list shows
	 * just the state, and recordStatus is left out.
	 */
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("刷新状态For"+TmCurrentState.getInstance().getCurrentTmIdForControl());
		sb.append("|");
		
		sb.append("conferenceState<");
		sb.append(conferenceState);
		sb.append(">");
		
		if(conferenceMember!=null)
		{
			for ( int i = 0 ;  i < 6;  i++)
			{
				if(i<conferenceMember.size())
				{
					TmMemberStatusInfo info=conferenceMember.get(i);
					sb.append(info.toString());
				}
			}	
		}
		return sb.toString();
	}

}
