/*
 * Defines storage for UserInfoBean rows held per user id and enter id, so a user id lookup returns
 * a list. It covers inserts and lookups by user, by user and enter pair, by phone or by keyword.
 * It also covers paged keyword search within a dept id, totals, update and deletes.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.UserInfoBean;

import java.util.List;

/**
 * dao for userinfo
 * 
 */
public interface UnitUserInfoDao {

    public void insert ( UserInfoBean aUserInfo );

    public List<UserInfoBean> searchByUserId ( long userId );

    public UserInfoBean searchByUserIdAndEnterId ( long userId, long enterId );

    public List<UserInfoBean> searchByUserSimba ( long useSimba );

    public List<UserInfoBean> searchAll ();

    public List<UserInfoBean> searchByPhoneNum ( String key );

    public void update ( UserInfoBean userinfo );

    public boolean deleteOne ( long eid );

    /**
     * The one-argument deleteOne takes an enter id, while this one takes a user id and enter id
     * pair.
     */
    public boolean deleteOne ( long uid, long eid );

    public boolean deleteOneEnterAllUser ( long enterId );

    public void delete ();

    public List<UserInfoBean> searchUserByKey ( String key );

    public List<UserInfoBean> searchUserByKeyFilteUserid ( String key, long uId );

    public UserInfoBean searchUserByKeyAndUserid ( String key, long uId );

    public int getUserTotal ();

    /**
     * limitStart and limitCount page the keyword matches inside one dept id, and
     * searchUserCountByKeyAndEnterId takes the same key and dept id for the total.
     */
    public List<UserInfoBean> searchUserByKeyAndEnterId ( String key, long deptId, int limitStart, int limitCount );

    public int searchUserCountByKeyAndEnterId ( String key, long deptId );

    public void insertOrReplaceUser ( List<UserInfoBean> aUserinfo );

    public UserInfoBean searchByUserSimbaidAndEnterid ( long userid, long enterid );

}
