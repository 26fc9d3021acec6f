/*
 * Defines storage for UserInfoBean rows where a user id lookup yields one bean. It covers insert,
 * update, and three batch writes for replace, ignore and public-info modes. It also covers lookups
 * by id, phone, keyword or simba number, paged keyword search, random picks and deletes.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.UserInfoBean;

import java.util.List;
import java.util.Set;

/**
 * dao for userinfo
 * 
 */
public interface UserInfoDao {

    public void insert ( UserInfoBean aUserInfo );

    public UserInfoBean searchByUserId ( long userId );

    /**
     * 搜索所有单位用户
     * 
     * @param userId
     * @return
     */
    public UserInfoBean searchByKeyAndUserId ( String userId, long enterId );

    public List<UserInfoBean> searchByPhoneNum ( String key );

    public void update ( UserInfoBean aUserinfo );

    public boolean deleteUnitUser ( long eid );

    public void deleteUnitUser ();

    public List<UserInfoBean> searchUserByKey ( String key );

    public List<UserInfoBean> searchUserByKeyFilteUserid ( String key, long uId );

    public List<UserInfoBean> searchAllByASC_alphalet ();

    void insertOrReplaceUsers ( List<UserInfoBean> users );

    void insertOrIgnoreUsers ( List<UserInfoBean> users );

    public int getUserTotal ();

    /**
     * The key search has three forms, all matches, from start, or from start with a count, and
     * searchUserCountByKey gives the total for the same key.
     */
    public List<UserInfoBean> searchUserByKey ( String key, int start, int count );

    public List<UserInfoBean> searchUserByKey ( String key, int start );

    public int searchUserCountByKey ( String key );

    public List<UserInfoBean> randomSearch ( int count );

    /**
     * Takes a Set of ids, so one call cannot carry the same id twice.
     */
    public boolean deleteByUserIds ( Set<Long> ids );

    void insertOrUpdateUserPublicInfo ( List<UserInfoBean> users );

    public boolean deleteByUserId ( long userId );

    public UserInfoBean searchBySimbaNum ( long simbaNum );
}
