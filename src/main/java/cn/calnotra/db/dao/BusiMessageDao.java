/*
 * Defines storage for BusiMessageBean records, which are keyed by an int id and grouped by a
 * String pubId. It covers single and batch inserts and reads by pubId, message type or show flag.
 * It also covers unread counts, show-flag updates and deletes.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.BusiMessageBean;

import java.util.List;

public interface BusiMessageDao {

    public void insert ( BusiMessageBean msg );

    public List<BusiMessageBean> searchAll ();

    public BusiMessageBean searchBusiMessage ( int Id );

    public BusiMessageBean searchLastMsg ();

    public List<BusiMessageBean> search ( String pubId );

    public List<BusiMessageBean> search ( String pubId, String msgType );

    public List<BusiMessageBean> searchByShow ( int isShow );

    /**
     * Here the message type is an int, while the two-argument search takes it as a String.
     */
    public void updateMsgShow ( String pubId, int msgType, int isShow );

    public void updateMsgShowByBusid ( String pubId );

    public List<BusiMessageBean> searchFuncNumber ( String pubId );

    public List<BusiMessageBean> searchPubNumber ( String pubId );

    public List<BusiMessageBean> searchOther ( String pubId );

    public void inserts ( List<BusiMessageBean> msgs );

    /**
     * Returns a count rather than rows, for one pubId and the given unread type.
     */
    public int searchUnreadMsgCount ( String pubId, int msgUnreadType );

    public boolean deleteById ( int Id );

    public boolean delete ();

    public boolean delete ( String busiId );

    public boolean deleteByType ( String busiType );

}
