package cn.calnotra.manager;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;

/**
 * 群组的本地数据
 */
public class GroupManager {

	/** Stores the group (or discussion) and refreshes the cached group lists. */
	public static void saveGroupInfo(GroupBean group) {
		DaoFactory.getInstance().getGroupDao().insert(group);
		GroupCacheManager.getInstance().put(group);
		if (group.type == 1) {
			GroupData.getInstance().initDiscussionData();
		} else {
			GroupData.getInstance().initGroupData();
		}
	}
}
