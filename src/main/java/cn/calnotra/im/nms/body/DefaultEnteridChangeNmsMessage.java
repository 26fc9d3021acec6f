/*
 * Reads the enterid attribute of the broadcast's XML record as a number.
 */
package cn.calnotra.im.nms.body;

import org.w3c.dom.Element;

/**
 * The user's default enterprise changed.
 */
public class DefaultEnteridChangeNmsMessage extends NmsMsgBody {
	public long enterid;

	public DefaultEnteridChangeNmsMessage(Element e) {
		enterid = getLong(e, "enterid");
	}
}
