package cn.calnotra.data;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.SharePrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 群组和讨论组: the user's groups (type 0) and discussions (type 1), kept in memory.
 */
public class GroupData {

	private static final GroupData instance = new GroupData();

	private List<GroupBean> groups = new ArrayList<GroupBean>();

	private List<GroupBean> discussions = new ArrayList<GroupBean>();

	/** Groups whose member list was asked for and has not come yet. */
	private final Set<Long> sendGetGroupMember = new HashSet<Long>();

	public static GroupData getInstance() {
		return instance;
	}

	public synchronized void initGroupData() {
		groups = DaoFactory.getInstance().getGroupDao().searchByType(0);
	}

	public synchronized void initDiscussionData() {
		discussions = DaoFactory.getInstance().getGroupDao().searchByType(1);
	}

	public synchronized List<GroupBean> getDiscussions() {
		return new ArrayList<GroupBean>(discussions);
	}

	/** null when there is no such discussion */
	public synchronized GroupBean getDiscussion(long gid) {
		for (GroupBean group : discussions) {
			if (group.gid == gid) {
				return group;
			}
		}
		return null;
	}

	/** The discussion whose members are exactly these users, 0 if there is none. */
	public long hasGroupMember(long[] userids) {
		return DaoFactory.getInstance().getGroupRelarionDao().searchGroupByUserids(userids.length, userids);
	}

	/** 群列表的版本, for asking the server only for what changed */
	public String getClanInfoVer() {
		return SharePrefs.get(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentUserId() + "_clanInfoVer", "");
	}

	public void setClanInfoVer(String clanInfoVer) {
		SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentUserId() + "_clanInfoVer", clanInfoVer);
	}

	public synchronized void removeSendGetGroupMember(long gid) {
		sendGetGroupMember.remove(gid);
	}
}
