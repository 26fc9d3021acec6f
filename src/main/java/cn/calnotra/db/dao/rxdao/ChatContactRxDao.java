/*
 * Declares reactive storage for ChatContactBean rows, addressed either by a bean or by an
 * owner/user id, a contact id and an int contactType. Updates emit an Integer, and deletes emit
 * Void.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.ChatContactBean;

import java.util.List;

import rx.Observable;

public interface ChatContactRxDao {
    Observable<Void> deleteAllContact();

    Observable<Void> deleteContact(ChatContactBean chatContact);

    /**
     * This overload deletes by the three keys directly, so callers need no bean; userId, contactId
     * and contactType must be given in that order.
     */
    Observable<Void> deleteContact(long userId,long contactId,int contactType);

    Observable<ChatContactBean> insert(ChatContactBean chatContact);

    Observable<Integer> updateChatContact(ChatContactBean chatContact);

    /**
     * This update shares its bean parameter and Integer result with updateChatContact; only the
     * method name tells the two apart.
     */
    Observable<Integer> updateChatContactByMsgStatus(ChatContactBean chatContact);

    Observable<List<ChatContactBean>> searchContact();

    Observable<List<ChatContactBean>> searchContactByContactType(int contactType);

    Observable<List<ChatContactBean>> searchChatContact();

    /**
     * This lookup uses the same three-part key shape as the deleteContact overload: two long ids
     * followed by an int type.
     */
    Observable<ChatContactBean> searchContact(long ownerId, long fromId, int contactType);

    /**
     * Emits a single Integer count rather than a list of contacts.
     */
    Observable<Integer> getSetTopCount();
}
