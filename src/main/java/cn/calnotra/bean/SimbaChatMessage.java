package cn.calnotra.bean;

import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.messagebody.LinkMessageBody;

import com.google.gson.Gson;

/**
 * 聊天消息: one row of t_chatrecord.
 */
public class SimbaChatMessage extends MessageBean {

	/** mMsgPushType of a message synced from another device, and of an offline message */
	public static final int PUSH_SYNC = 43521, PUSH_OFFLINE = 43522;

	/** A piece of a text message: text (1) or an emoji id (14). */
	public static class MsgItem {
		public String itemData;
		public int itemType;

		public MsgItem(String itemData, int itemType) {
			this.itemData = itemData;
			this.itemType = itemType;
		}
	}

	public String id;

	/** 会话id: the peer, group or department */
	public long mSessionid;

	/** 1 单聊, 2 群, 3 讨论组, 4 部门, 7 我的设备 */
	public int mContactType;

	public long mFromId;

	public long mCcUserid;

	public int mSimbaid;

	public String mGuid;

	public long mTime;

	public int mMsgType;

	public int mMsgPushType;

	public int mMsgSendStatus;

	/** 0 unread, 1 read (2 audio played) */
	public int mShow;

	public String mContent = "";

	/** Orders messages of the same time. */
	public long order;

	public String fileDownUrl;

	public String filename;

	public long filesize;

	public int mLatitude;

	public int mLongitude;

	/** 音频时长(秒) */
	public long duration;

	/** The message's extra body as JSON (t_chatrecord.body). */
	public String bodyContent;

	public LinkMessageBody linkMessageBody;

	private ChatContactBean contact;

	/** Restores what a stored message keeps beside its row: the shared link, the offline file. */
	public void init() {
		if (mMsgType == 13 && bodyContent != null && bodyContent.startsWith("{")) {
			linkMessageBody = new Gson().fromJson(bodyContent, LinkMessageBody.class);
		} else if (mMsgType == 7) {
			OfflineFileBean file = DaoFactory.getInstance().getOfflineFileDao().search(id);
			if (file != null) {
				fileDownUrl = file.url;
				filename = file.filename;
				filesize = file.filesize;
			}
		}
	}

	/** Keeps the offline file's address, name and size (t_offlinefile). */
	public void saveOfflineFile() {
		OfflineFileBean file = new OfflineFileBean(fileDownUrl, filename);
		file.msgid = id;
		file.filesize = filesize;
		DaoFactory.getInstance().getOfflineFileDao().insert(file);
	}

	public boolean isSyncMsg() {
		return mMsgPushType == PUSH_SYNC;
	}

	public boolean isOfflineMsg() {
		return mMsgPushType == PUSH_OFFLINE;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public ChatContactBean getContact() {
		return getContact(false);
	}

	@Override
	public ChatContactBean getContact(boolean isNew) {
		if (contact == null || isNew) {
			contact = new ChatContactBean(mSessionid, mCcUserid, mContactType);
			contact.time = mTime;
			contact.content = mContent;
			contact.msgid = id;
			contact.msgSendStatus = mMsgSendStatus;
		}
		return contact;
	}

	@Override
	public String getContent() {
		return mContent;
	}

	@Override
	public long getSenderTime() {
		return mTime;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SimbaChatMessage && id != null && id.equals(((SimbaChatMessage) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
