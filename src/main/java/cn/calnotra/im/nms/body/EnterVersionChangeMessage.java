package cn.calnotra.im.nms.body;

import org.w3c.dom.Element;

/**
 * An enterprise's organisation chart changed to a new version.
 */
public class EnterVersionChangeMessage extends NmsMsgBody {
	public long enter_id;
	public int ver;

	public EnterVersionChangeMessage(Element e) {
		enter_id = getLong(e, "enter_id");
		ver = getInt(e, "ver");
	}
}
