/*
 * Defines storage for ChatContactBean records, addressed either as a whole bean or by the triple
 * of user id, contact id and int type. It covers insert, lists filtered by user or by contact
 * type, an int count from getSetTopCount, updates and deletes.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.ChatContactBean;

import java.util.List;

public interface ChatContactDao {

    public void insert ( ChatContactBean aChatContact );

    public List<ChatContactBean> searchContact ();

    /**
     * The single-row lookup uses the same user id, contact id and type triple that the
     * three-argument deleteContact takes.
     */
    public ChatContactBean searchContact ( long userid, long contactid, int type );

    public List<ChatContactBean> searchChatContact ();

    public List<ChatContactBean> searchContactByCcuserid ( long ccUserId );

    public List<ChatContactBean> searchContactByContactType ( int contactType );

    public void deleteAllContact ();

    public void deleteContactByCcuserid ( long ccUserId );

    public void deleteContact ( ChatContactBean contact );

    public void deleteContact ( long ccUserId, long contactId, int type );

    public int getSetTopCount ();

    /**
     * 修改最近联系人
     * 
     * @param chatContactBean
     */
    public int updateChatContact ( ChatContactBean chatContactBean );

    /**
     * 修改最近联系人消息状态
     * 
     * @param chatContactBean
     */
    public int updateChatContactByMsgStatus ( ChatContactBean chatContactBean );
}
