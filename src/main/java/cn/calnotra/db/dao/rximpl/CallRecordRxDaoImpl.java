/*
 * Wraps the call-record DAO from DaoFactory in RxJava 1 Observables, with one blocking DAO call
 * per Callable. The Callable goes to wrap when the call changes data and to wrapR when it reads.
 * Inserts emit the argument object itself, searches emit the DAO's list, and the three deletes
 * emit the DAO's Boolean.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.CallRecordBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.CallRecordDao;
import cn.calnotra.db.dao.rxdao.CallRecordRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class CallRecordRxDaoImpl extends RxBase implements CallRecordRxDao {
    /**
     * Looked up from the DaoFactory singleton once per instance, at field initialisation.
     */
    CallRecordDao dao = DaoFactory.getInstance().getCallRecordDao();

    @Override
    public Observable<List<CallRecordBean>> inserts(final List<CallRecordBean> list) {
        return wrap(new Callable<List<CallRecordBean>>() {
            @Override
            public List<CallRecordBean> call() throws Exception {
                dao.inserts(list);
                return list;
            }
        });
    }

    @Override
    public Observable<CallRecordBean> insert(final CallRecordBean bean) {
        // The emitted object is bean itself, not a copy read back from storage.
        return wrap(new Callable<CallRecordBean>() {
            @Override
            public CallRecordBean call() throws Exception {
                dao.insert(bean);
                return bean;
            }
        });
    }

    @Override
    public Observable<List<CallRecordBean>> searchByCallType(final String call_type) {
        // call_type is forwarded verbatim as a String filter.
        return wrapR(new Callable<List<CallRecordBean>>() {
            @Override
            public List<CallRecordBean> call() throws Exception {
                return dao.searchByCallType(call_type);
            }
        });
    }

    @Override
    public Observable<List<CallRecordBean>> searchByNumber(final String number) {
        return wrapR(new Callable<List<CallRecordBean>>() {
            @Override
            public List<CallRecordBean> call() throws Exception {
                return dao.searchByNumber(number);
            }
        });
    }

    @Override
    public Observable<List<CallRecordBean>> searchByNumbers(final List<String> lst_numbers) {
        // The whole number list goes to one DAO call, so matching across the numbers is done by
        // the DAO, not element by element here.
        return wrapR(new Callable<List<CallRecordBean>>() {
            @Override
            public List<CallRecordBean> call() throws Exception {
                return dao.searchByNumbers(lst_numbers);
            }
        });
    }

    @Override
    public Observable<List<CallRecordBean>> searchAll() {
        return wrapR(new Callable<List<CallRecordBean>>() {
            @Override
            public List<CallRecordBean> call() throws Exception {
                return dao.searchAll();
            }
        });
    }

    @Override
    public Observable<Boolean> delete() {
        // delete() takes no filter, unlike deleteByNumber and deleteById, and forwards the DAO's
        // Boolean unchanged.
        return wrap(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dao.delete();
            }
        });
    }

    @Override
    public Observable<Boolean> deleteByNumber(final String phone_number) {
        return wrap(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dao.deleteByNumber(phone_number);
            }
        });
    }

    @Override
    public Observable<Boolean> deleteById(final String id) {
        // The record id is a String here and is passed through as given.
        return wrap(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dao.deleteById(id);
            }
        });
    }
}
