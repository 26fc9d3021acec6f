/*
 * Holds one message record that is built from a JSON object or restored from a Parcel, so it can
 * be passed between Android components. writeToParcel and the Parcel constructor handle the fields
 * in the same order and with matching read and write calls. That order must stay in step on both
 * sides, or later fields are read from the wrong positions. The id field is neither read from JSON
 * nor written to the parcel, so a parcelled copy reads it back as 0.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calnotra.util.JsonObjecthelper;

import org.json.JSONObject;

public class NoticeBean2 implements Parcelable {
	

	/**
	 * Set only through setId and has no getter.
	 */
	private int id;
	String accNbr;
	String userName;
	long sendTime;
	String msgType;
	int uiType;
	String msgTypeImgUrl;
    String title;
    String context;
    String imageUrl;
    String detailUrl;
    String busId;
    int attNum;
    int reply;
    long enterId;
	
    
	public String getAccNbr() {
		return accNbr;
	}
	

	/**
	 * A null JSON object leaves every field at its default: null strings and zero numbers.
	 */
	public NoticeBean2(JSONObject jsonobj) {
		if (jsonobj != null) {
			accNbr = JsonObjecthelper.getString(jsonobj, "accNbr");
			userName = JsonObjecthelper.getString(jsonobj, "userName");
			sendTime= JsonObjecthelper.getLong(jsonobj, "sendTime");
			msgType = JsonObjecthelper.getString(jsonobj, "msgType");
			uiType = JsonObjecthelper.getInt(jsonobj, "uiType");
			msgTypeImgUrl = JsonObjecthelper.getString(jsonobj, "msgTypeImgUrl");
			title = JsonObjecthelper.getString(jsonobj, "title");
			context = JsonObjecthelper.getString(jsonobj, "context");
			imageUrl = JsonObjecthelper.getString(jsonobj, "imageUrl");
	    	detailUrl = JsonObjecthelper.getString(jsonobj, "detailUrl");
			busId = JsonObjecthelper.getString(jsonobj, "busId");
			attNum= JsonObjecthelper.getInt(jsonobj, "attNum");
			reply = JsonObjecthelper.getInt(jsonobj, "reply");
			enterId= JsonObjecthelper.getLong(jsonobj, "enterId");
			
		}
	}
	
	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Boxes the primitive into a Long.
	 */
	public Long getSendTime() {
		return sendTime;
	}
	/**
	 * A null argument throws NullPointerException when it is unboxed into the long field.
	 */
	public void setSendTime(Long sendTime) {
		this.sendTime = sendTime;
	}
	public String getMsgType() {
		return msgType;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public int getUiType() {
		return uiType;
	}
	public void setUiType(int uiType) {
		this.uiType = uiType;
	}
	public String getMsgTypeImgUrl() {
		return msgTypeImgUrl;
	}
	public void setMsgTypeImgUrl(String msgTypeImgUrl) {
		this.msgTypeImgUrl = msgTypeImgUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	public String getBusId() {
		return busId;
	}
	public void setBusId(String busId) {
		this.busId = busId;
	}
	public int getAttNum() {
		return attNum;
	}
	public void setAttNum(int attNum) {
		this.attNum = attNum;
	}
	public int getReply() {
		return reply;
	}
	public void setReply(int reply) {
		this.reply = reply;
	}
	public long getEnterId()
	{
		return enterId;
	}
	public void setEnterId(long enterId)
	{
		this.enterId = enterId;
	}
	/**
	 * Android uses this to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<NoticeBean2> CREATOR = new Creator<NoticeBean2>() {

		@Override
		public NoticeBean2 createFromParcel(Parcel source) {
			return new NoticeBean2(source);
		}

		@Override
		public NoticeBean2[] newArray(int size) {
			return new NoticeBean2[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are held.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(accNbr);
		dest.writeString(userName);
		// writeValue stores a type tag along with the boxed long. It has to be read back with
		// readValue, not readLong.
		dest.writeValue(sendTime);
		dest.writeString(msgType);
		dest.writeInt(uiType);
		dest.writeString(msgTypeImgUrl);
		dest.writeString(title);
		dest.writeString(context);
		dest.writeString(imageUrl);
		dest.writeString(detailUrl);
		dest.writeString(busId);
		dest.writeInt(attNum);
		dest.writeInt(reply);
		dest.writeLong(enterId);
		

	}

	/**
	 * Leaves every field at its default, for callers that fill the bean through the setters.
	 */
	public NoticeBean2() {
	}

	protected NoticeBean2(Parcel in) {
		
		accNbr= in.readString();
		userName=in.readString();
		// The cast reads the tagged value back. Unboxing it into the long field would throw if a
		// null had been written.
		sendTime =(Long) in.readValue(Long.class.getClassLoader());
		msgType= in.readString();
		uiType = in.readInt();
		msgTypeImgUrl= in.readString();
		title= in.readString();
		context= in.readString();
		imageUrl= in.readString();
		detailUrl= in.readString();
		busId= in.readString();
		attNum = in.readInt();
		reply= in.readInt();
		// This is the last read, in the same position as the final writeLong in writeToParcel.
		enterId= in.readLong();
	}



	public void setId(int id) {
		this.id = id;
	}
}
