/*
 * Turns a JSON "body" object into a link-share message by parsing it with Gson into
 * LinkMessageBody and showing "[分享]" followed by its title as the content. doParse adds a live
 * message of type 13 that also keeps the raw body JSON; parseMessage builds a roaming entry of
 * LINK_MESSAGE_TYPE.
 */
package cn.calnotra.im.parser.im;

import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.im.messagebody.LinkMessageBody;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LinkMessageParse extends AbstractImMessageParser
{
	@Override
	protected void doParse(List<SimbaChatMessage> lst)
	{
		SimbaChatMessage chatMsg = obtainMessage(event);
		if (chatMsg == null)
		{
			return;
		}
		chatMsg.mMsgType = 13;
		JSONObject linkJson = json.optJSONObject("body");
		// With no body object, nothing is added to lst.
		if (linkJson != null)
		{
			LinkMessageBody linkMessageBody = new Gson().fromJson(linkJson.toString(), LinkMessageBody.class);// 解析成bodycontent
			if (linkMessageBody != null)
			{
				chatMsg.mContent = String.format("[分享]%s", linkMessageBody.getTitle());
				// The raw JSON is kept alongside the parsed body.
				chatMsg.bodyContent = linkJson.toString();
				chatMsg.linkMessageBody = linkMessageBody;
				lst.add(chatMsg);
			}
		}

	}

	@Override
	public List<RoamingMessageBean> parseMessage(OfflineMessageInfo offlineMessageInfo, JSONObject messageJSON,int page)
	{
		RoamingMessageBean roamingMessageInfo = new RoamingMessageBean(offlineMessageInfo,page);
		roamingMessageInfo.msgType = RoamingMessageBean.LINK_MESSAGE_TYPE;

		JSONObject linkJson = messageJSON.optJSONObject("body");

		// Callers get null, not an empty list, when body is missing or Gson yields null; otherwise
		// they get one entry.
		List<RoamingMessageBean> lst = null;
		if (linkJson == null)
			return lst;
		LinkMessageBody linkMessageBody = new Gson().fromJson(linkJson.toString(), LinkMessageBody.class);// 解析成bodycontent
		if (linkMessageBody != null)
		{
			roamingMessageInfo.mContent = String.format("[分享]%s", linkMessageBody.getTitle());
			roamingMessageInfo.linkMessageBody = linkMessageBody;
			lst = new ArrayList<RoamingMessageBean>(1);
			lst.add(roamingMessageInfo);
		}
		return lst;
	}
	
}
