/*
 * Fetches the live member status of a conference in one synchronous call, posting the opType
 * getConferenceMemberStatus and the JSON request data to the media domain. It takes the
 * application context instead of an activity proxy, so it can be called without an activity; the
 * parser and listeners handle the reply.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.conferenceMemberStatus;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.base.BaseControl;

public class CmStatusControl extends BaseControl
{
	
	private String address="";//获得会议内成员状态,实时拉取成员状态
	
	
	public CmStatusControl()
	{
		super();
	}
	
	public Ajax getDataSynWithoutActProxy(CmStatusRequestData requestData,CmStatusParse parser,OnSuccessListener<CmStatusModel> success,OnErrorListener error)
	{
		Ajax ajax = AjaxUtil.get(SimbaApplication.mContext, TmConfig.getSimbaMeetingMediaXDomain() + address);
		
		ajax.setData("opType", "getConferenceMemberStatus");
		ajax.setData("requestData", requestData.toJsonString());
		
		ajax.setOnSuccessListener(success);
		ajax.setOnErrorListener(error);
		ajax.setParser(parser);
		ajax.sendSyn();
		return ajax;
	}


}
