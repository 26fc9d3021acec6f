/*
 * Declares reactive storage for UserImageBean records: single or batch insert, and lookup of one
 * image bean by a long userId.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.UserImageBean;

import java.util.List;

import rx.Observable;

public interface UserImageRxDao {
    Observable<UserImageBean> insert(UserImageBean userImage);

    Observable<List<UserImageBean>> inserts(List<UserImageBean> userImages);

    Observable<UserImageBean> search(long userId);
}
