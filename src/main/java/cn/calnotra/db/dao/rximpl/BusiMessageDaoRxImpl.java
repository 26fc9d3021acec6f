/*
 * Adapts the business-message DAO from DaoFactory to RxJava 1. Every method captures its final
 * parameters in a Callable, runs one DAO call inside call(), and passes the Callable to RxBase's
 * wrap for changes or wrapR for lookups. Inserts emit the bean or list that was passed in, updates
 * emit null through Observable<Void>, and deletes and queries emit the DAO's own result. Message
 * identifiers come in three forms: an int busid for searchBusiMessage, a String busid for the
 * update, count and delete calls, and an int row id for deleteById.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.BusiMessageDao;
import cn.calnotra.db.dao.rxdao.BusiMessageRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class BusiMessageDaoRxImpl extends RxBase implements BusiMessageRxDao {
    /**
     * Fetched from the DaoFactory singleton when this object is constructed; all methods share it.
     */
    BusiMessageDao dao  = DaoFactory.getInstance().getBusiMessageDao();

    @Override
    public Observable<List<BusiMessageBean>> inserts(final List<BusiMessageBean> list) {
        // The list is written first and then returned as is, so subscribers see the caller's list
        // instance, not rows read back.
        return wrap(new Callable<List<BusiMessageBean>>() {
            @Override
            public List<BusiMessageBean> call() throws Exception {
                dao.inserts(list);
                return list;
            }
        });
    }

    @Override
    public Observable<Void> updateMsgShow(final String msgType, final int oldstatus, final int newstatus) {
        // Forwards msgType, oldstatus and newstatus to the DAO in that order, then emits null for
        // the Void result.
        return wrap(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dao.updateMsgShow(msgType, oldstatus, newstatus);
                return null;
            }
        });
    }

    @Override
    public Observable<Void> updateMsgShowByBusid(final String busid) {
        return wrap(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dao.updateMsgShowByBusid(busid);
                return null;
            }        
        });
    }

    @Override
    public Observable<Boolean> delete() {
        // The no-argument delete is a different overload from delete(String busid) below; both
        // emit the DAO's Boolean as returned.
        return wrap(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dao.delete();
            }
        });
    }

    @Override
    public Observable<Boolean> deleteByType(final String type) {
        return wrap(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dao.deleteByType(type);
            }
        });
    }

    @Override
    public Observable<BusiMessageBean> insert(final BusiMessageBean notice) {
        return wrap(new Callable<BusiMessageBean>() {
            @Override
            public BusiMessageBean call() throws Exception {
                dao.insert(notice);
                return notice;
            }
        });
    }

    @Override
    public Observable<BusiMessageBean> searchBusiMessage(final int busid) {
        // The busid here is an int, while the update, count and delete methods take it as a
        // String, so callers may need to convert.
        return wrapR(new Callable<BusiMessageBean>() {
            @Override
            public BusiMessageBean call() throws Exception {
                return dao.searchBusiMessage(busid);
            }
        });
    }

    @Override
    public Observable<BusiMessageBean> searchLastMsg() {
        return wrapR(new Callable<BusiMessageBean>() {
            @Override
            public BusiMessageBean call() throws Exception {
                return dao.searchLastMsg();
            }
        });
    }

    @Override
    public Observable<List<BusiMessageBean>> searchByShow(final int show) {
        return wrapR(new Callable<List<BusiMessageBean>>() {
            @Override
            public List<BusiMessageBean> call() throws Exception {
                return dao.searchByShow(show);
            }
        });
    }

    @Override
    public Observable<List<BusiMessageBean>> search(final String msgType) {
        return wrapR(new Callable<List<BusiMessageBean>>() {
            @Override
            public List<BusiMessageBean> call() throws Exception {
                return dao.search(msgType);
            }
        });
    }

    @Override
    public Observable<List<BusiMessageBean>> search(final String msgType, final String enterId) {
        return wrapR(new Callable<List<BusiMessageBean>>() {
            @Override
            public List<BusiMessageBean> call() throws Exception {
                return dao.search(msgType, enterId);
            }
        });
    }

    @Override
    public Observable<List<BusiMessageBean>> searchOther(final String msgType) {
        return wrapR(new Callable<List<BusiMessageBean>>() {
            @Override
            public List<BusiMessageBean> call() throws Exception {
                return dao.searchOther(msgType);
            }
        });
    }

    @Override
    public Observable<Integer> searchUnreadMsgCount(final String busid, final int show) {
        // The count comes from the DAO for the given busid and show value; this wrapper only emits
        // it.
        return wrapR(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dao.searchUnreadMsgCount(busid, show);
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final String busid) {
        return wrap(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dao.delete(busid);
            }
        });
    }

    @Override
    public Observable<Boolean> deleteById(final int id) {
        // Deletes by a numeric id, which is a different key from the String busid used by
        // delete(String).
        return wrap(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dao.deleteById(id);
            }
        });
    }
}
