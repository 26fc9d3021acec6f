/*
 * Defines storage for CompanyBean records keyed by a long id. It covers lookups and keyword search
 * with an optional start offset and count, plus a matching total. It also covers insert, update
 * and deletes of one or all rows.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.CompanyBean;

import java.util.List;

public interface CompanyDao {

    public List<CompanyBean> searchAll ();

    public CompanyBean search ( long clanid );

    public CompanyBean searchByClanid ( long clanid );

    public List<CompanyBean> searchByKey ( String key );

    public List<CompanyBean> searchByKey ( String key, int start );

    public List<CompanyBean> searchByKey ( String key, int start, int count );

    /**
     * Takes the same key as the paged searchByKey overloads, giving the total those pages are
     * drawn from.
     */
    public int searchCountByKey ( String key );

    public void update ( CompanyBean aCompany );

    public void insert ( CompanyBean aCompany );

    public boolean delete ();

    public boolean delete ( long enterId );

    public CompanyBean searchFirstCompany ();
}
