package cn.calnotra.manager;

import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.db.DaoFactory;

/**
 * 好友
 */
public class FriendManager {

	/** Whether the user is in one of the user's friend groups. */
	public static boolean isFriend(long userid) {
		FriendRelationBean relation = DaoFactory.getInstance().getFriendRelationDao().searchByUserId(userid);
		return relation != null && relation.userid == userid && userid != 0;
	}
}
