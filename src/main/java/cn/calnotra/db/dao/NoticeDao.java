/*
 * Defines storage for NoticeBean records keyed by an int notice id: listing, lookup, the last
 * message, single and batch inserts, and deletes of one or all.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.NoticeBean;

import java.util.List;

public interface NoticeDao {

    public List<NoticeBean> search ();

    public NoticeBean searchNotice ( int nId );

    public NoticeBean searchLastMsg ();

    public void insert ( NoticeBean aNoticeBean );

    public boolean delete ( int noticeId );

    public boolean delete ();

    void inserts ( List<NoticeBean> pushMsgs );
}
