package cn.calnotra.im.nms.body;

import cn.calnotra.util.RegexUtils;

import org.w3c.dom.Element;

/**
 * The body of an enterprise or system broadcast, read from the attributes of its XML record.
 */
public class NmsMsgBody {

	protected static long getLong(Element e, String name) {
		return RegexUtils.getLong(e.getAttribute(name));
	}

	protected static int getInt(Element e, String name) {
		return RegexUtils.getInt(e.getAttribute(name));
	}
}
