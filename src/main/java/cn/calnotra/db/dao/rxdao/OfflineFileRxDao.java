/*
 * Declares reactive storage for OfflineFileBean records, inserted whole and read back by a String
 * fileuuid.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.OfflineFileBean;

import rx.Observable;

public interface OfflineFileRxDao {
    Observable<OfflineFileBean> insert(OfflineFileBean offlineFile);

    Observable<OfflineFileBean> search(String fileuuid);
}
