/*
 * Defines storage for PurviewInfo values from the thrift vo package: insert, lookup by type,
 * account id and num, listing, and deletes of one or all.
 */
package cn.calnotra.db.dao;

import cn.calnotra.service.thrift.vo.PurviewInfo;

import java.util.List;

public interface PurviewInfoDao {

    public void insert ( PurviewInfo aPurviewInfo );

    public PurviewInfo search ( String type, long accountId, String num );
    
    public List<PurviewInfo> serachAll();
    
    public void deleteAll();
    
    public void delete ( PurviewInfo aPurviewInfo );
}
