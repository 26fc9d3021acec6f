/*
 * Declares reactive storage for TmContactRecordBean rows: single and list insert, a full listing,
 * and deletion of one record.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.TmContactRecordBean;

import java.util.List;

import rx.Observable;

public interface TmContactRecordRxDao {
    Observable<TmContactRecordBean> insert(TmContactRecordBean tmContactRecord);

    /**
     * The list insert emits the list.
     */
    Observable<List<TmContactRecordBean>> insertList(List<TmContactRecordBean> tmContactRecordList);

    Observable<List<TmContactRecordBean>> searchAll();

    /**
     * Deletion takes the whole bean and emits a bean rather than Void or Boolean.
     */
    Observable<TmContactRecordBean> delete(TmContactRecordBean record);


}
