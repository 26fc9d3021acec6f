/*
 * Declares reactive storage for PushMessageBean records, where the String pushType selects which
 * latest message to read or which messages to delete.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.PushMessageBean;

import rx.Observable;

public interface PushMessageRxDao {
    Observable<PushMessageBean> insert(PushMessageBean pushMessage);

    Observable<PushMessageBean> searchLastMsg(String pushType);

    Observable<Void> delete(String pushType);
}
