/*
 * Declares reactive storage for GroupReceiveMsgBean rows, inserted whole and read back by a long
 * messageId.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.GroupReceiveMsgBean;

import rx.Observable;

public interface GroupReceiveMsgRxDao {
    Observable<GroupReceiveMsgBean> insert(GroupReceiveMsgBean groupReceiveMsg);

    Observable<GroupReceiveMsgBean> search(long messageId);
}
