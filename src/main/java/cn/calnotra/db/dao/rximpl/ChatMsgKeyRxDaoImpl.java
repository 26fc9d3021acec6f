/*
 * Exposes the chat message key DAO from DaoFactory as RxJava 1 Observables. Each DAO call is put
 * in a Callable and passed to wrap for the insert, or to wrapR for the three lookups.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.ChatMsgKeyBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.ChatMsgKeyDao;
import cn.calnotra.db.dao.rxdao.ChatMsgKeyRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class ChatMsgKeyRxDaoImpl extends RxBase implements ChatMsgKeyRxDao {

    /**
     * Obtained once per instance from the DaoFactory singleton.
     */
    ChatMsgKeyDao dao = DaoFactory.getInstance().getChatMsgKeyDao();

    @Override
    public Observable<ChatMsgKeyBean> insert(final ChatMsgKeyBean key) {
        // Emits the key object it was given once dao.insert has run.
        return wrap(new Callable<ChatMsgKeyBean>() {
            @Override
            public ChatMsgKeyBean call() throws Exception {
                dao.insert(key);
                return key;
            }
        });
    }

    @Override
    public Observable<ChatMsgKeyBean> search(final long sessionid, final long ccuserid, final int chattype) {
        // The three arguments are forwarded unchanged to dao.search, and its single result is
        // emitted.
        return wrapR(new Callable<ChatMsgKeyBean>() {
            @Override
            public ChatMsgKeyBean call() throws Exception {
                return dao.search(sessionid, ccuserid, chattype);
            }
        });
    }

    @Override
    public Observable<List<ChatMsgKeyBean>> searchAll(final int chattype) {
        // This searchAll overload narrows by chattype; the one below passes no filter.
        return wrapR(new Callable<List<ChatMsgKeyBean>>() {
            @Override
            public List<ChatMsgKeyBean> call() throws Exception {
                return dao.searchAll(chattype);
            }
        });
    }

    @Override
    public Observable<List<ChatMsgKeyBean>> searchAll() {
        return wrapR(new Callable<List<ChatMsgKeyBean>>() {
            @Override
            public List<ChatMsgKeyBean> call() throws Exception {
                return dao.searchAll();
            }
        });
    }
}
