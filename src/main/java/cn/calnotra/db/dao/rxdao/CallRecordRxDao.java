/*
 * Declares reactive storage for CallRecordBean rows, with searches by call number, a list of
 * numbers or a call type, and deletes by number or id.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.CallRecordBean;

import java.util.List;

import rx.Observable;

public interface CallRecordRxDao {

    Observable<CallRecordBean> insert(CallRecordBean callRecord);

    Observable<List<CallRecordBean>> inserts(List<CallRecordBean> callRecords);

    Observable<Boolean> delete();

    Observable<List<CallRecordBean>> searchAll();

    Observable<List<CallRecordBean>> searchByNumber(String callnumber);

    /**
     * This search takes a whole List of numbers, so one subscription covers many numbers instead
     * of one call per number.
     */
    Observable<List<CallRecordBean>> searchByNumbers(List<String> callnumbers);

    Observable<List<CallRecordBean>> searchByCallType(String callType);

    Observable<Boolean> deleteByNumber(String callnumber);

    /**
     * The id is a String here, not a numeric type.
     */
    Observable<Boolean> deleteById(String id);
}
