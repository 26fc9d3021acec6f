/*
 * Builds the group offline-file notice from the sender, file size, download URL and Base64 file
 * name in the JSON: doParse does it for a live message and parseMessage for a history page. Both
 * resolve the sender's name through UserCacheManager, fall back to the numeric id when no name is
 * found, and fill RECEIVE_OFFLINEFILEMSG with that name and the decoded file name.
 */
package cn.calnotra.im.parser.im;

import android.util.Base64;

import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;
import cn.calnotra.util.Base64Util;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupOfflineFileMessageParse extends AbstractImMessageParser
{
	/**
	 * The sender name fills the first %s and the file name the second; sender 1001 with no cached
	 * name and file a.txt gives 1001群发了离线文件"a.txt".
	 */
	public static final String RECEIVE_OFFLINEFILEMSG = "%s群发了离线文件\"%s\"";
	@Override
	protected void doParse(List<SimbaChatMessage> lst)
	{

		int op_code = json.optInt("op_code");

		// Only op_code 0 produces a message; optInt also yields 0 when op_code is absent.
		if (op_code == 0)
		{

			SimbaChatMessage chatMsg = obtainMessage(event);
			if (chatMsg == null)
			{
				return;
			}
			long sender = json.optLong("sender");
			long file_size = json.optLong("file_size");
			String down_url = json.optString("down_url");
			String file_name = json.optString("file_name");

			chatMsg.fileDownUrl = down_url;

			// NO_WRAP decoding; the bytes become a String in the platform default charset.
			chatMsg.filename = new String(Base64.decode(file_name, Base64.NO_WRAP));

			chatMsg.filesize = file_size;
			int file_type = json.optInt("type");
			String sender_name = UserCacheManager.getInstance().getUserNameBySimbaId(sender + "");
			if (TextUtil.isEmpty(sender_name))
				sender_name = sender + "";

			chatMsg.mMsgType = 7;
			switch (file_type)
			{
				case 9:
					chatMsg.mContent = String.format(RECEIVE_OFFLINEFILEMSG, sender_name, chatMsg.filename);
					break;
				case 10:
					chatMsg.mContent = String.format(RECEIVE_OFFLINEFILEMSG, sender_name, chatMsg.filename);
					break;
				default:
					chatMsg.mContent = String.format(RECEIVE_OFFLINEFILEMSG, sender_name, chatMsg.filename);
					break;
			}
			lst.add(chatMsg);
			// The URL, name and size are all set before saveOfflineFile is called.
			chatMsg.saveOfflineFile();

		}

	}

	@Override
	public List<RoamingMessageBean> parseMessage(OfflineMessageInfo offlineMessageInfo, JSONObject messageJSON,int page)
	{

		// Unlike doParse there is no op_code check, so this always returns a list of exactly one
		// message.
		RoamingMessageBean roamingMessageInfo = new RoamingMessageBean(offlineMessageInfo,page);
		roamingMessageInfo.msgType = RoamingMessageBean.OFFLINE_FILE_TYPE;
		List<RoamingMessageBean> lst = new ArrayList<RoamingMessageBean>(1);

		long sender = messageJSON.optLong("sender");
		long file_size = messageJSON.optLong("file_size");
		String down_url = messageJSON.optString("down_url");
		String file_name = messageJSON.optString("file_name");

		roamingMessageInfo.fileDownUrl = down_url;
		// Decoding here goes through Base64Util rather than android.util.Base64.
		roamingMessageInfo.filename = Base64Util.decode(file_name);
		roamingMessageInfo.filesize = file_size;
		String sender_name = UserCacheManager.getInstance().getUserNameBySimbaId(sender + "");
		if (TextUtil.isEmpty(sender_name))
			sender_name = sender + "";

		roamingMessageInfo.mContent = String.format(RECEIVE_OFFLINEFILEMSG, sender_name, roamingMessageInfo.filename);

		lst.add(roamingMessageInfo);

		return lst;

	}

}
