package cn.calnotra.im.nms.body;

import org.w3c.dom.Element;

/**
 * A new client version, and the lowest version still allowed to log in.
 */
public class ClinetVersionUpdateMessage extends NmsMsgBody {
	public String min_ver;
	public String new_ver;

	public ClinetVersionUpdateMessage(Element e) {
		min_ver = e.getAttribute("min_ver");
		new_ver = e.getAttribute("new_ver");
	}
}
