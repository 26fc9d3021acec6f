package cn.calnotra.im.nms.body;

import org.w3c.dom.Element;

/**
 * A new notice on the notice board.
 */
public class NoticeNmsMessage extends NmsMsgBody {
	public String title;
	public String sender;

	public NoticeNmsMessage(Element e) {
		title = e.getAttribute("title");
		sender = e.getAttribute("sender");
	}
}
