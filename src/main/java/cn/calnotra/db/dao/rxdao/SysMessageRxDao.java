/*
 * Declares reactive storage for SysMsgBean rows, addressed by a String msgId or by an int eventId
 * and sub_event, with paging, counting and read or solve time updates.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.SysMsgBean;

import java.util.List;

import rx.Observable;

public interface SysMessageRxDao {
    Observable<SysMsgBean> insert(SysMsgBean sysMsg);

    Observable<List<SysMsgBean>> search();

    /**
     * Paged form of search(): pageNo comes before pageSize.
     */
    Observable<List<SysMsgBean>> search(int pageNo, int pageSize);

    Observable<List<SysMsgBean>> searchByType(int type);

    Observable<SysMsgBean> search(String msgId);

    Observable<SysMsgBean> searchSingle(int eventId, int sub_event);

    Observable<SysMsgBean> searchLastMsg();

    /**
     * Emits a String rather than Void or Boolean.
     */
    Observable<String> delete(String msgId);

    Observable<Void> deleteAll();

    /**
     * The two update overloads differ only in the type of the second argument: update(id, 5L)
     * selects this long readTime form, and update(id, 5) selects the int solveTime form.
     */
    Observable<Integer> update(String msgId, long readTime);

    Observable<Integer> update(String msgId, int solveTime);

    Observable<Void> updeateShow();

    /**
     * Emits a single Integer count.
     */
    Observable<Integer> searchCount();
}
