/*
 * Defines storage for GroupRelationBean membership rows tying user ids to a group id. It covers
 * single and batch inserts, lookups by group, user or both, and member counts. It also covers
 * update and deletes by group, user, pair or all rows.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.GroupRelationBean;

import java.util.List;

public interface GroupRelationDao {

    public List<GroupRelationBean> searchByGid ( long groupID );

    /**
     * 群组，部门筛选时使用
     * 
     * @param deptId
     * @param groupId
     * @return
     */
    public List<GroupRelationBean> filterSearchByGid ( long deptId, long groupId );

    /**
     * Returns the single membership row for one group id and user id pair.
     */
    public GroupRelationBean search ( long groupId, long userId );

    public void insert ( GroupRelationBean aGroupRelationBean );

    public void deleteByGid ( long groupID );

    public void deleteByUserId ( long userId );

    public void delete ();

    public void delete ( long groupid, long userId );

    public void update ( GroupRelationBean relation );

    public List<GroupRelationBean> searchByUserid ( long subUserId );

    public List<GroupRelationBean> searchAllMember ( int type );

    public GroupRelationBean searchBySimbaId ( long departId, long simbaId );

    /**
     * Returns a count for one id, whereas searchAllMember lists rows across a given int type.
     */
    public int searchByMemberCount ( long departId );

    public void inserts ( List<GroupRelationBean> members );

    /**
     * 获取回话群成员个数
     * 
     * @param count
     *            传过来的个数
     * @param subUserIds
     *            回话成员的id list
     * @return
     */
    public int searchGroupByUserids ( int count, long subUserIds[] );
}
