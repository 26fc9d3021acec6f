package cn.calnotra.im.nms.body;

import org.w3c.dom.Element;

/**
 * A copy (CC) of a business message pushed to the user.
 */
public class MobilePushMessage extends NmsMsgBody {
	public String title;
	public String content;

	public MobilePushMessage(Element e) {
		title = e.getAttribute("title");
		content = e.getAttribute("content");
	}
}
