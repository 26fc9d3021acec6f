/*
 * Builds the rows under one department id from the database: first a row of type 1 for each child
 * department, then one blank separator row when there are both children and members, then a row of
 * type 2 for each member relation, named from the user cache.
 */
package cn.calnotra.activitys.org.constructor;

import cn.calnotra.activitys.org.bean.NewDepartSubNodeItem;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.DaoFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows under a department (or a company's root): its sub-departments, a separator, then its
 * members.
 */
public class DepartSubNodeConstructor {

	public static List<NewDepartSubNodeItem> buildDepartSubNodes(long departid) {
		List<NewDepartSubNodeItem> nodes = new ArrayList<NewDepartSubNodeItem>();
		for (DepartBean depart : DaoFactory.getInstance().getDepartDao().searchDepartByParentId(departid)) {
			NewDepartSubNodeItem item = new NewDepartSubNodeItem();
			item.type = 1;
			item.departid = depart.departId;
			item.name = depart.departName;
			nodes.add(item);
		}
		List<DepartRelationBean> relations = DaoFactory.getInstance().getDepartRelationDao().searchDepartRelationsByDepartId(departid);
		// The separator appears only between two non-empty groups; its fields keep their defaults,
		// so its type is 0.
		if (!nodes.isEmpty() && !relations.isEmpty()) {
			nodes.add(new NewDepartSubNodeItem());
		}
		for (DepartRelationBean relation : relations) {
			UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(relation.userid);
			NewDepartSubNodeItem item = new NewDepartSubNodeItem();
			item.type = 2;
			item.departid = departid;
			item.userid = relation.userid;
			// A member missing from the user cache still gets a row, with an empty name.
			item.name = user == null ? "" : user.getUnitNickName();
			nodes.add(item);
		}
		return nodes;
	}
}
