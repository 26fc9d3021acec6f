/*
 * Declares reactive storage for DepartRelationBean rows that link a user id to a depart id and an
 * enter id. Deletes can target one user, one depart, one enter, or a user within an enter.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.DepartRelationBean;

import java.util.List;

import rx.Observable;

public interface DepartRelationRxDao {
    /**
     * Inserts a whole list and emits the list; the parameter is final.
     */
    Observable<List<DepartRelationBean>> inserts(final List<DepartRelationBean> departRelationList);

    Observable<Void> delete();

    /**
     * deleteOneDepartUser and deleteOneUserOneEnter take the same (userId, enterId) pair and both
     * emit Boolean; only their names differ.
     */
    Observable<Boolean> deleteOneDepartUser(final long userId, final long enterId);

    Observable<Boolean> deleteOneUser(final long userId);

    Observable<Boolean> deleteOneDepart(final long enterId);

    Observable<Boolean> deleteOneEnterRealtion(final long enterId);

    Observable<Boolean> deleteOneUserOneEnter(final long userId, final long enterId);

    Observable<DepartRelationBean> searchDepartRelation(long userId, long departId);

    /**
     * The two-argument overload below adds an entId, so it narrows the lookup to one enterprise.
     */
    Observable<List<DepartRelationBean>> searchDepartRelationsByUserId(long userid);

    Observable<List<DepartRelationBean>> searchDepartRelationsByUserId(long userId, long entId);

    Observable<List<DepartRelationBean>> searchDepartRelationsByDepartId(long departId);

    /**
     * Takes an excludeUserId beside the departId, so a caller can pass its own id to be filtered
     * from the result.
     */
    Observable<List<DepartRelationBean>> filterSearchDepartRelationsByDepartId(long departId, long excludeUserId);

    /**
     * Emits a single Integer count for the departId instead of the rows.
     */
    Observable<Integer> searchDepartRelationCount(long departId);

    /**
     * The userId is passed separately from the bean, so the caller names the user whose relation
     * is updated.
     */
    Observable<Void> updateDepartRelation(DepartRelationBean departRelation, long userId);
}
