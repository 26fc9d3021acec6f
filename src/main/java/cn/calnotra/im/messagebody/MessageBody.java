/*
 * Base type for IM message payloads: each subclass turns its fields into a JSON object through
 * toMessage, and toString prints that JSON. The nested Builder gathers a type, a sender and an
 * ordered list of key/value content items, and subclass builders inherit it and copy its values
 * into the message they build. Keys and type codes are shared constants, so subclasses write the
 * same JSON field names.
 */
package cn.calnotra.im.messagebody;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.GlobalVarData;

import java.util.LinkedList;

import org.json.JSONObject;

public abstract class MessageBody {

	public static final String TYPE = "type";
	public static final String MID = "mid";
	public static final String CONTENT = "content";
	public static final String SENDER = "sender";
	public static final String TEXT_KEY = "text";
	public static final String FACE_KEY = "face";
	public static final String IMG_KEY = "img";
	public static final String AT_KEY = "at";

	public static final int UNKNOWN = 999;

	public static final int NORMAL = 1;// 正常消息
	public static final int AUTO_RESPONSE = 2;// 自动响应
	public static final int SIGN = 3;// 签名消息
	public static final int AUDIO_TALK = 4;// 音频聊天
	public static final int VIDEO_TALK = 5;// 视频聊天
	public static final int LOCAL_ADDRESS = 6;// 本地地址
	public static final int SHAKE = 7;// 戳一下
	public static final int ONLINE_FILE = 8;// 在线文件
	public static final int OFFLINE_FILE = 9;// 离线文件
	public static final int GROUP_OFFLINE_FILE = 10;// 群离线文件
	public static final int LINK_MESSAGE = 13; // 链接消息

	public int type;
	public String mid;
	public String sender;

	/**
	 * Ordered content items; null until something fills it, so code reading it must allow for
	 * null.
	 */
	protected LinkedList<Item> contentMap = null;

	public abstract JSONObject toMessage();

	@Override
	public String toString() {
		// A subclass may return null from toMessage; that case prints as an empty string instead
		// of throwing.
		JSONObject o = this.toMessage();
		if (o != null) {
			return o.toString();
		} else {
			return "";
		}
	}

	public static class Builder {

		/**
		 * Created eagerly, yet each add method still calls initMap, so a subclass that sets this
		 * protected field to null keeps working.
		 */
		protected LinkedList<Item> contentMap = new LinkedList<Item>();
		public int type;
		public String sender;

		public Builder() {

			// Defaults the sender to the current user's id, turned into a String by concatenating
			// an empty string; setSender replaces it.
			this.sender = GlobalVarData.getInstance().getCurrentSimbaId() + "";

		}

		public Builder addItem(String key, String value) {
			initMap();
			Item item = new Item(key, value);
			this.contentMap.add(item);

			return this;
		}

		public Builder addFaceItem(String value) {
			initMap();
			Item item = new Item(FACE_KEY, value);
			this.contentMap.add(item);
			return this;
		}

		public Builder addImgItem(String value) {

			initMap();
			Item item = new Item(IMG_KEY, value);
			this.contentMap.add(item);

			return this;
		}

		public Builder addAtItem(String value) {

			initMap();
			Item item = new Item(AT_KEY, value);
			this.contentMap.add(item);

			return this;
		}

		public Builder addItem(SimbaChatMessage.MsgItem item) {
			initMap();
			// item types: 1 text, 2 image, 14 face, 15 at; others are ignored
			switch (item.itemType) {
			case 1:
				this.contentMap.add(new Item(TEXT_KEY, item.itemData));
				break;
			case 2:
				this.contentMap.add(new Item(IMG_KEY, item.itemData));
				break;
			case 14:
				this.contentMap.add(new Item(FACE_KEY, item.itemData));
				break;
			case 15:
				this.contentMap.add(new Item(AT_KEY, item.itemData));
				break;
			default:
				// Unmapped item types leave the list unchanged but still return the builder for
				// chaining.
				break;
			}

			return this;
		}

		public Builder setSender(String sender) {

			this.sender = sender;
			return this;
		}

		public Builder setMid(String mid) {
			return this;
		}

		public Builder setType(int type) {
			this.type = type;
			return this;
		}

		private void initMap() {
			if (this.contentMap == null) {
				this.contentMap = new LinkedList<Item>();
			}
		}
	}

	/**
	 * One content entry; a LinkedList of these keeps insertion order and allows repeated keys,
	 * e.g. two img items in one message.
	 */
	static class Item {
		String key;
		String value;

		public Item(String key, String value) {
			this.key = key;
			this.value = value;
		}

	}
}
