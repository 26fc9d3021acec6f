/*
 * Defines storage for ChatMsgKeyBean records: insert, lookup of one record by user id, contact id
 * and type, and listing of all records or of one contact type.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.ChatMsgKeyBean;

import java.util.List;

public interface ChatMsgKeyDao {

    public void insert ( ChatMsgKeyBean msgKey );

    public ChatMsgKeyBean search ( long userId, long contactId, int type );

    public List<ChatMsgKeyBean> searchAll ();

    public List<ChatMsgKeyBean> searchAll ( int contactType );
}
