/*
 * Location-share message with address text, place name, longitude and latitude. The Builder fixes
 * type 6, and build uses the given mid, or a generated one when it is empty, then copies sender
 * and the four location fields. toMessage adds four keys to the parent's JSON and writes a null
 * address or title as an empty string, so those keys are always present.
 */
package cn.calnotra.im.messagebody;

import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话内，本地分享地址消息
 * 
 * 用于将本地地址分享到会话内
 */
public class LocalAddressMessage extends ContentMessageBody {

	public static final String ADDRESS = "address";
	public static final String TITLE = "title";
	public static final String LNG = "lng";
	public static final String LAT = "lat";

	public String address; // 本地地址的详细地址
	public String title; // 地址名称
	public double lng; // 地址经度
	public double lat; // 地址纬度

	public static class Builder extends MessageBody.Builder {
		// 本地地址的详细地址
		public String address;
		public String title; // 地址名称
		public double lng; // 地址经度
		public double lat; // 地址纬度

		public Builder() {
			type = 6;
		}

		public LocalAddressMessage.Builder setAddress(String address) {
			this.address = address;
			return this;
		}

		public LocalAddressMessage.Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public LocalAddressMessage.Builder setLng(double lng) {
			this.lng = lng;
			return this;
		}

		public LocalAddressMessage.Builder setLat(double lat) {
			this.lat = lat;
			return this;
		}

		public LocalAddressMessage build(String mid) {
			LocalAddressMessage localAddressMessage = new LocalAddressMessage();
			localAddressMessage.type = this.type;
			
			localAddressMessage.mid = mid;
			// Checks the field just assigned, with the same effect as checking mid; an empty id is
			// replaced by GeneratorMsgIdUtil.generator().
			if(TextUtil.isEmpty(localAddressMessage.mid)){
				localAddressMessage.mid = GeneratorMsgIdUtil.generator();
			}

			localAddressMessage.sender = sender;
			localAddressMessage.address = address;
			localAddressMessage.lat = lat;
			localAddressMessage.lng = lng;
			localAddressMessage.title = title;
			return localAddressMessage;
		}
	}

	@Override
	public JSONObject toMessage() {
		JSONObject json = super.toMessage();
		try {
			// Null becomes "" because org.json would drop a key put with a null value.
			json.put(ADDRESS, address == null ? "" : address);
			json.put(TITLE, title == null ? "" : title);
			// Unset coordinates are written as 0.0. JSONObject.put throws JSONException for a NaN
			// or infinite double; the catch then leaves that key and any later one missing while
			// the earlier keys stay.
			json.put(LNG, lng);
			json.put(LAT, lat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
