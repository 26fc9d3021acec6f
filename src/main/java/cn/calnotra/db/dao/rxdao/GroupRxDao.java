/*
 * Declares reactive storage for GroupBean rows, looked up by long gid or int type, with keyword
 * searches that can be capped, offset, filtered by roleType and counted.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.GroupBean;

import java.util.List;

import rx.Observable;

public interface GroupRxDao {
    Observable<GroupBean> insert(GroupBean group);

    Observable<List<GroupBean>> inserts(List<GroupBean> groups);

    Observable<List<GroupBean>> searchAll();

    /**
     * In these overloads size comes before start, so searchByKey(key, 20, 40) passes size 20 and
     * start 40.
     */
    Observable<List<GroupBean>> searchByKey(String key, int size);

    Observable<List<GroupBean>> searchByKey(String key, int size, int start);

    Observable<List<GroupBean>> searchByKey(String key);

    Observable<GroupBean> searchById(long gid);

    Observable<GroupBean> update(GroupBean group);

    Observable<Void> delete();

    Observable<Void> deleteByGid(long gid);

    /**
     * Adds an int roleType before size and start, and uses the same size-then-start order as the
     * overloads above.
     */
    Observable<List<GroupBean>> searchByKey(String key, int roleType, int size, int start);

    /**
     * Counts matches for the same key and roleType pair that the four-argument searchByKey takes.
     */
    Observable<Integer> sarchCountByKey(String key, int roleType);

    Observable<List<GroupBean>> searchByType(int type);
}
