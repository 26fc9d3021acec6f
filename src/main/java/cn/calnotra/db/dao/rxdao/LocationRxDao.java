/*
 * Declares reactive storage for LocationMsgBodyBean records, inserted whole and read back by a
 * String id.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.LocationMsgBodyBean;

import rx.Observable;

public interface LocationRxDao {
    Observable<LocationMsgBodyBean> insert(LocationMsgBodyBean location);

    Observable<LocationMsgBodyBean> search(String id);
}
