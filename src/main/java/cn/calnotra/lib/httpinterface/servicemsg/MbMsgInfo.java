package cn.calnotra.lib.httpinterface.servicemsg;

import java.util.List;

/**
 * A service-account message as the service-message server sends it (read with Gson).
 */
public class MbMsgInfo {

	private int msgId;
	private String msgType;
	private String title;
	private String context;
	private String imageUrl;
	private String detailUrl;
	private String userName;
	private long sendTimeLong;
	private List<MbMsgSubcontent> mbMsgSubcontentList;
	/** How it shows (ServicePushMsgBean): 1 text, 2 a link, 3 an image and text, 4 several images and texts. */
	public int uiType;
	/** 0 unread, 1 read. */
	public int status;

	public int getMsgId() {
		return msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getTitle() {
		return title;
	}

	public String getContext() {
		return context;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getUserName() {
		return userName;
	}

	public long getSendTime() {
		return sendTimeLong;
	}

	public List<MbMsgSubcontent> getMbMsgSubcontentList() {
		return mbMsgSubcontentList;
	}

	public boolean isRead() {
		return status != 0;
	}

	public void setMsgReadStatus() {
		status = 1;
	}
}
