package cn.calnotra.lib.httpinterface.servicemsg;

/**
 * One item of a message with several images and texts (read with Gson).
 */
public class MbMsgSubcontent {

	private int msgId;
	private String subject;
	private String imageUrl;
	private String detailUrl;
	/** The read state of the message that holds this item, copied when it is shown. */
	public boolean parentStatus;

	public int getMsgId() {
		return msgId;
	}

	public String getSubject() {
		return subject;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}
}
