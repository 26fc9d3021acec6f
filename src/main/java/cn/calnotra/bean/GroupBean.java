/*
 * Fills one group from an IM server XML element, an EOS search JSON object or a device-to-device
 * message, and each fill ends in initPinYin so pinyin follows groupName. The status checks read
 * the local database or the current user on every call instead of caching. memberCount is the
 * exception: it stays zero until initMemberCount runs. isAdmin relies on creator holding the
 * creator's user id as text.
 */
package cn.calnotra.bean;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.GroupMsgPromtHelper;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.RegexUtils;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * 群组或讨论组: one row of t_group.
 */
public class GroupBean implements Serializable {

	public long gid;

	/** 0 群组, 1 讨论组 */
	public int type;

	public String groupName;

	/** 群所在的服务器 */
	public int tdbs;

	public String notice;

	public String synopsis;

	public String memo;

	/** 群版本 */
	public String ver;

	/** 群成员版本 */
	public String clan_buddy_version;

	/** 创建者的userid */
	public String creator;

	public String createName;

	public long createSimbaId;

	public long createUserId;

	public int pic;

	public String picUrl;

	public int auth_flag;

	public int clan_attribute;

	public String pinyin;

	public String pinyin2;

	/** 加入时间 */
	public long add_date;

	/** 加入群的结果, 0 成功 */
	public int ret;

	private int memberCount;

	public GroupBean() {
	}

	/** A group record of the IM server's group list. */
	public GroupBean(Element element) {
		parseGroupInfo(element);
	}

	/** A group found by the EOS search, with the names of the IM server's group record. */
	public GroupBean(JSONObject json) {
		gid = json.optLong("clan_id");
		type = json.optInt("clan_type");
		groupName = json.optString("clan_name");
		tdbs = json.optInt("clan_serv_id");
		notice = json.optString("notice");
		synopsis = json.optString("synopsis");
		picUrl = json.optString("pic_url");
		creator = json.optString("creator");
		// creator is read twice, as text for isAdmin and as a number for createUserId. ver and
		// clan_buddy_version are not read from this JSON and stay null.
		createUserId = json.optLong("creator");
		createSimbaId = json.optLong("creator_nbr");
		createName = json.optString("creator_name");
		initPinYin();
	}

	public void parseGroupInfo(Element element) {
		// getAttribute returns an empty string for a missing attribute, so text fields filled here
		// end up empty, not null.
		gid = RegexUtils.getLong(element.getAttribute("clan_id"));
		type = RegexUtils.getInt(element.getAttribute("clan_type"));
		groupName = element.getAttribute("clan_name");
		tdbs = RegexUtils.getInt(element.getAttribute("clan_serv_id"));
		notice = element.getAttribute("notice");
		synopsis = element.getAttribute("synopsis");
		ver = element.getAttribute("clan_ver");
		clan_buddy_version = element.getAttribute("clan_buddy_ver");
		creator = element.getAttribute("creator");
		picUrl = element.getAttribute("pic_url");
		auth_flag = RegexUtils.getInt(element.getAttribute("auth_flag"));
		clan_attribute = RegexUtils.getInt(element.getAttribute("clan_attribute"));
		add_date = RegexUtils.getLong(element.getAttribute("add_date"));
		initPinYin();
	}

	public void parseDiscussion(Element element) {
		parseGroupInfo(element);
		// The element's clan_type is overridden, so a discussion is always stored as type 1.
		type = 1;
	}

	public void parseCreateGroup(Element element) {
		parseGroupInfo(element);
	}

	/** 建群通知 from another device of the user */
	public void parseCreateGroupByD2DMsg(Element element) {
		gid = RegexUtils.getLong(element.getAttribute("tribe_id"));
		groupName = element.getAttribute("tribe_name");
		tdbs = RegexUtils.getInt(element.getAttribute("tribe_serv_id"));
		picUrl = element.getAttribute("pic_url");
		// The message comes from the user's own device, so the current user is taken as creator
		// and isAdmin returns true for this group.
		creator = String.valueOf(GlobalVarData.getInstance().getCurrentUserId());
		type = 0;
		initPinYin();
	}

	public void parseDiscussionByD2DMsg(Element element) {
		gid = RegexUtils.getLong(element.getAttribute("temp_tribe_id"));
		groupName = element.getAttribute("temp_tribe_name");
		tdbs = RegexUtils.getInt(element.getAttribute("tribe_serv_id"));
		creator = String.valueOf(GlobalVarData.getInstance().getCurrentUserId());
		type = 1;
		initPinYin();
	}

	/** 加入群的结果 */
	public void parseJoinGroup(Element element) {
		gid = RegexUtils.getLong(element.getAttribute("tribe_id"));
		groupName = element.getAttribute("tribe_name");
		tdbs = RegexUtils.getInt(element.getAttribute("tribe_serv_id"));
		picUrl = element.getAttribute("pic_url");
		ret = RegexUtils.getInt(element.getAttribute("ret"));
		// A joined group is always a regular group, type 0. ret is kept even when non-zero, so
		// this bean also describes a join that failed.
		type = 0;
		initPinYin();
	}

	public void initPinYin() {
		String[] pinyins = PinYinHelper.getPinYin(groupName);
		pinyin = pinyins[0];
		pinyin2 = pinyins[1];
	}

	/** 是否接收群消息: yes unless the user turned it off (t_groupreceivemsg). */
	public boolean isReceiveMsg() {
		// Any receive value other than 0 reports the group as muted.
		return DaoFactory.getInstance().getGroupReceiveMsgDao().search(gid).receive == 0;
	}

	/** 是否提示群消息 */
	public boolean isPromptMsg() {
		return GroupMsgPromtHelper.isPromtMsg(gid);
	}

	/** 是否群主 */
	public boolean isAdmin() {
		// Compares text, so creator "1005" matches user 1005, while an empty or null creator never
		// matches.
		return String.valueOf(GlobalVarData.getInstance().getCurrentUserId()).equals(creator);
	}

	/** 是否管理员 */
	public boolean isManager() {
		GroupRelationBean relation = DaoFactory.getInstance().getGroupRelarionDao().search(gid, GlobalVarData.getInstance().getCurrentUserId());
		// With no local membership row the result is false; any popedom_flag above 0 counts as a
		// manager.
		return relation != null && relation.popedom_flag > 0;
	}

	public void initMemberCount() {
		// Counts this group's member rows once; later member changes need another call.
		memberCount = DaoFactory.getInstance().getGroupRelarionDao().searchByMemberCount(gid);
	}

	public int getMemberCount() {
		return memberCount;
	}
}
