/*
 * Turns an offline-file JSON payload into either a roaming history entry (parseMessage) or a live
 * chat message (doParse). Both paths read the same sender, file_size, down_url and file_name keys,
 * decode the Base64 file name, and pick sent or received display text by comparing the sender with
 * the current user. doParse reads the json and event fields it inherits, acts only when op_code is
 * 0, appends the message to the caller's list and then calls saveOfflineFile on it.
 */
package cn.calnotra.im.parser.im;

import android.util.Base64;

import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OfflineFileMessageParser extends  AbstractImMessageParser{

	public static final String OFFLINEFILE_MSG_CONTENT_SENDER = "您发送了离线文件\"%s\"";
	private static final String OFFLINEFILE_MSG_CONTENT_RECEIVE = "给您发送了离线文件\"%s\"";

	@Override
	public List<RoamingMessageBean> parseMessage(OfflineMessageInfo info, JSONObject json, int page) {
		RoamingMessageBean roamingMessage = new RoamingMessageBean(info, page);
		roamingMessage.msgType = RoamingMessageBean.OFFLINE_FILE_TYPE;

		long simbaid = json.optLong("sender");
		long fileSize = json.optLong("file_size");
		String down_url = json.optString("down_url");
		String fileName = json.optString("file_name");

		roamingMessage.fileDownUrl = down_url;
		// file_name arrives Base64-encoded; the decoded bytes become a String using the platform
		// default charset.
		roamingMessage.filename = new String(Base64.decode(fileName, Base64.DEFAULT));
		roamingMessage.filesize = fileSize;
		//显示内容
		if(simbaid == GlobalVarData.getInstance().getCurrentSimbaId()) {
			// The first-person template is used when the sender is the current user; any other
			// sender gets the received template.
			roamingMessage.mContent = String.format(OFFLINEFILE_MSG_CONTENT_SENDER, roamingMessage.filename);
		} else {
			roamingMessage.mContent = String.format(OFFLINEFILE_MSG_CONTENT_RECEIVE, roamingMessage.filename);
		}

		List<RoamingMessageBean> list = new ArrayList<RoamingMessageBean>(1);
		list.add(roamingMessage);
		return list;
	}

	@Override
	protected void doParse(List<SimbaChatMessage> list) {
		int op_code = json.optInt("op_code");
		// Any nonzero op_code produces no message and leaves the list unchanged.
		if(op_code == 0) {
			SimbaChatMessage simbaChatMsg = obtainMessage(event);
			long simbaid = json.optLong("sender");
			long fileSize = json.optLong("file_size");
			String down_url = json.optString("down_url");
			String fileName = json.optString("file_name");

			simbaChatMsg.fileDownUrl = down_url;
			simbaChatMsg.filename = new String(Base64.decode(fileName, Base64.DEFAULT));
			simbaChatMsg.filesize = fileSize;
			simbaChatMsg.mMsgType = 7;
			//显示内容
			if(simbaid == GlobalVarData.getInstance().getCurrentSimbaId()) {
				simbaChatMsg.mContent = String.format(OFFLINEFILE_MSG_CONTENT_SENDER, simbaChatMsg.filename);
			} else {
				simbaChatMsg.mContent = String.format(OFFLINEFILE_MSG_CONTENT_RECEIVE, simbaChatMsg.filename);
			}
			list.add(simbaChatMsg);
			// saveOfflineFile runs after the message is appended, so the list already holds this
			// same object.
			simbaChatMsg.saveOfflineFile();
		}
	}
}
