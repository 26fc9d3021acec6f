/*
 * Defines storage for SysMsgBean records keyed by a String makeID. It covers insert, single
 * lookups, paged listing from a start number, a type filter and a count. It also covers status or
 * time updates and deletes.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.SysMsgBean;

import java.util.List;

public interface SysMessageDao {

    public void insert ( SysMsgBean aSysMsgBean );

    public void delete ( String makeID );

    public SysMsgBean searchSingle ( int msgType, int status );

    public SysMsgBean search ( String makeID );

    public List<SysMsgBean> search ();

    public List<SysMsgBean> search ( int startNum, int total );

    public List<SysMsgBean> searchByType ( int msgType );

    public int searchCount();

    /**
     * 更新的状态
     * 
     * @param makeId
     * @param status
     * @return
     */
    public int update ( String makeId, int status );

    /**
     * Differs from the status update only by taking a long time instead of an int status; both
     * return an int.
     */
    public int update ( String makeId, long time );

    public void updeateShow ();

    public SysMsgBean searchLastMsg ();

    public void deleteAll ();

}
