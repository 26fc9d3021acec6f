/*
 * Builds and sends requests to the service-message endpoint. The URL is the configured domain plus
 * path. getRequestMsg fetches one page of messages with send. getRequestSynSetMsgRead marks one
 * message read with sendSyn. Both post type "messagePush" and the current token, differ in
 * subType, and pass the reply to the caller's parser and listeners. The read request is kept in a
 * field so that cancelAjaxRequest can cancel it later.
 */
package cn.calnotra.lib.httpinterface.servicemsg;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.Config;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.base.BaseControl;

public class ServiceMsgListControl extends BaseControl {
	
	/**
	 * Appended to the domain returned by Config, so both requests go to the same URL and are told
	 * apart only by subType.
	 */
	String path = "service";
	Ajax ajax_setRead=null;
	
	public ServiceMsgListControl()
	{}
	public ServiceMsgListControl(ActivityProxy proxy)
	{
		super(proxy);
	}
	
	public Ajax getRequestMsg(int offset, int pageSize,int id,String msgType ,ServiceMsgListParser parser, OnSuccessListener<ServiceMsgListResponseModel> onSuccess, OnErrorListener onError)
	{
		// This reads the proxy's activity, so it needs a control built with an ActivityProxy.
		Ajax ajax = AjaxUtil.get(this.mProxy.getActivity(), Config.getServiceMsgDomain(this.mProxy.getActivity())+path);
		ajax.setData("type", "messagePush");
		String uid = AotImCom.getInstance().getToken();
		ajax.setData("token", uid);
		ajax.setData("subType", "getMessages");
		ajax.setData("msgType", msgType);
		ajax.setData("offset", offset);
		ajax.setData("pageSize", pageSize);
		
		ajax.setOnSuccessListener(onSuccess);
		ajax.setOnErrorListener(onError);
		ajax.setParser(parser);
		// Only the list request is handed to the proxy's helper; the read request is not.
		this.mProxy.getHelper().addAjax(ajax);
		ajax.setId(id);
		ajax.send();
		return ajax;
	}
	public Ajax getRequestSynSetMsgRead(int id,int msgId, ServiceMsgListParser parser, OnSuccessListener<ServiceMsgListResponseModel> onSuccess, OnErrorListener onError)
	{
		  // Uses the application context instead of the proxy, and overwrites any earlier read
		  // request held in ajax_setRead.
		  ajax_setRead = AjaxUtil.get(SimbaApplication.mContext, Config.getServiceMsgDomain(SimbaApplication.mContext)+path);
		ajax_setRead.setData("type", "messagePush");
		String uid = AotImCom.getInstance().getToken();
		ajax_setRead.setData("token", uid);
		ajax_setRead.setData("subType", "setRead");
		ajax_setRead.setData("msgId", msgId);
		
		
		ajax_setRead.setOnSuccessListener(onSuccess);
		ajax_setRead.setOnErrorListener(onError);
		ajax_setRead.setParser(parser);
		ajax_setRead.setId(id);
		ajax_setRead.sendSyn();
		return ajax_setRead;
	}
	public void cancelAjaxRequest()
	{
		// Only the latest read request is cancelled; list requests are not touched here.
		if(ajax_setRead!=null)
		{
			ajax_setRead.cancel();
		}
	}
	
	
}
