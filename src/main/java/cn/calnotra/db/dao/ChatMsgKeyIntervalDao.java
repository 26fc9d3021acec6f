/*
 * Defines storage for ChatMsgKeyInterval records keyed by int user id, contact id and type, where
 * one key can yield a single record or a list.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.ChatMsgKeyInterval;

import java.util.List;

public interface ChatMsgKeyIntervalDao {

    public void insert ( ChatMsgKeyInterval aChatMsgKeyInterval );

    public ChatMsgKeyInterval searchRecord ( int userId, int contactId, int type );

    public List<ChatMsgKeyInterval> searchAll ( int userId, int contactId, int type );

    public void delete ( int userId, int contactId, int type );
}
