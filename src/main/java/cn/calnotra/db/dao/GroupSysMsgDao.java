package cn.calnotra.db.dao;

import cn.calnotra.bean.GroupSysMsg;

import java.util.List;

/**
 * discription:The dao of GroupSysMsg.
 */
public interface GroupSysMsgDao {

    /**
     * discription:delete all GroupSysMsgs.
     */
    void deleteAll ();

    /**
     * discription:delete a GroupSysMsg.
     */
    void deleteSingle ( String makeId );

    /**
     * discription:search all GroupSysMsgs.
     * 
     * @return the collection of GroupSysMsgs.
     */
    List<GroupSysMsg> getAll ();

    /**
     * discription:insert GroupSysMsg to DB.
     * 
     * @param msg
     *            the GroupSysMsg.
     */
    void insert ( GroupSysMsg msg );

    /**
     * discription:search GroupSysMsg from DB.
     * 
     * @param gId
     *            the group id of sender.
     * @param fId
     *            the friend id of sender.
     * @param type
     *            the type of msg sent to the gId.
     * @param subType
     *            the subtype of msg sent to the gId.
     * @param time
     *            the time of msg sent to the gId.
     * @return GroupSysMsg
     */
    GroupSysMsg search ( long gId, long fId, int type, long time, int subType );

    /**
     * discription:search GroupSysMsg from DB by makeId.
     * 
     * @param makeId
     *            the make id of the msg sent to the gId.
     * @return GroupSysMsg.
     */
    GroupSysMsg search ( String makeId );

    /**
     * discription:search the GroupSysMsg.
     * 
     * @param gId
     *            the group id of sender.
     * @param fId
     *            the friend id of sender.
     * @param type
     *            the type of msg sent to the gId.
     * @return GroupSysMsg.
     */
    GroupSysMsg searchNoTime ( long gId, long fId, int type );

    /**
     * discription:update the status of GroupSysMsg.
     * 
     * @param makeId
     *            the make id of the msg sent to the gId.
     * @param status
     *            the status of GroupSysMsg.
     */
    void updateById ( String makeId, int status );
}
