/*
 * Sends one per-member control operation, such as mute or hang up, to the media domain: the
 * control key and member id go into a JSON requestData, the operation name goes into opType, and
 * MemberControlParse parses the reply.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmmembercontrol;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.base.BaseControl;

public class MemberControlControl extends BaseControl {
	private  String address = "";
	public MemberControlControl(ActivityProxy proxy) {
		super(proxy);
	}
	
	public Ajax memeberControl(String operatType,  String memberId,
			String controlKey,
			MemberControlParse parser,
			OnSuccessListener<MemberControlModel> success,
			OnErrorListener error)
	{
		MemberControlRequestData requestData = new MemberControlRequestData(controlKey);
		requestData.setMemberId(memberId);
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), TmConfig.getSimbaMeetingMediaXDomain()+address);
		// Each listed operation gets a fixed Ajax id, so mute sets 10 and hangup sets 8; any other
		// name sets no id but is still sent as opType, and a null operatType throws
		// NullPointerException.
		if(operatType.equals("invite")){
			ajax.setId(7);
		}else if(operatType.equals("cancelMute")){
			ajax.setId(12);
		}else if(operatType.equals("cancelSetSilence")){
			ajax.setId(11);
		}else if(operatType.equals("hangup")){
			ajax.setId(8);
		}else if(operatType.equals("mute")){
			ajax.setId(10);
		}else if(operatType.equals("openMemberRing")){
			ajax.setId(13);
		}else if(operatType.equals("setSilence")){
			ajax.setId(9);
		}
		ajax.setData("opType", operatType);
		ajax.setData("requestData", requestData.toJsonString());
		ajax.setOnSuccessListener(success);
		ajax.setOnErrorListener(error);
		ajax.setParser(parser);
		mProxy.getHelper().addAjax(ajax);
		
		ajax.send();
		return ajax;

	
	}
	
}
