/*
 * Declares reactive storage for ChatMsgKeyInterval rows, keyed by an int msgType, an int fromId
 * and an int toId.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.ChatMsgKeyInterval;

import java.util.List;

import rx.Observable;

public interface ChatMsgKeyIntervalRxDao {
    Observable<ChatMsgKeyInterval> insert(ChatMsgKeyInterval chatMsgKeyInterval);
    
    /**
     * searchRecord and searchAll take the same three keys; searchRecord emits one interval and
     * searchAll emits a List.
     */
    Observable<ChatMsgKeyInterval> searchRecord(int msgType, int fromId, int toId);

    Observable<List<ChatMsgKeyInterval>> searchAll(int msgType, int fromId, int toId);

    Observable<Void> delete(int msgType,int fromId,int toId);

}
