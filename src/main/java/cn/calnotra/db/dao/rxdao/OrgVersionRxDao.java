/*
 * Declares reactive storage for OrgVersionBean rows, one per long entId, with insert, update,
 * lookup and deletion.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.OrgVersionBean;

import java.util.List;

import rx.Observable;

public interface OrgVersionRxDao {
    Observable<OrgVersionBean> insert(OrgVersionBean orgVersion);

    Observable<List<OrgVersionBean>> searchAll();

    Observable<OrgVersionBean> search(long entId);

    /**
     * The update emits the OrgVersionBean, while the deletes emit Void.
     */
    Observable<OrgVersionBean> update(OrgVersionBean orgVersion);

    Observable<Void> delete(long entId);

    Observable<Void> deleteAll();
}
