/*
 * Conference record built by Gson from the "tmConferenceInfo" sub-object of a response. Its epoch
 * millisecond times are formatted through CommonUtil, state codes 2 and 3 mark creating and
 * created, and members are held as TmMemberInfo entries.
 */
package cn.calnotra.activitys.teleconference.api.beans;

import cn.calnotra.lib.base.BaseModel;
import cn.calnotra.util.CommonUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TmConferenceInfo extends BaseModel implements Serializable
{

    private Long  tmConfId;
    private String conferenceId;              // 会议编号
    private String accNbr;                    // 发起人手机号码	
    private String scheduserMobile;           // 调度员手机号码	
    private String accessNumber;              // 会议接入号码		
    private String userName;                  // 发起人姓名
    private String subject;                   // 主题
    private Integer conferenceState;          // 会议状态	
    private String conferencePwd;
    private BigDecimal chargeSum;               // 计费金额	
    
    
    private List<String> memberNames;
    private List<TmMemberInfo> tmMemberInfos;  // 成员明细列表
    /**
     * Epoch milliseconds, passed to CommonUtil for both the date text and the time-of-day text.
     */
    private long createdTimeLong;     // 会议创建时间	
    private long endTimeLong;
    
    /**
     * Public view-state flag; nothing in this class reads or writes it.
     */
    public boolean isExpand = false ;       //是否需要展开

    /**
     * Any nonzero value counts as having a recording in isHaveRecord.
     */
    private int  recordStatus = 0;               //0表示没有录音文件
    private String recordFileUrl = "";
    public boolean isHaveRecord() {           //是否有录音
		return recordStatus != 0;
	}
    public String getRecordFileUrl(){

    	return recordFileUrl;
    }
    
    /**
     * 返回会议时间
     * @return
     */
    public String getCreateFormatDataTime() {
		return CommonUtil.getFormatDate(createdTimeLong);
	}
    /**
     * 返回会议时间段
     * @return
     */
	public String getFormatDuration()
    {
    	// Joins the start and end time texts with a hyphen, for example the text for the created
    	// time, then "-", then the text for the end time.
    	return getCreateFormatTime()+"-"+getEndFormatTime();
    }
    
    
    private String getCreateFormatTime()
    {
    	return CommonUtil.getFormatTime(createdTimeLong);
    }
    
    private String getEndFormatTime()
    {
    	return CommonUtil.getFormatTime(this.endTimeLong);
    }
    
    
    public Long getTmConfId() {
		return tmConfId;
	}
    public String getConferenceId() {
		return conferenceId;
	}
    public String getAccNbr() {
		return accNbr;
	}
    public String getScheduserMobile() {
		return scheduserMobile;
	}
    public String getAccessNumber() {
		return accessNumber;
	}
    public String getUserName() {
		return userName;
	}
	public String getSubject() {
		return subject;
	}
	public Integer getConferenceState() {
		return conferenceState;
	}
	public String getConferencePwd() {
		return conferencePwd;
	}
	public BigDecimal getChargeSum() {
		return chargeSum;
	}
	public List<TmMemberInfo> getTmMemberInfos() {
		// When the field is null, this returns a fresh empty list, so callers can iterate without
		// a null check, but items they add to it do not reach this bean.
		return tmMemberInfos == null ? new ArrayList<TmMemberInfo>() : tmMemberInfos;
	}
	
	private Long startTimeLong;
	private  String cancelReason;
	  private Integer isSmsImmediate;
	    private Integer isSmsFuture;
	
	
	/**
	 * Left empty because this model is only filled through parseByGson.
	 */
	@Override
	public void parse(JSONObject obj) throws JSONException
	{
		
	}
	

	@Override
	public BaseModel parseByGson(JSONObject obj) throws JSONException
	{
		 // The result is a new object built from the nested JSON; this instance's own fields are
		 // not changed. Gson sets fields by name, private ones included.
		 Gson gson = new Gson();   
		 // Throws JSONException when "tmConferenceInfo" is absent or is not an object.
		 JSONObject jobj = obj.getJSONObject("tmConferenceInfo");
		 TmConferenceInfo info = gson.fromJson(jobj.toString(), TmConferenceInfo.class);
		
		return info;
	}

	/**
	 * 会议是否已经创建
	 * @return
	 */
	public boolean isCreated()
	{
		// State 3 means the conference has been created, per the doc comment above.
		if(conferenceState==3)
        	return true;
        
        return false;
	}
	
	/**
	 * 会议是否在创建中
	 * @return
	 */
	public boolean isCreating()
	{
        if(conferenceState==2)
        	return true;
        
        return false;
	}
	
	@Override
	public String toString() {
		StringBuilder builder=new StringBuilder();
		builder.append("TmConferenceInfo=>");
		builder.append(" tmConfId<"); builder.append(tmConfId);builder.append(">");
		builder.append("conferenceId<"); builder.append(conferenceId);builder.append(">");
		builder.append("conferenceState<"); builder.append(conferenceState);builder.append(">");
		if(tmMemberInfos!=null)
		{
			// Appends at most the first six members, so a list of ten yields six member strings.
			for(int i=0; (i<6 && i<tmMemberInfos.size());i++)
			{
				builder.append(tmMemberInfos.get(i).toString());
            }
        }
		
		return builder.toString();
    }
}
