package cn.calnotra.bean;

import cn.calnotra.util.RegexUtils;

import java.util.List;

import org.w3c.dom.Element;

/**
 * 好友分组: one row of t_friendgroup.
 */
public class FriendGroupBean {

	public int fgId;

	public String groupName;

	/** 分组里的好友 */
	public List<FriendRelationBean> friendRelations;

	public FriendGroupBean() {
	}

	/** The group part of a friend record of the IM server. */
	public FriendGroupBean(Element element) {
		initFriendGroup(element);
	}

	public void initFriendGroup(Element element) {
		fgId = RegexUtils.getInt(element.getAttribute("group_id"));
		groupName = element.getAttribute("group_name");
	}

	public void initModifyName(Element element) {
		initFriendGroup(element);
	}
}
