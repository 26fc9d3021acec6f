/*
 * Sends one conference-wide operation, such as muting everyone or starting a recording, to the
 * media domain with the control key as its JSON requestData and the operation name as opType;
 * TmOperatorParse turns the reply into a TmOperatorModel.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmopt;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.base.BaseControl;

public class TmOperatorControl extends BaseControl {
	private  String address = "";
	public TmOperatorControl(ActivityProxy proxy) {
		super(proxy);
	}
	
	public Ajax operatorTm(String operatType,  String controlKey,
			TmOperatorParse parser,
			OnSuccessListener<TmOperatorModel> success,
			OnErrorListener error)
	{
		TmOperatorRequestData requestData = new TmOperatorRequestData(controlKey);
		
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), TmConfig.getSimbaMeetingMediaXDomain()+address);
		// Operations map to fixed Ajax ids from 15 to 20, so muteAll sets 15 and startRecord sets
		// 17; an unlisted name sets no id yet is still sent.
		if(operatType.equals("muteAll")){
			ajax.setId(15);
		}else if(operatType.equals("cancelConferenceRing")){
			ajax.setId(20);
		}else if(operatType.equals("openConferenceRing")){
			ajax.setId(19);
		}else if(operatType.equals("cancelMuteAll")){
			ajax.setId(16);
		}else if(operatType.equals("pauseRecord")){
			ajax.setId(18);
		}else if(operatType.equals("startRecord")){
			ajax.setId(17);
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
