package cn.calnotra.im.nms.body;

import org.w3c.dom.Element;

/**
 * An account (acc_nbr) that left, or was taken out of, an enterprise by sender_nbr.
 */
public class LeaveEnterNmsMessage extends NmsMsgBody {
	public long enter_id;
	public long acc_nbr;
	public String sender_nbr;
	public String enter_name;

	public LeaveEnterNmsMessage(Element e) {
		enter_id = getLong(e, "enter_id");
		acc_nbr = getLong(e, "acc_nbr");
		sender_nbr = e.getAttribute("sender_nbr");
		enter_name = e.getAttribute("enter_name");
	}
}
