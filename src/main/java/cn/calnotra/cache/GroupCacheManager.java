package cn.calnotra.cache;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.db.DaoFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群组缓存: groups by id, filled from t_group on a miss.
 */
public class GroupCacheManager {

	private static final GroupCacheManager instance = new GroupCacheManager();

	private final Map<Long, GroupBean> groups = new ConcurrentHashMap<Long, GroupBean>();

	public static GroupCacheManager getInstance() {
		return instance;
	}

	/** null when the group is not stored */
	public GroupBean getGroup(long gid) {
		GroupBean group = groups.get(gid);
		if (group == null) {
			group = DaoFactory.getInstance().getGroupDao().searchById(gid);
			if (group == null || group.gid == 0) {
				return null;
			}
			groups.put(gid, group);
		}
		return group;
	}

	public void put(GroupBean group) {
		if (group != null && group.gid != 0) {
			groups.put(group.gid, group);
		}
	}

	/** Forgets the group; the next getGroup reads it again. */
	public void clearByGid(long gid) {
		groups.remove(gid);
	}
}
