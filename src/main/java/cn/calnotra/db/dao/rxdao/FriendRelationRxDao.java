/*
 * Declares reactive storage for FriendRelationBean rows, looked up by bind mobile number, by user
 * id or by a long fgId.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.FriendRelationBean;

import java.util.List;

import rx.Observable;

public interface FriendRelationRxDao {
    Observable<List<FriendRelationBean>> searchAll();

    Observable<FriendRelationBean> searchByBindMobi(final String addFriendBindMobi);

    Observable<FriendRelationBean> searchByUserId(final long userId);

    /**
     * Emits every relation that has the given fgId, rather than a single relation.
     */
    Observable<List<FriendRelationBean>> search(final long fgId);

    Observable<List<FriendRelationBean>> inserts(List<FriendRelationBean> friendRelations);

    Observable<FriendRelationBean> insert(FriendRelationBean friendRelation);

    Observable<Void> delete();

    Observable<Void> deleteByUserId(long userId);

    /**
     * Three update variants take (userId, fgID), (userId, alias, fgID) and, under a separate name,
     * (userId, fgID) again; alias is a long.
     */
    Observable<Void> updateFriendRelation(long userId, long fgID);

    Observable<Void> updateFriendRelation(long userId, long alias, long fgID);

    /**
     * Shares its parameter list with the two-argument updateFriendRelation, so only the method
     * name selects between them.
     */
    Observable<Void> updateFriendRelationFgid(long userId, long fgID);
}
