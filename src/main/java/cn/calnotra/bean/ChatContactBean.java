/*
 * Stores one recent conversation, identified by session id, type and ccuserid. equals, hashCode
 * and toString use only these three, so two beans for the same conversation match whatever their
 * name, time or content. The bean can travel as Serializable or as a Parcel.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 最近联系人(会话): one row of t_contactrecord, keyed by sessionId, type and ccuserid.
 */
public class ChatContactBean implements Serializable, Parcelable {

	/** 通知公告的会话名 */
	public static final String NOTICE_NAME = "通知公告";

	public long sessionId;

	/** 会话类型, as SimbaChatMessage.mContactType */
	public int type;

	public long ccuserid;

	public String contactName;

	/** 置顶时间, 0 未置顶 */
	public long setTop;

	public long time;

	public String content;

	public String msgTypeUrl;

	public int msgSendStatus;

	public String msgid;

	public ChatContactBean() {
	}

	public ChatContactBean(long sessionId, long ccuserid, int type) {
		this.sessionId = sessionId;
		this.ccuserid = ccuserid;
		this.type = type;
	}

	/** The conversation of the notice board (type 6). */
	public static ChatContactBean getNoticeChatContact() {
		// The notice board always gets the same session id, the hash of its name, and ccuserid 0,
		// so every call yields an equal bean.
		ChatContactBean contact = new ChatContactBean(NOTICE_NAME.hashCode(), 0, 6);
		contact.contactName = NOTICE_NAME;
		return contact;
	}

	public long getSessionId() {
		return sessionId;
	}

	public String getContactName() {
		return contactName;
	}

	public boolean isSetTop() {
		return setTop > 0;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ChatContactBean)) {
			return false;
		}
		ChatContactBean other = (ChatContactBean) o;
		return sessionId == other.sessionId && type == other.type && ccuserid == other.ccuserid;
	}

	@Override
	public int hashCode() {
		// Mixes the three key fields in a long and keeps the low 32 bits; for session 1, type 3
		// and ccuserid 0 it gives 961 + 93 + 0 = 1054.
		return (int) (sessionId * 31 * 31 + type * 31 + ccuserid);
	}

	@Override
	public String toString() {
		return sessionId + "_" + type + "_" + ccuserid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(sessionId);
		dest.writeInt(type);
		dest.writeLong(ccuserid);
		dest.writeString(contactName);
		dest.writeLong(setTop);
		dest.writeLong(time);
		dest.writeString(content);
		dest.writeString(msgTypeUrl);
		dest.writeInt(msgSendStatus);
		dest.writeString(msgid);
	}

	public static final Parcelable.Creator<ChatContactBean> CREATOR = new Parcelable.Creator<ChatContactBean>() {
		@Override
		public ChatContactBean createFromParcel(Parcel in) {
			// Java evaluates the arguments left to right, so the session id and then the type are
			// read first, matching the order in writeToParcel; any new field must be written and
			// read at the same place on both sides.
			ChatContactBean contact = new ChatContactBean(in.readLong(), 0, in.readInt());
			contact.ccuserid = in.readLong();
			contact.contactName = in.readString();
			contact.setTop = in.readLong();
			contact.time = in.readLong();
			contact.content = in.readString();
			contact.msgTypeUrl = in.readString();
			contact.msgSendStatus = in.readInt();
			contact.msgid = in.readString();
			return contact;
		}

		@Override
		public ChatContactBean[] newArray(int size) {
			return new ChatContactBean[size];
		}
	};
}
