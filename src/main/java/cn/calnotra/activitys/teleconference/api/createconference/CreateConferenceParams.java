/*
 * Collects the fields for creating a conference and turns its phone lists into comma-separated
 * strings for CreateConferenceControl. The constructor takes the conference type and chair phone.
 * The remaining fields have setters, except sms_AZ, accessNum and modeType, which keep their
 * initial values; sms_AZ starts null.
 */
package cn.calnotra.activitys.teleconference.api.createconference;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建会议需要的参数
 */
public class CreateConferenceParams 
{
	String token = ""; //必须
	String conferenceType = "immediate"; //必须,默认为 即刻会议
	String subject = ""; //必须
	String chairPhone = ""; //必须   主持人手机号码
	List<String> sms_AZ; //与会人主机号码
	List<String> genelPhones_AZ = new ArrayList<String>(); //座机号码
	String startDate = ""; //会议开始日期
	String startTime = ""; //会议开始时间 
	String accessNum = ""; //接入号码
	/**
	 * Kept as a string default; postData sends its own value for this form field.
	 */
	String modeType = "0";
	
	//必选参数
	public CreateConferenceParams(String ConferenceType,String chairPhone)
	{
		this.conferenceType = ConferenceType;
		this.chairPhone = chairPhone;
	}




	public void setToken(String token) {
		this.token = token;
	}


	public String getConferenceType() {
		return conferenceType;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getChairPhone() {
		return chairPhone;
	}


	/**
	 * Joins sms_AZ with commas between items only, e.g. [a, b, c] gives "a,b,c".
	 */
	public String getSmsStr() {
		String s = "";
		for(int x =0; x<sms_AZ.size();x++)
		{
			String point = "";
			if(x!=sms_AZ.size()-1)
			{
				point = ",";
			}
			s+=sms_AZ.get(x)+point;
		}
		return s;
	}


	public String getGenelPhonesStr() 
	{
		// Same comma joining as getSmsStr, but null entries are skipped; an empty list gives an
		// empty string.
		StringBuilder sb = new StringBuilder();
		for(int x = 0; x<genelPhones_AZ.size();x++)
		{
			String point = "";
			if(x!=genelPhones_AZ.size()-1)
			{
				point = ",";
			}
				
			if(genelPhones_AZ.get(x)!=null)
			{
				sb.append(genelPhones_AZ.get(x)+point);
			}
		}
		return sb.toString();
	}


	public void setGenelPhones_AZ(List<String> genelPhones_AZ) {
		this.genelPhones_AZ = genelPhones_AZ;
	}


	public String getStartDate() {
		return startDate;
	}


	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}


	public String getStartTime() {
		return startTime;
	}


	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}


	public String getAccessNum() {
		return accessNum;
	}



	
}
