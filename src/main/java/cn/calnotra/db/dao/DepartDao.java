/*
 * Defines storage for DepartBean records: lookup by id or parent id, keyword search with an
 * optional offset and count plus its total, single and batch inserts, update and deletes.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.DepartBean;

import java.util.List;

public interface DepartDao {

    public void insert ( DepartBean aDepartBean );

    public DepartBean searchDepart ( long bid );

    /**
     * Lists the children of one parent id, so a department tree can be read one level per call.
     */
    public List<DepartBean> searchDepartByParentId ( long pbid );

    public List<DepartBean> searchByKey ( String key );

    public List<DepartBean> searchByKey ( String key, int start );

    public List<DepartBean> searchByKey ( String key, int start, int count );

    public int searchCountByKey ( String key );

    public boolean delete ();

    public boolean deleteOneEnter ( long enterId );

    public void update ( DepartBean depart );

    public void deleteOneDepart ( long enterId, int did );

    public void deleteOne ( long enterId );

    void inserts ( List<DepartBean> departs );
}
