/*
 * Parses group-related XML replies whose root, found by the inherited getRecordNode, holds record
 * elements, and applies them to caches, preferences and the database. parseGroupMember replaces
 * the stored member relations for every gid it sees, then inserts the new relations and users
 * inside one RxUtils.syncExec block and clears that group's cache. The info and discussion parsers
 * save each record they read, while the quit and create parsers only read. Where several records
 * appear, the info, discussion, quit and create parsers return the last one's value.
 */
package cn.calnotra.im.parsexml;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.rximpl.RxUtils;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GroupXmlParseUtil extends XmlParseBase {

	private static final String TAG = null;

	/**
	 * Returns the gid of the first record, or 0 when there is no root, no children or no record
	 * element.
	 */
	public static long parseGroupMember(String str) {
		Element rootElement = getRecordNode(str);

		long gid = 0;
		ArrayList<GroupRelationBean> groupRelations = new ArrayList<GroupRelationBean>();
		ArrayList<UserInfoBean> users = new ArrayList<UserInfoBean>();
		HashSet<Long> gids = new HashSet<Long>();
		GroupBean group = null;
		if (rootElement != null) {
			if (rootElement.hasChildNodes()) {
				NodeList nodes = rootElement.getChildNodes();
				int i = 0, len = nodes.getLength();

				while (i < len) {
					Node childNode = nodes.item(i++);
					if (childNode.getNodeType() == Node.ELEMENT_NODE && childNode.getNodeName().equals("record")) {
						Element nodeChild = (Element) childNode;
						GroupRelationBean groupRelation = new GroupRelationBean(nodeChild);
						groupRelations.add(groupRelation);
						gids.add(groupRelation.gid);
						// The first record fixes gid; later records with other gids are still
						// stored but do not change it.
						if (gid == 0) {
							gid = groupRelation.gid;
						}
						if (group == null) {
							// The cache lookup is retried on each record while it misses, always
							// with the first gid.
							group = GroupCacheManager.getInstance().getGroup(gid);
						}
						if(group != null) {
							// Every relation takes the type of the first record's group, when that
							// group is cached.
							groupRelation.groupType = group.type;
						}

						//userinfo
						UserInfoBean user = new UserInfoBean();
						user.parseGroupRelation(nodeChild);
						users.add(user);
					}
				}
				final long tempGid = gid;
				// Old relations are deleted for every gid seen before the new ones are inserted,
				// so the stored membership is replaced, not merged.
				for (long gidTemp : gids) {
					DaoFactory.getInstance().getGroupRelarionDao().deleteByGid(gidTemp);
				}

				// The version is stored under the key "<current user id>_<gid>", for example
				// "100_42" for user 100 and group 42. It is saved only when the group was cached
				// with a nonzero gid.
				if(group != null && group.gid != 0) {
					//set ver share save , 获取群成员成功
					//group.ver is the verison of group
					SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentUserId()
							+ "_" + gid, group.ver);
				}

				// The pending-request mark is cleared, the new rows are inserted and the cache is
				// dropped together in this block, after the deletes above.
				RxUtils.syncExec(new Callable() {

					@Override
					public Object call() throws Exception {
						GroupData.getInstance().removeSendGetGroupMember(tempGid);
						DaoFactory.getInstance().getGroupRelarionDao().inserts(groupRelations);
						DaoFactory.getInstance().getUserInfoDao().insertOrIgnoreUsers(users);

						GroupCacheManager.getInstance().clearByGid(tempGid);
						return null;
					}
				});
			} else {
				gid = 0;
			}
		}
		return gid;
	}

	/**
	 * Each record is parsed, put in the memory cache and saved, so every record is stored. Only
	 * the last one is returned, or null when none is found.
	 */
	public static GroupBean parseGroupInfo(String str) {
		GroupBean group = null;
		Element rootElement = getRecordNode(str);
		if (rootElement != null && rootElement.hasChildNodes()) {
			NodeList nodes = rootElement.getChildNodes();
			int i = 0, len = nodes.getLength();
			while (i < len) {
				Node childNode = nodes.item(i++);
				if (childNode.getNodeType() == Node.ELEMENT_NODE && childNode.getNodeName().equals("record")) {
					Element nodeChild = (Element) childNode;
					group = new GroupBean();
					group.parseGroupInfo(nodeChild);

					//add mem cache
					GroupCacheManager.getInstance().put(group);
					GroupManager.saveGroupInfo(group);
				}
			}
		}
		return group;
	}

	public static GroupBean parseCreateDiscussionInfo(String str) {
		GroupBean group = null;
		Element rootElement = getRecordNode(str);
		if (rootElement != null && rootElement.hasChildNodes()) {
			NodeList nodes = rootElement.getChildNodes();
			int i = 0, len = nodes.getLength();
			while (i < len) {
				Node childNode = nodes.item(i++);
				if (childNode.getNodeType() == Node.ELEMENT_NODE && childNode.getNodeName().equals("record")) {
					Element nodeChild = (Element) childNode;
					group = new GroupBean();
					// The record is read in discussion form and saved; unlike parseGroupInfo,
					// nothing is put in the memory cache here.
					group.parseDiscussion(nodeChild);
					GroupManager.saveGroupInfo(group);
				}
			}
		}
		return group;
	}

	public static int parseQuitGroup(String str) {
		int gid = 0;
		Element rootElement = getRecordNode(str);
		if (rootElement != null && rootElement.hasChildNodes()) {
			NodeList nodes = rootElement.getChildNodes();
			int i = 0, len = nodes.getLength();
			while (i < len) {
				Node childNode = nodes.item(i++);

				if (childNode.getNodeType() == Node.ELEMENT_NODE && childNode.getNodeName().equals("record")) {
					Element nodeChild = (Element) childNode;
					// tribe_id is read as an int; with several records, the last one wins.
					gid = RegexUtils.getInt(nodeChild.getAttribute("tribe_id"));
				}
			}
		}
		return gid;
	}

	/**
	 * Only builds a GroupBean from the record; nothing is cached or saved here.
	 */
	public static GroupBean parseCreateGroup(String str) {
		GroupBean group = null;
		Element rootElement = getRecordNode(str);
		if (rootElement != null && rootElement.hasChildNodes()) {
			NodeList nodes = rootElement.getChildNodes();
			int i = 0, len = nodes.getLength();
			while (i < len) {
				Node childNode = nodes.item(i++);
				if (childNode.getNodeType() == Node.ELEMENT_NODE && childNode.getNodeName().equals("record")) {
					Element nodeChild = (Element) childNode;
					group = new GroupBean();
					group.parseCreateGroup(nodeChild);
				}
			}
		}
		return group;
	}
}
