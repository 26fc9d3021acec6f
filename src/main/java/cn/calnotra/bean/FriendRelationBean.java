package cn.calnotra.bean;

import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.util.RegexUtils;

import org.w3c.dom.Element;

/**
 * 好友关系: which friend group a friend is in (t_friendrelation).
 */
public class FriendRelationBean {

	public long userid;

	public int fgid;

	/** 备注 */
	public String memo;

	public String mobile;

	/** 加好友的结果, 0 成功 */
	public int ret;

	public FriendRelationBean() {
	}

	/** The relation part of a friend record of the IM server. */
	public FriendRelationBean(Element element) {
		userid = RegexUtils.getLong(element.getAttribute("user_id"));
		fgid = RegexUtils.getInt(element.getAttribute("group_id"));
		memo = element.getAttribute("memo");
		mobile = element.getAttribute("mobile");
	}

	/** 加好友的结果 */
	public void parseAddFriendResultXml(Element element) {
		userid = UserCacheManager.getInstance().getUserIdBySimbaId(RegexUtils.getLong(element.getAttribute("buddy_id")));
		fgid = RegexUtils.getInt(element.getAttribute("group_id"));
		ret = RegexUtils.getInt(element.getAttribute("ret"));
	}
}
