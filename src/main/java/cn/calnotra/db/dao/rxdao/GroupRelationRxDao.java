/*
 * Declares reactive storage for GroupRelationBean rows that pair a group id with a user. Reads
 * fetch one pairing, all members of a group, all groups of a user, or counts.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.GroupRelationBean;

import java.util.List;

import rx.Observable;

public interface GroupRelationRxDao {
    Observable<GroupRelationBean> insert(GroupRelationBean groupRelation);

    Observable<List<GroupRelationBean>> inserts(List<GroupRelationBean> groupRelations);

    Observable<Void> delete();

    /**
     * Finds one pairing by gid and userId; searchBySimbaId does the same with a simbaId in place
     * of the userId.
     */
    Observable<GroupRelationBean> search(long gid, long userId);

    Observable<Void> update(GroupRelationBean groupRelation);

    Observable<List<GroupRelationBean>> searchByGid(long gid);

    /**
     * Emits a single Integer count for the gid instead of the member rows.
     */
    Observable<Integer> searchByMemberCount(long gid);

    Observable<List<GroupRelationBean>> searchByUserid(long userid);

    Observable<Void> deleteByGid(long gid);

    Observable<Void> deleteByUserId(long userId);

    /**
     * This overload deletes one pairing, while deleteByGid and deleteByUserId each remove by a
     * single key.
     */
    Observable<Void> delete(long gid, long userId);

    Observable<GroupRelationBean> searchBySimbaId(long gid, long simbaId);

    /**
     * The gid is an int here, while the other methods take a long gid.
     */
    Observable<List<GroupRelationBean>> searchAllMember(int gid);

    /**
     * Takes the caller's own id as myId beside the gid.
     */
    Observable<List<GroupRelationBean>> filterSearchByGid(long gid, long myId);

    /**
     * Takes an int first and an array of user ids and emits one Integer; a long[] lets callers
     * pass many ids in one call.
     */
    Observable<Integer> searchGroupByUserids(int first, long[] users);
}
