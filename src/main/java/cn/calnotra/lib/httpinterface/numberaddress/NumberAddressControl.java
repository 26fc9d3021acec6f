/*
 * Builds and sends an asynchronous lookup request to the domain returned by Config.getOtherDomain.
 * The request looks up either an IP address or a phone number, and the caller's parser and
 * listeners handle the reply. The returned Ajax is the request already sent, tagged with ajaxid.
 */
package cn.calnotra.lib.httpinterface.numberaddress;

import android.content.Context;

import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.Config;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.base.BaseControl;

public class NumberAddressControl extends BaseControl {

	Context context;


	public NumberAddressControl(Context context) {
		this.context = context;

	}

	public Ajax getNumberAddressWithContextByToken(int ajaxid, NumberAddressParser parser, OnSuccessListener<NumberAddressResponseModel> listener, OnErrorListener errorListener, String ip, String Mobile, String token){
		Ajax ajax = AjaxUtil.get(context, Config.getOtherDomain(context));
		ajax.setData("type", "beloging");
		// A non-empty ip takes priority. Only when ip is null or "" is the lookup made by phone,
		// so passing both sends just the ip.
		if (ip == null || ip.length()<1) {
			ajax.setData("subType", "mobile");
			ajax.setData("phone", Mobile);
		}else{
			ajax.setData("subType", "ip");
			ajax.setData("ip", ip);
		}
		
		ajax.setData("token", token);

		ajax.setOnSuccessListener(listener);
		ajax.setOnErrorListener(errorListener);
		ajax.setParser(parser);
		ajax.setId(ajaxid);
		// The listeners, parser and id are set before send, so the response can be parsed and
		// routed back by ajaxid.
		ajax.send();
		return ajax;
	}

}
