/*
 * Declares reactive storage for ChatMsgKeyBean rows, looked up by a fromId, toId and chatType
 * triple, or listed in full or by fromType.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.ChatMsgKeyBean;

import java.util.List;

import rx.Observable;

public interface ChatMsgKeyRxDao {
    Observable<ChatMsgKeyBean> insert(ChatMsgKeyBean chatMsgKeyBean);

    /**
     * Both ids are long and chatType is an int.
     */
    Observable<ChatMsgKeyBean> search(long fromId,long toId,int chatType);

    Observable<List<ChatMsgKeyBean>> searchAll();

    Observable<List<ChatMsgKeyBean>> searchAll(int fromType);
}
