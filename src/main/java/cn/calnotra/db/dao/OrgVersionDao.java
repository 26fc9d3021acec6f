/*
 * Defines storage for OrgVersionBean records looked up by enter id: insert, update, listing, and
 * deletes by enter id or of all rows.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.OrgVersionBean;

import java.util.List;

public interface OrgVersionDao {

    public void insert ( OrgVersionBean aOrgVersionBean );

    public void update ( OrgVersionBean aOrgVersionBean );

    public List<OrgVersionBean> searchAll ();

    public void delete ( long enterId );

    public OrgVersionBean search ( long enterId );

    public void deleteAll ();
}
