/*
 * Video message carrying a URL, an image, a time and a file size, written into the
 * ContentMessageBody JSON under the keys below. The Builder presets type VIDEO_TALK, collects the
 * fields through chainable setters, and build fills in a generated mid when the caller passes an
 * empty one.
 */
package cn.calnotra.im.messagebody;

import android.os.SystemClock;

import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频聊天消息
 */

public class VideoTalkMessage extends ContentMessageBody {

	public static final String URL = "url";
	public static final String IMG = "img";
	public static final String TIME = "time";
	public static final String FILE_SIZE = "file_size";

	public String url;
	public String img;
	public long time;
	public long file_size;

	public VideoTalkMessage() {
		this.type = VIDEO_TALK;
	}

	@Override
	public JSONObject toMessage() {
		JSONObject jo = super.toMessage();
		try {
			jo.put(VideoTalkMessage.URL, this.url);
			jo.put(VideoTalkMessage.IMG, this.img);
			jo.put(VideoTalkMessage.TIME, this.time);
			jo.put(VideoTalkMessage.FILE_SIZE, this.file_size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	public static class Builder extends MessageBody.Builder {

		public String url;
		public String img;
		public long time;
		public long file_size;

		public Builder() {
			// Sets the type through the base setter after the base constructor has defaulted
			// sender to the current user.
			super.setType(MessageBody.VIDEO_TALK);
		}

		/**
		 * These overrides narrow the return type to this Builder, so chains keep access to setUrl
		 * and the other video setters.
		 */
		@Override
		public Builder setSender(String sender) {
			super.setSender(sender);
			return this;
		}

		@Override
		public Builder setMid(String mid) {
			super.setMid(mid);
			return this;
		}

		@Override
		public Builder setType(int type) {
			super.setType(type);
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setImg(String img) {
			this.img = img;
			return this;
		}

		public Builder setTime(long time) {
			this.time = time;
			return this;
		}

		public Builder setFileSize(long file_size) {
			this.file_size = file_size;
			return this;
		}

		public VideoTalkMessage build(String mid) {
			VideoTalkMessage message = new VideoTalkMessage();

			message.mid = mid;
			if (TextUtil.isEmpty(message.mid)) {
				message.mid = GeneratorMsgIdUtil.generator();
			}
			message.sender = this.sender;
			message.type = this.type;
			message.img = this.img;
			// A time of 0 is replaced from SystemClock and stored back in the builder field, so
			// later builds from the same builder reuse that value.
			if (time == 0) {
				time = SystemClock.currentThreadTimeMillis();
			}
			message.time = this.time;
			message.url = this.url;
			message.file_size = this.file_size;
			return message;
		}

	}

}
