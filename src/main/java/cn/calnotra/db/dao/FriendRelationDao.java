/*
 * Defines storage for FriendRelationBean records tying a user id to a friend group id: inserts,
 * lookups by group, user or bound mobile, group changes and deletes.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.FriendRelationBean;

import java.util.List;

public interface FriendRelationDao {

    public void insert ( FriendRelationBean aFriend );

    public List<FriendRelationBean> search ( long fgId );

    public FriendRelationBean searchByBindMobi ( String bindMobi );

    public List<FriendRelationBean> searchAll ();

    public void deleteByUserId ( long userId );

    public void delete ();

    public void updateFriendRelationFgid ( long fgid, long userid );

    public FriendRelationBean searchByUserId ( long userId );

    /**
     * Two overloads share this name; this one also takes the old group id, the next one takes a
     * long named comment.
     */
    public void updateFriendRelation ( long fgId, long userId, long fgIdOld );

    public void updateFriendRelation ( long comment, long userId );

    public void inserts ( List<FriendRelationBean> frs );
}
