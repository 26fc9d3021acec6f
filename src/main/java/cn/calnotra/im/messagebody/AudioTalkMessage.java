/*
 * Builds and serializes a voice recording message. The Builder fixes type 4 and collects the URL
 * and the recording duration. build copies type, sender, url and time, and uses the given mid, or
 * a generated one when that mid is empty. toMessage adds the time and url keys to the parent's
 * JSON.
 */
package cn.calnotra.im.messagebody;

import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频消息
 */
public class AudioTalkMessage extends ContentMessageBody{

	public static final String URL = "url";
	public static final String TIME = "time";

	public String url;
	public long time;// 录音时长

	public static class Builder extends MessageBody.Builder {

		public String url;
		public long   time;// 录音时长

		public Builder(){
			type = 4;
		}

		public AudioTalkMessage.Builder setTime(long time) {
			this.time = time;
			return this;
		}

		public AudioTalkMessage.Builder setUrl(String url) {
			this.url = url;
			return this;
		}



		public AudioTalkMessage build(String mid) {
			AudioTalkMessage audioTalkMessage = new AudioTalkMessage();
			audioTalkMessage.time = this.time;
			audioTalkMessage.url = this.url;
			audioTalkMessage.type = this.type;
			audioTalkMessage.mid = mid;
			// An empty mid, as TextUtil.isEmpty judges it, is replaced by a new id from
			// GeneratorMsgIdUtil.generator(), so callers may pass no id for a new message.
			if(TextUtil.isEmpty(mid)){
				audioTalkMessage.mid = GeneratorMsgIdUtil.generator();
			}
			audioTalkMessage.sender = this.sender;
			return audioTalkMessage;
		}
	}

	@Override
	public JSONObject toMessage() {
		// Starts from the parent's sender, mid, type and optional content array, so the two keys
		// below sit beside them.
		JSONObject json = super.toMessage();
		try {
			json.put(TIME, time);
			json.put(URL, url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
