/*
 * Copies the invitation's five XML attributes as unparsed strings; even start_time and member stay
 * as raw text.
 */
package cn.calnotra.im.nms.body;

import org.w3c.dom.Element;

/**
 * An invitation to a phone conference.
 */
public class TeleconferenceNmsMessage extends NmsMsgBody {
	public String subject;
	public String sender;
	public String member;
	public String join_url;
	public String start_time;

	public TeleconferenceNmsMessage(Element e) {
		subject = e.getAttribute("subject");
		sender = e.getAttribute("sender");
		member = e.getAttribute("member");
		join_url = e.getAttribute("join_url");
		start_time = e.getAttribute("start_time");
	}
}
