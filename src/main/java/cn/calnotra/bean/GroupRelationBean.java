package cn.calnotra.bean;

import cn.calnotra.util.RegexUtils;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 群成员: one row of t_grouprelation.
 */
public class GroupRelationBean implements Serializable {

	public long gid;

	public long userid;

	/** 用户号 */
	public long nbr;

	public String username;

	public int sex;

	/** 0 群组, 1 讨论组 */
	public int groupType;

	/** 成员权限, 0 普通成员 */
	public int popedom_flag;

	public String person_label;

	public GroupRelationBean() {
	}

	/** A member record of the IM server's group member list. */
	public GroupRelationBean(Element element) {
		gid = RegexUtils.getLong(element.getAttribute("clan_id"));
		userid = RegexUtils.getLong(element.getAttribute("user_id"));
		nbr = RegexUtils.getLong(element.getAttribute("nbr"));
		username = element.getAttribute("username");
		sex = RegexUtils.getInt(element.getAttribute("sex"));
		popedom_flag = RegexUtils.getInt(element.getAttribute("popedom_flag"));
		person_label = element.getAttribute("person_label");
	}
}
