/*
 * Defines storage for DepartRelationBean rows linking user ids to department ids under an enter
 * id. It covers batch insert, lookups by department, user or both, and filtered lookups. It also
 * covers counts and deletes scoped to a user, a department, an enter id or all rows.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.DepartRelationBean;

import java.util.List;

public interface DepartRelationDao {

    public void inserts ( List<DepartRelationBean> departRelations );

    public DepartRelationBean searchDepartRelation ( long dpId, long uId );

    public List<DepartRelationBean> searchDepartRelationsByUserId ( long userId );

    public List<DepartRelationBean> searchDepartRelationsByDepartId ( long dpId );

    public boolean deleteOneDepartUser ( long dpId, long uId );

    public boolean deleteOneUserOneEnter ( long dpId, long eId );

    public boolean deleteOneEnterRealtion ( long eId );

    public boolean deleteOneDepart ( long did );

    public boolean deleteOneUser ( long uid );

    /**
     * Receives enterId_old separately from the bean, so the previous enter id reaches the update
     * alongside the bean's new values.
     */
    public void updateDepartRelation ( DepartRelationBean departRelationBean, long enterId_old );

    public List<DepartRelationBean> filterSearchDepartRelationsByDepartId ( long deptId, long enterId );

    public void delete ();

    public int searchDepartRelationCount ( long enterId );

    public List<DepartRelationBean> searchDepartRelationsByUserId ( long uId, long enterId );
}
