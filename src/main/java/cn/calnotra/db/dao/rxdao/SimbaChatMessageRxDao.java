/*
 * Declares reactive storage for SimbaChatMessage rows, mostly keyed by the caller's id, the other
 * party's id and an int chatType. Reads cover paged history, latest messages, counts and image
 * URLs, and writes cover send status and show flags. Rows are addressed by an int id for status
 * updates and by a String msgId for lookup and delete.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.SimbaChatMessage;

import java.util.List;

import rx.Observable;

public interface SimbaChatMessageRxDao {
    Observable<SimbaChatMessage> insert(SimbaChatMessage imMessage);

    Observable<List<SimbaChatMessage>> inserts(List<SimbaChatMessage> imMessages);

    /**
     * Paged read over one conversation: page and size both come after chatType, so argument order
     * sets the page.
     */
    Observable<List<SimbaChatMessage>> search(long myId,long membersId,int chatType,int page,int size);

    /**
     * Removes by myId and chatType alone, with no peer id, unlike most reads here.
     */
    Observable<Void> delete(long myId, int chatType);

    Observable<SimbaChatMessage> updateMsg(SimbaChatMessage chatMessage);

    /**
     * Uses the numeric row id, not the String msgId that delete and searchByMsgid take.
     */
    Observable<Void> updateMsgSendStatus(int id, int status);

    Observable<Void> delete(String msgId);

    Observable<SimbaChatMessage> searchByMsgid(String msgId);

    /**
     * searchLastSingleMsg has the same parameters and result type, so only the method name chooses
     * between them.
     */
    Observable<SimbaChatMessage> searchLastMsg(long myId, long toId, int chatType);

    Observable<SimbaChatMessage> searchLastSingleMsg(long myId, long toId, int chatType);

    Observable<List<SimbaChatMessage>> searchByShow(int show);

    Observable<Void> updateMsgIsShow(long myId, long toId, int chatType);

    /**
     * Emits an Integer count for the conversation.
     */
    Observable<Integer> searchCountByLast(long myId, long toId, int chatType);

    Observable<Void> updateAudioMsgIsShow(long myId, long toId, int chatType);

    Observable<Boolean> deleteAllChatRecords();

    Observable<Integer> searchCount(long myId, long toId, int chatType);

    Observable<Void> deleteEmptyVideoMsg();

    /**
     * Emits a String[] rather than message beans; maxSize is passed after chatType.
     */
    Observable<String[]> searchImageUrlMsgType(long myId, long toId, int chatType, int maxSize);

    /**
     * Has the same (int id, int status) shape as updateMsgSendStatus.
     */
    Observable<Void> updateImageMsgSendStatus(int id, int status);

    Observable<Integer> searchCountByMsgType(long myId, long toId, int chatType, int maxSize);

    /**
     * This overload adds maxSize and count to the three-key search and emits a List, while the
     * three-argument form emits one message.
     */
    Observable<List<SimbaChatMessage>> searchLastMsg(long myId, long toId, int chatType, int maxSize, int count);

    /**
     * Looks up one message in a conversation by its String msgId.
     */
    Observable<SimbaChatMessage> search(long myId, long toId, int chatType, String msgId);

    /**
     * This overload uses activeType, activeId and a long time instead of chatType and msgId.
     */
    Observable<SimbaChatMessage> search(long fromId, long toId, int activeType, String activeId, long time);

    Observable<Void> updateAllMsgIsShow();
}
