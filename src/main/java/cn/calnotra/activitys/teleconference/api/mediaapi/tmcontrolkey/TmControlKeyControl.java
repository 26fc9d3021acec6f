/*
 * Sends the control-login request: it builds an Ajax call to the media domain, attaches the
 * serialized RequestDataTmControlKey as requestData with opType controlLogin, and wires in the
 * given parser and listeners so that the reply arrives as a TmControlKeyModel.
 */
package cn.calnotra.activitys.teleconference.api.mediaapi.tmcontrolkey;

import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.base.BaseControl;

public class TmControlKeyControl extends BaseControl {
	private String address = "";
	public TmControlKeyControl(ActivityProxy proxy) {
		super(proxy);
	}
	
	/**
	 * The call is registered with the proxy's helper and given the caller's flagAjax id before it
	 * is sent, and the live Ajax is returned to the caller.
	 */
	public Ajax getData(RequestDataTmControlKey model, TmControlKeyParse parser,
			OnSuccessListener<TmControlKeyModel> success, OnErrorListener error,int flagAjax){
		Ajax ajax = AjaxUtil.get(mProxy.getActivity(), TmConfig.getSimbaMeetingMediaXDomain()+address);
		ajax.setData("opType", "controlLogin");
		ajax.setData("requestData", model.toJsonStr());
		ajax.setOnSuccessListener(success);
		ajax.setOnErrorListener(error);
		ajax.setParser(parser);
		mProxy.getHelper().addAjax(ajax);
		ajax.setId(flagAjax);
		ajax.send();
		return ajax;
	}
	
}
