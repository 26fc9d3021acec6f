/*
 * Requests the details of one conference. getData sends type "conferenceInfo", the conference id
 * and the token to the GetInformation endpoint under the meeting domain. It attaches the caller's
 * parser and listeners, registers the request with the proxy's helper and sends it.
 */
package cn.calnotra.activitys.teleconference.api.conferenceinfo;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.base.BaseControl;

public class ConferenceNowControl extends BaseControl
{
	private String address = "GetInformation";
	String TAG =  ConferenceNowControl.class.getName();

	public ConferenceNowControl(ActivityProxy ap)
	{
		super(ap);
	}

	
	
	/**
	 * 获取某会议信息
	 * @param cid
	 * @param flagId
	 * @param parser
	 * @param sl
	 * @param el
	 * @return
	 */
	public Ajax getData(String cid,int flagId,ConferenceNowParse parser,OnSuccessListener sl,OnErrorListener el) {
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), TmConfig.getSimbaMeetingDomain() + address);
		ajax.setData("type", "conferenceInfo");
		ajax.setData("tmConfIdStr", cid);
		ajax.setData("token", TmConfig.getToken());
		
		ajax.setOnSuccessListener(sl);
		ajax.setOnErrorListener(el);
		ajax.setParser(parser);
		mProxy.getHelper().addAjax(ajax);
		// Unlike ConferenceManagerControl, the id comes from the caller, so separate info requests
		// can carry distinct ids.
		ajax.setId(flagId);
		ajax.send();
		return ajax;
	}

}
