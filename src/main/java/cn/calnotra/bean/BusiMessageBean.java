/*
 * Holds one business message in private fields behind getters and setters, plus two helpers.
 * tranformBusiMessageBean turns conversation rows into messages for a list, and initPinYin fills
 * the two pinyin fields from the message type so the type can be searched by key.
 */
package cn.calnotra.bean;

import cn.calnotra.util.PinYinHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务推送消息: one row of t_newnotice. The server sends it as JSON with these field names (read
 * with Gson); jsonString keeps that JSON.
 */
public class BusiMessageBean {

	private int id;

	private String accNbr;

	private String userName;

	/**
	 * Send time as a long; NoticeAdapter2 formats it with TimeUtils.getMsgTime, and conversions
	 * copy it from ChatContactBean.time.
	 */
	private long sendTime;

	/**
	 * Message type; conversions take it from the conversation's contactName, and initPinYin reads
	 * it.
	 */
	private String msgType;

	private int uiType;

	private int reply;

	private String title;

	private String detailUrl;

	/**
	 * Body text, bound by NoticeAdapter2 to the content view of its row.
	 */
	private String context;

	private String imageUrl;

	private String busId;

	private int attNum;

	private long enterId;

	private String msgTypeImgUrl;

	private String jsonString;

	private String enterName;

	private int isShow;

	private int pubFlg;

	/**
	 * Two spellings filled by initPinYin from the first two entries of PinYinHelper.getPinYin.
	 */
	private String pinyin;

	private String pinyin2;

	/** The conversations of type 5 as messages: their type, latest title and time. */
	public static List<BusiMessageBean> tranformBusiMessageBean(List<ChatContactBean> contacts) {
		// Each conversation gives one new message, in the same order; only type, title, time and
		// type icon are copied, and every other field keeps its default, such as id 0 and null
		// strings. A null list throws.
		List<BusiMessageBean> list = new ArrayList<BusiMessageBean>();
		for (ChatContactBean contact : contacts) {
			BusiMessageBean bean = new BusiMessageBean();
			bean.msgType = contact.contactName;
			// The conversation's latest content becomes the message title.
			bean.title = contact.content;
			bean.sendTime = contact.time;
			// The conversation's msgTypeUrl becomes the icon of the message type.
			bean.msgTypeImgUrl = contact.msgTypeUrl;
			list.add(bean);
		}
		return list;
	}

	/** The pinyin of the message type, for the key search. */
	public void initPinYin() {
		// msgType should be set first, and the returned array must hold at least two entries,
		// since indexes 0 and 1 are read.
		String[] pinyins = PinYinHelper.getPinYin(msgType);
		pinyin = pinyins[0];
		pinyin2 = pinyins[1];
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAccNbr() {
		return accNbr;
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

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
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

	public int getReply() {
		return reply;
	}

	public void setReply(int reply) {
		this.reply = reply;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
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

	public long getEnterId() {
		return enterId;
	}

	public void setEnterId(long enterId) {
		this.enterId = enterId;
	}

	public String getMsgTypeImgUrl() {
		return msgTypeImgUrl;
	}

	public void setMsgTypeImgUrl(String msgTypeImgUrl) {
		this.msgTypeImgUrl = msgTypeImgUrl;
	}

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	public String getEnterName() {
		return enterName;
	}

	public void setEnterName(String enterName) {
		this.enterName = enterName;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public int getPubFlg() {
		return pubFlg;
	}

	public void setPubFlg(int pubFlg) {
		this.pubFlg = pubFlg;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyin2() {
		return pinyin2;
	}

	public void setPinyin2(String pinyin2) {
		this.pinyin2 = pinyin2;
	}
}
