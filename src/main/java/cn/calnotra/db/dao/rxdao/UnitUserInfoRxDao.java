/*
 * Declares reactive storage for UserInfoBean rows scoped to units, where the same user id can
 * appear under several enter ids. Lookups go by user id, simba id, phone number or keyword.
 * Keyword search can be paged and counted within one enterprise.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.UserInfoBean;

import java.util.List;

import rx.Observable;

public interface UnitUserInfoRxDao {
    Observable<UserInfoBean> insert(UserInfoBean userInfo);

    /**
     * Takes and emits a list of UserInfoBean.
     */
    Observable<List<UserInfoBean>> insertOrReplaceUser(List<UserInfoBean> userinfo);

    Observable<Void> delete();

    Observable<Integer> getUserTotal();

    Observable<List<UserInfoBean>> searchUserByKey(String keyword);

    /**
     * Paged keyword search inside one enterprise: pageNo comes before pageSize, and
     * searchUserCountByKeyAndEnterId takes the same keyword and entId for the total.
     */
    Observable<List<UserInfoBean>> searchUserByKeyAndEnterId(String keyword, long entId, int pageNo, int pageSize);

    Observable<Integer> searchUserCountByKeyAndEnterId(String keyword, long entId);

    Observable<UserInfoBean> update(UserInfoBean userInfo);

    /**
     * searchByUserId emits a List, since one user id can match several rows, while
     * searchByUserIdAndEnterId narrows that to one bean.
     */
    Observable<List<UserInfoBean>> searchByUserId(long userId);

    Observable<UserInfoBean> searchByUserIdAndEnterId(long userId, long enterId);

    Observable<List<UserInfoBean>> searchAll();

    /**
     * deleteOne(userId) removes by user id alone; the two-argument overload also matches the
     * enterId.
     */
    Observable<Boolean> deleteOne(long userId);

    Observable<Boolean> deleteOne(long userId, long enterId);

    Observable<UserInfoBean> searchByUserSimbaidAndEnterid(long userSimbaid, long enterId);

    /**
     * As with the user id lookups, the simba id alone yields a List, and adding enterId yields one
     * bean.
     */
    Observable<List<UserInfoBean>> searchByUserSimba(long userSimbaid);


    /**
     * Emits a single UserInfoBean for a keyword and a userid.
     */
    Observable<UserInfoBean> searchUserByKeyAndUserid(String keyword, long userid);

    Observable<List<UserInfoBean>> searchByPhoneNum(String phoneNum);

    /**
     * Removes by enterId alone, with no user id.
     */
    Observable<Boolean> deleteOneEnterAllUser(long enterId);

    /**
     * Takes a userid beside the keyword.
     */
    Observable<List<UserInfoBean>> searchUserByKeyFilteUserid(String keyword, long userid);
}
