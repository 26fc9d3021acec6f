/*
 * Parses audio talk messages for both live and roaming paths. Each path reads the url and the
 * duration field "time". Each replaces the url with a local file path when the audio disk cache
 * has the file or a download returns one. The live path builds its message through obtainMessage
 * and sets message type 3. If its download fails, it marks the message with status 13 and updates
 * the contact. The roaming path returns a one-element list.
 */
package cn.calnotra.im.parser.im;

import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.disk.DiskCacheFactory;
import cn.calnotra.cache.disk.SimbaLruDiskCache;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;
import cn.calnotra.util.AudioFileDownloadUtils;
import cn.calnotra.util.TextUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AudioTalkMessageParse extends AbstractImMessageParser{

	@Override
	public List<RoamingMessageBean> parseMessage(OfflineMessageInfo off,
			JSONObject n,int page) {
		RoamingMessageBean info = new RoamingMessageBean(off,page);
		info.msgType = RoamingMessageBean.AUDIO_TYPE;
		
		// "time" holds the audio duration passed to setDuration.
		long seconds = n.optLong("time");
		String url = n.optString("url");

		info.msgType = RoamingMessageBean.AUDIO_TYPE;
		info.mContent = url;
		info.fileDownUrl = url;
		if (!TextUtil.isEmpty(info.mContent)) {
			SimbaLruDiskCache mSimbaAudioDiskCache = DiskCacheFactory.getAudioDiskCache();
			if (mSimbaAudioDiskCache != null) {
				// The cache is keyed by url; the file is fetched only when no entry exists or the
				// cached file is gone.
				File f = mSimbaAudioDiskCache.get(info.mContent);
				if (f == null || !f.exists()) {
					try {
						f = AudioFileDownloadUtils.fetchFile(info.mContent);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The content stays the url unless a File is obtained, in which case it becomes
				// that file's path.
				if (f != null) {
					info.mContent = f.getPath();
				}
			}
		}
		info.setDuration(seconds);
		
		List<RoamingMessageBean> list = new ArrayList<RoamingMessageBean>(1);
		list.add(info);
		return list;
	}

	@Override
	protected void doParse(List<SimbaChatMessage> list) {
		SimbaChatMessage msg = obtainMessage(event);
		// A null from obtainMessage means the message was rejected, so nothing is added to the
		// list.
		if (msg == null) {
			return;
		}
		long seconds = json.optLong("time");
		String url = json.optString("url");
		msg.mMsgType = 3;
		msg.mContent = url;
		
		// The download is attempted only for a non-empty url when an audio disk cache is
		// available.
		if (!TextUtil.isEmpty(msg.mContent) && DiskCacheFactory.getAudioDiskCache() != null) {
			File f = DiskCacheFactory.getAudioDiskCache().get(msg.mContent);
			if (f == null || !f.exists()) {
				try {
					f = AudioFileDownloadUtils.fetchAndSaveFile(msg.mContent,null);
				} catch (IOException e) {
					e.printStackTrace();
					// Status 13 records a failed audio download, and the contact entry is
					// refreshed with the message's status.
					msg.mMsgSendStatus = 13;//音频下载失败
					ChatContactData.getInstance().updateContactMsgSendStatus(msg.getContact(true));
				}
			}
			if (f != null) {
				msg.mContent = f.getPath();
			}
		}
		msg.setDuration(seconds);
		list.add(msg);
	}

}
