package cn.calnotra.im.nms.body;

import org.w3c.dom.Element;

/**
 * Files uploaded to a group's or a department's share space.
 */
public class ShareFileNmsMessage extends NmsMsgBody {
	public long clan_id;
	public int clan_type;
	public String sender;
	public String file_name;
	public int file_num;

	public ShareFileNmsMessage(Element e) {
		clan_id = getLong(e, "clan_id");
		clan_type = getInt(e, "clan_type");
		sender = e.getAttribute("sender");
		file_name = e.getAttribute("file_name");
		file_num = getInt(e, "file_num");
	}
}
