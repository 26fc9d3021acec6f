/*
 * Builds paged requests for the list of current conferences, sending page number, page size and
 * token to the ListCurrentConferences endpoint under the meeting domain. getData registers the
 * request with the proxy's helper and sends it at once. getAjaxObject builds the same request but
 * leaves registering and sending to the caller. The key fields hold the parameter names that both
 * methods share.
 */
package cn.calnotra.activitys.teleconference.api.conferencelist;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.base.BaseControl;

public class PageConferenceListControl extends BaseControl
{
	private String address = "ListCurrentConferences";
	private String key_currentPage = "currentPage";
	private String key_pageSize = "pageSize";
	private String key_token = "token";

	public PageConferenceListControl(ActivityProxy ap)
	{
		super(ap);
	}

	
	
	/**
	 * 或得会议列表
	 * @param currentPage
	 * @param pageSize
	 * @param parser
	 * @param s
	 * @param f
	 * @param id
	 */
	public Ajax getData(int currentPage,int pageSize,PageConferenceListParse parser
			,OnSuccessListener<PageConferenceListModel> s,OnErrorListener f,int id)
	{
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), TmConfig.getSimbaMeetingDomain()+address);
		ajax.setData(key_currentPage, currentPage);
		ajax.setData(key_pageSize, pageSize);
		ajax.setData(key_token, TmConfig.getToken());
		
		ajax.setOnSuccessListener(s);
		ajax.setOnErrorListener(f);
		ajax.setParser(parser);
		mProxy.getHelper().addAjax(ajax);
		ajax.setId(id);
		ajax.send();
		return ajax;
	}
	
	/**
	 * 构建会议列表请求,不注册也不发送
	 */
	public Ajax getAjaxObject(int currentPage,int pageSize,PageConferenceListParse parser
			,OnSuccessListener<PageConferenceListModel> s,OnErrorListener f,int id)
	{
		// Same form, listeners, parser and id as getData, but the request is neither passed to the
		// helper nor sent here, so the caller must send the returned object itself.
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), TmConfig.getSimbaMeetingDomain()+address);
		ajax.setData(key_currentPage, currentPage);
		ajax.setData(key_pageSize, pageSize);
		ajax.setData(key_token, TmConfig.getToken());
		
		ajax.setOnSuccessListener(s);
		ajax.setOnErrorListener(f);
		ajax.setParser(parser);
		ajax.setId(id);
		return ajax;
	}


}
