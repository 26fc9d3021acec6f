/*
 * Creates a conference by posting its parameters to the ScheduleConference endpoint under the
 * meeting domain. postData copies the fields of a CreateConferenceParams into the form. It adds
 * the participant-message list and the start date and time only for scheduled conferences. It then
 * attaches listeners and parser, registers the request with the proxy's helper, stamps the
 * caller's id and sends it.
 */
package cn.calnotra.activitys.teleconference.api.createconference;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.base.BaseControl;

public class CreateConferenceControl extends BaseControl{

	private String address = "ScheduleConference";
	String tag = "CreateConferenceControl";
	
	public CreateConferenceControl(ActivityProxy ap) 
	{
		super(ap);
	}	
	
	
	/**
	 * 上传创建会议需要的参数
	 * @param cp
	 * @return
	 */
	public Ajax postData(CreateConferenceParams cp,int id,CreateConferenceParse parser,OnSuccessListener<CreateResultModel> s,OnErrorListener f)
	{
		Ajax ajax = AjaxUtil.post(mProxy.getActivity(), TmConfig.getSimbaMeetingDomain()+address);
		// The token comes from TmConfig, not from the params object.
		ajax.setData("token", TmConfig.getToken());
		ajax.setData("conferenceType", cp.getConferenceType());
		ajax.setData("subject_AZ", cp.getSubject());
		ajax.setData("chairPhone", cp.getChairPhone());
		ajax.setData("accessNum", cp.getAccessNum());
		// Always 1; the params' modeType field is not read.
		ajax.setData("modeType", 1);
		ajax.setData("genelPhones_AZ", cp.getGenelPhonesStr());
		// Compared case-sensitively; any other value, such as the default "immediate", sends only
		// the common fields.
		if(cp.getConferenceType().equals("schedule"))
		{
			ajax.setData("sms_AZ", cp.getSmsStr());
			ajax.setData("startDate", cp.getStartDate());
			ajax.setData("startTime", cp.getStartTime());
		}
		
		ajax.setOnSuccessListener(s);
		ajax.setOnErrorListener(f);
		ajax.setParser(parser);
		mProxy.getHelper().addAjax(ajax);
		ajax.setId(id);
		ajax.send();
		return ajax;
	}


}
