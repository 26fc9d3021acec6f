/*
 * Declares reactive storage for FriendGroupBean rows, looked up by name and renamed or deleted by
 * an int id.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.FriendGroupBean;

import java.util.List;

import rx.Observable;

public interface FriendGroupRxDao {
    Observable<FriendGroupBean> insert(FriendGroupBean friendGroup);

    Observable<List<FriendGroupBean>> inserts(List<FriendGroupBean> friendGroups);

    Observable<Void> delete();

    Observable<List<FriendGroupBean>> search();

    Observable<FriendGroupBean> searchFriendGroupByName(String name);

    /**
     * Takes the int id of the group and the new name; it emits Void, so only completion signals
     * success.
     */
    Observable<Void> updateFriendGroup(int id,String newName);

    Observable<Void> deleteByFgid(int id);
}
