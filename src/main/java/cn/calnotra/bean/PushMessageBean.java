package cn.calnotra.bean;

import cn.calnotra.util.RegexUtils;

import org.w3c.dom.Element;

/**
 * 推送消息: the latest message of one kind (t_pushmessage), shown as a conversation named after
 * the kind: a service account's (type 5, its screen ServiceMsgActivity) or, made from a business
 * message, a business message type's (type 9 as NoticeMsgBean gives it, BsuiMessageActivity; the
 * notices' type 6, NoticesListActivity).
 */
public class PushMessageBean extends MessageBean {

	public int busi_code;

	/** 消息类型, also the conversation's name */
	public String msg_type;

	public String sender_name;

	public long sender_nbr;

	public String title;

	public int type;

	public long time;

	public String msg_type_url;

	public int show;

	private ChatContactBean contact;

	private int contactType = 5;

	public PushMessageBean() {
	}

	/** 抄送推送 of the IM server */
	public PushMessageBean(Element element) {
		busi_code = RegexUtils.getInt(element.getAttribute("busi_code"));
		msg_type = element.getAttribute("msg_type");
		sender_name = element.getAttribute("sender_name");
		sender_nbr = RegexUtils.getLong(element.getAttribute("sender_nbr"));
		title = element.getAttribute("title");
		time = RegexUtils.getLong(element.getAttribute("time"));
		msg_type_url = element.getAttribute("msg_type_url");
	}

	public PushMessageBean(BusiMessageBean busiMessage) {
		msg_type = busiMessage.getMsgType();
		contactType = ChatContactBean.NOTICE_NAME.equals(msg_type) ? 6 : 9;
		sender_name = busiMessage.getUserName();
		sender_nbr = RegexUtils.getLong(busiMessage.getAccNbr());
		title = busiMessage.getTitle();
		time = busiMessage.getSendTime();
		msg_type_url = busiMessage.getMsgTypeImgUrl();
	}

	public ChatContactBean getContact() {
		return getContact(false);
	}

	@Override
	public ChatContactBean getContact(boolean isNew) {
		if (contact == null || isNew) {
			contact = new ChatContactBean(msg_type == null ? 0 : msg_type.hashCode(), 0, contactType);
			contact.contactName = msg_type;
			contact.content = title;
			contact.time = time;
			contact.msgTypeUrl = msg_type_url;
		}
		return contact;
	}

	@Override
	public String getContent() {
		return title;
	}

	@Override
	public long getSenderTime() {
		return time;
	}
}
