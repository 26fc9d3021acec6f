/*
 * Builds and sends a GET request for one page of past conferences, with the page number, the page
 * size and the current token from TmConfig as parameters, and returns the request. The given
 * parser turns the reply into a PageHistoryConfListModel, which reaches the success listener;
 * failures go to the error listener.
 */
package cn.calnotra.activitys.teleconference.api.history;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.base.BaseControl;

public class PageHistoryConfListControl extends BaseControl
{
	
	/**
	 * Endpoint path appended to the meeting domain; the three keys below name the query
	 * parameters.
	 */
	private String address="ListHistoryConferences";
	private String key_currentPage="currentPage";
	private String key_pageSize="pageSize";
	private String key_token="token";
	
	public PageHistoryConfListControl(ActivityProxy proxy)
	{
		super(proxy);
	}
	
	public Ajax getData(String currentPage, String pageSize,PageHistoryConfListParse parser,OnSuccessListener<PageHistoryConfListModel> success,OnErrorListener error, int flagAjax)
	{
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), TmConfig.getSimbaMeetingDomain() + address);
		ajax.setData(key_currentPage,currentPage);
		ajax.setData(key_pageSize,pageSize);
		ajax.setData(key_token,TmConfig.getToken());
		ajax.setOnSuccessListener(success);
		ajax.setOnErrorListener(error);
		ajax.setParser(parser);
		// The request is registered with the proxy's helper and given the caller's flagAjax as its
		// id before send is called.
		mProxy.getHelper().addAjax(ajax);
		ajax.setId(flagAjax);
		ajax.send();
		return ajax;
	}
}
