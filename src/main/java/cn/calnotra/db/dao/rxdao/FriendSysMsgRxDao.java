/*
 * Declares reactive storage for FriendSysMsg rows, addressed by a String id or by a fromId, toId,
 * type and msgTime combination.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.FriendSysMsg;

import rx.Observable;

public interface FriendSysMsgRxDao {
    /**
     * The parameter is named groupSysMsg but is typed FriendSysMsg.
     */
    Observable<FriendSysMsg> insert(FriendSysMsg groupSysMsg);

    Observable<FriendSysMsg> search(String id);

    Observable<FriendSysMsg> search(final long fromId, final long toId, final int type, final long msgTime);

    /**
     * The two update overloads both set status for fromId, toId and type; this one also takes
     * msgTime, and the other omits it.
     */
    Observable<Void> update(final long fromId, final long toId, final int status, final int type, final long msgTime);

    /**
     * status comes before type in both update overloads, and both are int, so swapping them
     * compiles without error.
     */
    Observable<Void> update(final long fromId, final long toId, final int status ,final int type);

    Observable<Void> delete(final String id);

    Observable<Void> deleteAll();
}
