/*
 * Builds the set of department ids a user belongs to plus all their ancestors: each public method
 * loads the user's relations through the DAO, skips department id 0, adds each remaining id and
 * walks up its parent chain through the department cache into the same set.
 */
package cn.calnotra.presenter;

import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.db.DaoFactory;

import java.util.HashSet;
import java.util.List;

public class DepartRelationHelper {


	//登录用户加入的是所有单位的部门
	public static HashSet<Long> getDepartTree(long userid)
	{
		HashSet<Long> set = new HashSet<Long>();
		List<DepartRelationBean> list = DaoFactory.getInstance().getDepartRelationDao().searchDepartRelationsByUserId(userid);
		if (list != null) {
			for (DepartRelationBean dr : list)
			{
				if (dr.departId != 0){
					set.add(dr.departId);
					getParentDepart(set,dr.departId);
				}
			}
		}
		return set;
	}

	//登录用户加入的是其中一个单位的部门
	public static HashSet<Long> getDepartTreeFromOneEnt (long enterId, long userid)
	{
		HashSet<Long> set = new HashSet<Long>();
		List<DepartRelationBean> list = DaoFactory.getInstance().getDepartRelationDao().searchDepartRelationsByUserId(enterId, userid);
		if (list != null) {
			for (DepartRelationBean dr : list)
			{
				if (dr.departId != 0)
				{
					set.add(dr.departId);
					getParentDepart(set, dr.departId);
				}
			}
		}
		return set;
	}

	/*
	递归函数，找当前部门的父部门
	 */
	private static void getParentDepart(HashSet<Long> set,long departid)
	{
		if(departid != 0)
		{
			DepartBean departBean = DepartCacheManager.getInstance().getDepart(departid);
			if ( departBean != null )
			{
				if(departBean.parentDepartId !=0)
					set.add(departBean.parentDepartId);

				getParentDepart(set, departBean.parentDepartId);
			}
		}

	}
}
