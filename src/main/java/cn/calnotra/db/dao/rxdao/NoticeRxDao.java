/*
 * Declares reactive storage for NoticeBean rows: single and batch insert, listing, the latest
 * notice, and lookup or delete by an int id.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.NoticeBean;

import java.util.List;

import rx.Observable;

public interface NoticeRxDao {
    Observable<NoticeBean> insert(NoticeBean notice);

    Observable<List<NoticeBean>> inserts(List<NoticeBean> notices);

    Observable<List<NoticeBean>> search();

    /**
     * The no-argument delete and delete(int id) both emit Boolean; only the id argument selects
     * the single-row form.
     */
    Observable<Boolean> delete();

    Observable<NoticeBean> searchLastMsg();

    Observable<NoticeBean> searchNotice(int id);

    Observable<Boolean> delete(int id);
}
