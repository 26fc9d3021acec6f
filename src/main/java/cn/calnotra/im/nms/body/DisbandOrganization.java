/*
 * Reads the dissolved enterprise's id as a number and its name as plain text.
 */
package cn.calnotra.im.nms.body;

import org.w3c.dom.Element;

/**
 * An enterprise was dissolved.
 */
public class DisbandOrganization extends NmsMsgBody {
	public long enter_id;
	public String enter_name;

	public DisbandOrganization(Element e) {
		enter_id = getLong(e, "enter_id");
		enter_name = e.getAttribute("enter_name");
	}
}
