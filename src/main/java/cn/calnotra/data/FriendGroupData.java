package cn.calnotra.data;

import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.DaoFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友分组: the friend groups with their friends, kept in memory.
 */
public class FriendGroupData {

	private static final FriendGroupData instance = new FriendGroupData();

	private List<FriendGroupBean> friendGroups = new ArrayList<FriendGroupBean>();

	public static FriendGroupData getInstance() {
		return instance;
	}

	/** Reads the groups and the friends in each from the database. */
	public synchronized void initFriendNodesByDB() {
		List<FriendGroupBean> list = DaoFactory.getInstance().getFriendGroupDao().search();
		for (FriendGroupBean group : list) {
			group.friendRelations = DaoFactory.getInstance().getFriendRelationDao().search(group.fgId);
		}
		friendGroups = list;
	}

	/** Puts every friend's user info into the user cache. */
	public synchronized void initFriendDataByDB() {
		for (FriendGroupBean group : friendGroups) {
			for (FriendRelationBean relation : group.friendRelations) {
				UserCacheManager.getInstance().getUserInfoByUserId(relation.userid);
			}
		}
	}

	/** The online state of the user's devices changed: the groups are read again. */
	public void refreshMyDrvice() {
		initFriendNodesByDB();
	}

	public synchronized List<FriendGroupBean> getFriendGroups() {
		return new ArrayList<FriendGroupBean>(friendGroups);
	}

	/** null when there is no such group */
	public synchronized FriendGroupBean getFriendGroupByFgid(int fgid) {
		for (FriendGroupBean group : friendGroups) {
			if (group.fgId == fgid) {
				return group;
			}
		}
		return null;
	}
}
