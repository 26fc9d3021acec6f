/*
 * Link-card message carrying a link type, title, description, picture URL, target page URL and
 * source label. The Builder fixes type 13 and a default source label. build copies sender, type
 * and the six link fields. toMessage takes the parent's JSON (sender, mid, type and optional
 * content) and nests the link fields in a "body" object. The class also implements Parcelable so
 * Android can pass it through a Parcel; only the six link fields travel that way, written and read
 * in one fixed order.
 */
package cn.calnotra.im.messagebody;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 链接消息
 */
public class LinkMessageBody extends ContentMessageBody implements Parcelable{
	public static final String LINKTYPE = "linkType";
	public static final String TITLE = "title";
	public static final String TEXT = "text";
	public static final String PICURL = "picUrl";
	public static final String MESSAGEURL = "messageUrl";
	public static final String FROM = "from";
	public static final String BODY = "body";
	
	/**
	 * Gson maps this field to "linkType", the LINKTYPE constant, so Gson output uses the same key
	 * as toMessage. The other fields keep their Java names, which already match their constants.
	 */
	@SerializedName(LINKTYPE)
	int linktype;//链接类型
	String title;//标题
	String text;//描述
	String picUrl;//图片地址
	String messageUrl;//链接跳转页面地址
	String from;//从哪里来的
	
	public static class Builder extends MessageBody.Builder {

		int linktype;//链接类型
		String title;//标题
		String text;//描述
		String picUrl;//图片地址
		String messageUrl;//链接跳转页面地址
		String from;

		public Builder(){
			// from starts with a fixed label, so built messages carry a source unless setFrom
			// changes it.
			type = 13;
			from = "来自今早头条";
		}
		
		public int getLinktype() {
			return linktype;
		}
		public LinkMessageBody.Builder setLinktype(int linktype) {
			this.linktype = linktype;
			return this;
		}
		public String getTitle() {
			return title;
		}
		public LinkMessageBody.Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		public String getText() {
			return text;
		}
		public LinkMessageBody.Builder setText(String text) {
			this.text = text;
			return this;
		}
		public String getPicUrl() {
			return picUrl;
		}
		public LinkMessageBody.Builder setPicUrl(String picUrl) {
			this.picUrl = picUrl;
			return this;
		}
		public String getMessageUrl() {
			return messageUrl;
		}
		public LinkMessageBody.Builder setMessageUrl(String messageUrl) {
			this.messageUrl = messageUrl;
			return this;
		}
		public String getFrom() {
			return from;
		}
		public LinkMessageBody.Builder setFrom(String from) {
			this.from = from;
			return this;
		}
		
		/**
		 * Uses the setters for the link fields and direct assignment for sender, from and type.
		 */
		public LinkMessageBody build(){
			LinkMessageBody linkMessageBody = new LinkMessageBody();
			linkMessageBody.setPicUrl(picUrl);
			linkMessageBody.sender = sender;
			linkMessageBody.from = from;
			linkMessageBody.type = type;
			linkMessageBody.setMessageUrl(messageUrl);
			linkMessageBody.setLinktype(linktype);
			linkMessageBody.setTitle(title);
			linkMessageBody.setText(text);
			return linkMessageBody;
		}
	}
	
	public int getLinktype() {
		return linktype;
	}
	public void setLinktype(int linktype) {
		this.linktype = linktype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getMessageUrl() {
		return messageUrl;
	}
	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}

	@Override
	public JSONObject toMessage() {
		JSONObject json = super.toMessage();
		JSONObject bodyjson;
		try {
			json.put("mid", mid);
			json.put("sender", sender);
			// The link fields go into a nested object under BODY. With org.json, putting a null
			// value removes the key, so an unset title or URL is absent from body rather than
			// written as null.
			bodyjson = new JSONObject();
			bodyjson.put(LINKTYPE, linktype);
			bodyjson.put(TITLE, title);
			bodyjson.put(TEXT, text);
			bodyjson.put(PICURL, picUrl);
			bodyjson.put(MESSAGEURL, messageUrl);
			bodyjson.put(FROM, from);
			json.put(BODY, bodyjson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the read order in LinkMessageBody(Parcel); changing one
		// without the other shifts every later field into the wrong slot.
		dest.writeInt(linktype);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(picUrl);
		dest.writeString(messageUrl);
		dest.writeString(from);
	}
	
	/**
	 * Android uses CREATOR to rebuild instances and arrays from a Parcel; createFromParcel
	 * delegates to the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<LinkMessageBody> CREATOR = new Creator<LinkMessageBody>() {
		
		
		@Override
		public LinkMessageBody[] newArray(int size) {
			return new LinkMessageBody[size];
		}
		
		@Override
		public LinkMessageBody createFromParcel(Parcel source) {
			return new LinkMessageBody(source);
		}
	};

	public LinkMessageBody(){
		super();
	}
	
	/**
	 * Reads fields in the order writeToParcel wrote them. sender, mid, type and contentMap are not
	 * in the parcel, so they keep whatever the parent constructor leaves.
	 */
	protected LinkMessageBody(Parcel in) {  
		super();
		linktype = in.readInt();
		title = in.readString();
		text = in.readString();
		picUrl = in.readString();
		messageUrl = in.readString();
		from = in.readString();
	}
}
