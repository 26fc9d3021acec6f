/*
 * Builds video messages from a JSON payload carrying url, img, time and file_size. The roaming
 * path copies all of these onto the RoamingMessageBean and derives a file name through
 * DiskCacheFactory. The live path sets the url as content, inserts a separate VideoMsgBody row
 * keyed by the message id, and only then appends the message.
 */
package cn.calnotra.im.parser.im;

import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.VideoMsgBody;
import cn.calnotra.cache.disk.DiskCacheFactory;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: Video type parse
 */
public class VideoTalkMessageParse extends AbstractImMessageParser{

	@Override
	public List<RoamingMessageBean> parseMessage(OfflineMessageInfo info, JSONObject json, int page) {
		RoamingMessageBean roamingMessage = new RoamingMessageBean(info, page);
		roamingMessage.msgType = RoamingMessageBean.VIDEO_TYPE;

		long time = json.optLong("time");
		String url = json.optString("url");
		String img = json.optString("img");
		long file_size = json.optLong("file_size");

		roamingMessage.fileDownUrl = url;
		roamingMessage.mContent = url;
		roamingMessage.videoFileSize = file_size;
		roamingMessage.videoImgUrl = img;
		roamingMessage.videoDuration = time;
		// The local file name is derived from the url, so the same url always maps to the same
		// cached name.
		roamingMessage.filename = DiskCacheFactory.generatorFileName(url);

		List<RoamingMessageBean> list = new ArrayList<RoamingMessageBean>(1);
		list.add(roamingMessage);
		return list;
	}

	@Override
	protected void doParse(List<SimbaChatMessage> list) {
		SimbaChatMessage simbaChatMsg = obtainMessage(event);
		if (simbaChatMsg == null) {
			return;
		}

		long time = json.optLong("time");
		String url = json.optString("url");
		String img = json.optString("img");
		long file_size = json.optLong("file_size");

		simbaChatMsg.mMsgType = 9;
		simbaChatMsg.mContent = url;

		VideoMsgBody body = new VideoMsgBody();
		// The body is linked to the message only through this id, copied as it stands at this
		// point.
		body.id = simbaChatMsg.id;
		body.fileSize = file_size;
		body.duration = time;
		body.imageUrl = img;
		body.videoUrl = url;
		// The name comes from String.hashCode, which can be negative, so a url hashing to -12345
		// gives "-12345.mp4".
		body.fileName = url.hashCode() + ".mp4";

		// The body row is written before the message joins the list, so it exists even if the
		// caller never handles the list.
		DaoFactory.getInstance().getVideoMsgBodyDao().insert(body);

		list.add(simbaChatMsg);
	}
}
