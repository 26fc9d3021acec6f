/*
 * Declares reactive storage for BusiMessageBean records, mostly keyed by a String busiType plus an
 * int show flag or an int id. Reads emit single beans, lists or counts, and writes emit Boolean or
 * Void.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.BusiMessageBean;

import java.util.List;

import rx.Observable;

public interface BusiMessageRxDao {
    Observable<BusiMessageBean> insert(BusiMessageBean busiMessage);

    /**
     * The batch insert emits a List of BusiMessageBean, while the single insert emits one bean.
     */
    Observable<List<BusiMessageBean>> inserts(List<BusiMessageBean> busiMessages);

    Observable<Boolean> delete();

    Observable<Boolean> deleteByType(String busiType);

    Observable<List<BusiMessageBean>> search(String busiType);

    /**
     * The show argument narrows the unread count within the given busiType, and the result is a
     * single Integer rather than the messages themselves.
     */
    Observable<Integer> searchUnreadMsgCount(String busiType,int show);

    Observable<BusiMessageBean> searchLastMsg();

    Observable<List<BusiMessageBean>> searchOther(String busiType);

    Observable<BusiMessageBean> searchBusiMessage(int id);

    /**
     * This update selects the row by busiType and int id, then applies the show value; it emits
     * Void, so callers can only observe completion.
     */
    Observable<Void> updateMsgShow(String busiType, int show, int id);

    Observable<Void> updateMsgShowByBusid(String busiType);

    Observable<List<BusiMessageBean>> searchByShow(int show);

    /**
     * This overload of delete differs from the no-argument delete() only by taking a busiType, and
     * it emits a Boolean.
     */
    Observable<Boolean> delete(String busiType);

    /**
     * A second String, createTime, joins busiType as a search argument; both parameters are
     * Strings, so argument order matters.
     */
    Observable<List<BusiMessageBean>> search(String busiType, String createTime);

    Observable<Boolean> deleteById(int id);

}
