/*
 * Fallback parser for unrecognised message types. The roaming path records only the inherited
 * msgType, with no content. The live path stores the whole raw JSON text as the message content so
 * nothing is lost.
 */
package cn.calnotra.im.parser.im;

import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnknownMessageParse extends AbstractImMessageParser{

	@Override
	public List<RoamingMessageBean> parseMessage(OfflineMessageInfo info, JSONObject json, int page) {
		RoamingMessageBean roamingMessage = new RoamingMessageBean(info, page);
		roamingMessage.msgType = msgType;


		List<RoamingMessageBean> list = new ArrayList<RoamingMessageBean>(1);
		list.add(roamingMessage);
		return list;
	}

	@Override
	protected void doParse(List<SimbaChatMessage> list) {
		SimbaChatMessage simbaChatMsg = obtainMessage(event);
		// A null header means no message is appended and the list stays as it was.
		if (simbaChatMsg == null) {
			return;
		}

		// 未定义消息，将原始消息
		String value = json.toString();
		simbaChatMsg.mContent = value;

		list.add(simbaChatMsg);
	}
}
