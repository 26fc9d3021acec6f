/*
 * Invites a new member to a conference: the contact's name and phone, with the control key, are
 * packed into JSON and posted with opType inviteNew to the media domain in one synchronous call.
 * The list position is set as the request id and the contact as its tag, so both travel with the
 * request to the handlers.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.invitenew;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.base.BaseControl;
import cn.calnotra.util.Contact;

public class InviteNewControl extends BaseControl
{

	private String address ="";
	
	public InviteNewControl(ActivityProxy proxy)
	{
		super(proxy);
	}
	
	public Ajax inviteControlSyn
	(
			Contact contact,int id_listPosition,String key,InviteNewParse parser,
			OnSuccessListener<InviteNewControlModel> success,OnErrorListener error
	)
	{
		// contact must not be null; its name and phone are read here.
		InviteNewRequestData requestData = new InviteNewRequestData(key, contact.getName(), contact.getPhoneNum());
		
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), TmConfig.getSimbaMeetingMediaXDomain() + address);
		ajax.setId(id_listPosition);
		ajax.setData("opType", "inviteNew");
		ajax.setData("requestData", requestData.toJsonString());
		ajax.setTag(contact);
		ajax.setOnSuccessListener(success);
		ajax.setOnErrorListener(error);
		ajax.setParser(parser);
		ajax.sendSyn();
		return ajax;
	}


}
