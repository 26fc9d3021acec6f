/*
 * Defines storage for FriendGroupBean records keyed by an int group id: single and batch inserts,
 * full listing, lookup by name, a name change by id, and deletes.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.FriendGroupBean;

import java.util.List;

public interface FriendGroupDao {

    public void insert ( FriendGroupBean aFriendGroupBean );

    public List<FriendGroupBean> search ();

    public FriendGroupBean searchFriendGroupByName ( String friendGroupName );

    public void deleteByFgid ( int fgid );

    public void updateFriendGroup ( int fgId, String fGName );

    public void delete ();

    public void inserts ( List<FriendGroupBean> fgs );
}
