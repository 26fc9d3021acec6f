/*
 * Builds and sends requests that change an existing conference, either closing it or changing its
 * subject, both sent to the same endpoint made of the meeting domain plus the address suffix. Each
 * method fills the form with a "type" selector, the conference id and the current token. It then
 * attaches the caller's listeners and parser, registers the request with the proxy's helper,
 * stamps a fixed id and sends it, returning the request so the caller can keep it.
 */
package cn.calnotra.activitys.teleconference.api.closeconference;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.base.BaseControl;

public class ConferenceManagerControl extends BaseControl{

	/**
	 * Appended to TmConfig.getSimbaMeetingDomain() by both methods; the "type" value, not the
	 * address, decides which change is made.
	 */
	private String address = "ScheduleConferenceUpdate";
	String tag = "ConferenceManagerControl";
	
	public ConferenceManagerControl(ActivityProxy ap) 
	{
		super(ap);
	}	
	

	/**
	 * 关闭会议
	 * @param cid
	 * @param parser
	 * @param s
	 * @param f
	 */
	public Ajax close(String cid,ConferenceManagerParse parser,OnSuccessListener s,OnErrorListener f)
	{
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), TmConfig.getSimbaMeetingDomain()+address);
		ajax.setData("type", "close");
		ajax.setData("tmConfIdStr", cid);
		ajax.setData("token", TmConfig.getToken());
		
		ajax.setOnSuccessListener(s);
		ajax.setOnErrorListener(f);
		ajax.setParser(parser);
		mProxy.getHelper().addAjax(ajax);
		// Fixed at 5 here and at 21 in modifySubject; neither method lets the caller choose the
		// id.
		ajax.setId(5);
		ajax.send();
		return ajax;
	}
	
	
	/**
	 * 修改主题
	 * @param cid
	 * @param s
	 * @param parser
	 * @param sl
	 * @param f
	 */
	public Ajax modifySubject(String cid,String s,ConferenceManagerParse parser,OnSuccessListener sl,OnErrorListener f)
	{
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), TmConfig.getSimbaMeetingDomain()+address);
		ajax.setData("type", "modifySubject");
		ajax.setData("tmConfIdStr", cid);
		ajax.setData("subject", s);
		ajax.setData("token", TmConfig.getToken());
		
		ajax.setOnSuccessListener(sl);
		ajax.setOnErrorListener(f);
		ajax.setParser(parser);
		mProxy.getHelper().addAjax(ajax);
		ajax.setId(21);
		ajax.send();
		return ajax;
	}
	
}
