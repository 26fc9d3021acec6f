/*
 * Parses sign messages exactly as plain content messages. On the roaming path, entries are
 * produced only when signstat is 0.
 */
package cn.calnotra.im.parser.im;

import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;

import java.util.List;

import org.json.JSONObject;

public class SignMessageParse extends ContentMessageParse {

	@Override
	public List<RoamingMessageBean> parseMessage(OfflineMessageInfo info, JSONObject json, int page) {
		int signstat = json.optInt("signstat");
		if(signstat == 0 ) {
			return super.parseMessage(info, json, page);
		}
		// Any other signstat returns null rather than an empty list, so callers must null-check.
		return null;
	}

	@Override
	protected void doParse(List<SimbaChatMessage> list) {
		super.doParse(list);
	}
}
