/*
 * Declares reactive storage for DepartBean rows, addressed by a long depart or enter id or by a
 * parentId, with keyword searches that can be offset, capped and counted.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.DepartBean;

import java.util.List;

import rx.Observable;

public interface DepartRxDao {
    Observable<List<DepartBean>> inserts(List<DepartBean> departs);

    Observable<DepartBean> insert(DepartBean depart);

    Observable<DepartBean> update(DepartBean depart);

    Observable<Boolean> delete();

    /**
     * deleteOneEnter emits Boolean, while deleteOneDepart and deleteOne emit Void.
     */
    Observable<Boolean> deleteOneEnter(long enterId);

    /**
     * The parentId here is an int, while searchDepartByParentId takes a long parentId.
     */
    Observable<Void> deleteOneDepart(long enterId, int parentId);

    Observable<Void> deleteOne(long enterId);

    Observable<DepartBean> searchDepart(long departid);

    Observable<List<DepartBean>> searchDepartByParentId(long parentId);

    Observable<List<DepartBean>> searchByKey(String key);

    /**
     * The start offset comes before maxSize in the three-argument overload below.
     */
    Observable<List<DepartBean>> searchByKey(String key, int start);

    Observable<List<DepartBean>> searchByKey(String key, int start, int maxSize);

    /**
     * Gives the match count for the key, for use with the offset-based searchByKey overloads.
     */
    Observable<Integer> searchCountByKey(String key);
}
