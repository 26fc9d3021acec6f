/*
 * Implements ChatMsgKeyIntervalRxDao with four methods that each return null directly. None of
 * them calls a DAO or RxBase's wrap or wrapR, so callers receive null rather than an Observable.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.ChatMsgKeyInterval;
import cn.calnotra.db.dao.rxdao.ChatMsgKeyIntervalRxDao;

import java.util.List;

import rx.Observable;

public class ChatMsgKeyIntervalRxDaoImpl extends RxBase implements ChatMsgKeyIntervalRxDao {

    @Override
    public Observable<ChatMsgKeyInterval> insert(ChatMsgKeyInterval keyInterval) {
        return null;
    }

    @Override
    public Observable<List<ChatMsgKeyInterval>> searchAll(int sessionid, int ccuserid, int chattype) {
        return null;
    }

    @Override
    public Observable<ChatMsgKeyInterval> searchRecord(int sessionid, int ccuserid, int chattype) {
        return null;
    }

    @Override
    public Observable<Void> delete(int sessionid, int ccuserid, int contacttype) {
        return null;
    }
}
