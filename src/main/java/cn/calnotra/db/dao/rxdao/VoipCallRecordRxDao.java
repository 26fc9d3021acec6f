package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.VoipCallRecord;

import rx.Observable;

/**
 * Observable-returning DAO for VoipCallRecord; delete is keyed by a session id string.
 */
public interface VoipCallRecordRxDao {
    Observable<VoipCallRecord> insert(VoipCallRecord record);

    Observable<VoipCallRecord> update(VoipCallRecord record);

    Observable<String> delete(String sessionid);

    Observable<Void> deleteAll();
}
