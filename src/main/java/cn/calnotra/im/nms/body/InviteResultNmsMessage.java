package cn.calnotra.im.nms.body;

import org.w3c.dom.Element;

/**
 * The answer to an invitation into an enterprise (opt_type 1 accepted).
 */
public class InviteResultNmsMessage extends NmsMsgBody {
	public String sender_inner_id;
	public long enter_id;
	public int opt_type;

	public InviteResultNmsMessage(Element e) {
		sender_inner_id = e.getAttribute("sender_inner_id");
		enter_id = getLong(e, "enter_id");
		opt_type = getInt(e, "opt_type");
	}
}
