/*
 * Presents the chat-contact DAO from DaoFactory as RxJava 1 Observables. Each method puts one DAO
 * call inside a Callable and passes it to RxBase's wrap for inserts, deletes and updates, or to
 * wrapR for searches and counts. Contacts are addressed either by a whole ChatContactBean or by
 * the triple of sessionid, ccuserid and contact type. Both update methods emit the DAO's Integer
 * result rather than the bean.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.ChatContactDao;
import cn.calnotra.db.dao.rxdao.ChatContactRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class ChatContactRxDaoImpl extends RxBase implements ChatContactRxDao {

    /**
     * Taken from the DaoFactory singleton when the object is built and reused by every method.
     */
    ChatContactDao dao = DaoFactory.getInstance().getChatContactDao();

    @Override
    public Observable<ChatContactBean> insert(final ChatContactBean contact) {
        // Emits the same contact object after dao.insert returns.
        return wrap(new Callable<ChatContactBean>() {
            @Override
            public ChatContactBean call() throws Exception {
                dao.insert(contact);
                return contact;
            }
        });
    }

    @Override
    public Observable<List<ChatContactBean>> searchContact() {
        // searchContact() with no arguments emits a list, whereas the three-key overload emits a
        // single bean.
        return wrapR(new Callable<List<ChatContactBean>>() {
            @Override
            public List<ChatContactBean> call() throws Exception {
                return dao.searchContact();
            }
        });
    }

    @Override
    public Observable<List<ChatContactBean>> searchContactByContactType(final int contactType) {
        return wrapR(new Callable<List<ChatContactBean>>() {
            @Override
            public List<ChatContactBean> call() throws Exception {
                return dao.searchContactByContactType(contactType);
            }
        });
    }

    @Override
    public Observable<Void> deleteAllContact() {
        return wrap(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dao.deleteAllContact();
                return null;
            }
        });
    }

    @Override
    public Observable<Void> deleteContact(final ChatContactBean contact) {
        // This overload removes by bean; the one below takes the identifying triple directly.
        return wrap(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dao.deleteContact(contact);
                return null;
            }
        });
    }

    @Override
    public Observable<Void> deleteContact(final long sessionid, final long ccuserid, final int contacttype) {
        // The three keys are forwarded in the order sessionid, ccuserid, contacttype, which the
        // searchContact overload below also uses.
        return wrap(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dao.deleteContact(sessionid, ccuserid, contacttype);
                return null;
            }
        });
    }

    @Override
    public Observable<ChatContactBean> searchContact(final long sessionid, final long ccuserid, final int contacttype) {
        return wrapR(new Callable<ChatContactBean>() {
            @Override
            public ChatContactBean call() throws Exception {
                return dao.searchContact(sessionid, ccuserid, contacttype);
            }
        });
    }

    @Override
    public Observable<Integer> getSetTopCount() {
        // Emits the DAO's set-top count as an Integer; no filtering happens here.
        return wrapR(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dao.getSetTopCount();
            }
        });
    }

    @Override
    public Observable<List<ChatContactBean>> searchChatContact() {
        return wrapR(new Callable<List<ChatContactBean>>() {
            @Override
            public List<ChatContactBean> call() throws Exception {
                return dao.searchChatContact();
            }
        });
    }

    @Override
    public Observable<Integer> updateChatContact(final ChatContactBean contact) {
        // Returns the DAO's Integer unchanged rather than the contact passed in.
        return wrap(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dao.updateChatContact(contact);
            }

        });
    }

    @Override
    public Observable<Integer> updateChatContactByMsgStatus(final ChatContactBean contact) {
        // Has the same shape as updateChatContact but calls the DAO's msg-status variant.
        return wrap(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dao.updateChatContactByMsgStatus(contact);
            }
        });
    }
}
