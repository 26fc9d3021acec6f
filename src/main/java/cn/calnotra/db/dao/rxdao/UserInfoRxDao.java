/*
 * Declares reactive storage for UserInfoBean rows, with batch writes, lookup by user id, simba
 * number or keyword, and deletes by one id or a set of ids. Keyword search comes in several
 * overloads, with offset bounds, a page number, a user-id filter or no limit.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.UserInfoBean;

import java.util.List;
import java.util.Set;

import rx.Observable;

public interface UserInfoRxDao {

    /**
     * The two batch inserts, insertOrReplaceUsers and insertOrIgnoreUsers, share the same List
     * parameter and result type, so only the name selects one.
     */
    Observable<List<UserInfoBean>> insertOrReplaceUsers(List<UserInfoBean> userinfo);

    Observable<UserInfoBean> insert(UserInfoBean userInfo);

    Observable<List<UserInfoBean>> insertOrIgnoreUsers(List<UserInfoBean> userInfos);

    Observable<UserInfoBean> update(UserInfoBean userInfo);

    Observable<List<UserInfoBean>> searchAllByASC_alphalet();

    /**
     * deleteUnitUser() takes no id and emits Void, while deleteUnitUser(long) emits Boolean.
     */
    Observable<Void> deleteUnitUser();

    Observable<Integer> getUserTotal();

    /**
     * A Set holds each id at most once, so duplicate ids collapse before the call.
     */
    Observable<Boolean> deleteByUserIds(Set<Long> userIds);

    Observable<UserInfoBean> searchByUserId(long userId);

    Observable<UserInfoBean> searchBySimbaNum(long simbaNum);

    /**
     * deleteUnitUser(long) and deleteByUserId share the same signature shape, so only the name
     * tells them apart.
     */
    Observable<Boolean> deleteUnitUser(final long useid);

    Observable<Boolean> deleteByUserId(final long useid);

    Observable<UserInfoBean> searchByKeyAndUserId(String keyword, long useid);

    /**
     * Takes min and max bounds after the keyword.
     */
    Observable<List<UserInfoBean>> searchUserByKey(String keyword, int min, int max);

    /**
     * Emits the match count for a keyword, for use with the bounded or paged searchUserByKey
     * overloads.
     */
    Observable<Integer> searchUserCountByKey(String keyword);

    /**
     * Takes a pageNo but no page size argument.
     */
    Observable<List<UserInfoBean>> searchUserByKey(String keyword, int pageNo);

    Observable<List<UserInfoBean>> searchUserByKeyFilteUserid(String keyword, long userId);

    /**
     * Takes only a maxSize, with no keyword or id.
     */
    Observable<List<UserInfoBean>> randomSearch(int maxSize);

    Observable<List<UserInfoBean>> searchUserByKey(String keyword);
}
