package cn.calnotra.db.dao;

import cn.calnotra.bean.FriendSysMsg;

/**
 * discription:The dao of FriendSysMsg.
 */
public interface FriendSysMsgDao {

    /**
     * discription:delete FriendSysMsgs by makeid.
     * 
     * @param makeId
     */
    void delete ( String makeId );

    /**
     * discription:delete all FriendSysMsgs.
     */
    void deleteAll ();

    /**
     * discription:insert a FriendSysMsg to DB.
     * 
     * @param msg
     *            the instance of FriendSysMsg.
     */
    void insert ( FriendSysMsg msg );

    /**
     * discription:search FriendSysMsg by userId, otherId, operator type, operator time.
     * 
     * @param userId
     *            the user id.
     * @param otherId
     *            the other id.
     * @param type
     *            the operator type.
     * @param time
     *            the operator time.
     * @return FriendSysMsg.
     */
    FriendSysMsg search ( long userId, long otherId, int type, long time );

    /**
     * discription:search FriendSysMsg by makeId.
     * 
     * @param makeId
     *            the make id.
     * @return FriendSysMsg.
     */
    FriendSysMsg search ( String makeid );

    /**
     * discription:update the friend system msg.
     * 
     * @param userId
     *            the user id.
     * @param otherid
     *            the other id.
     * @param type
     *            the type of the friend msg.
     * @param status
     *            the status of the friend msg.
     */
    void update ( long userId, long otherid, int type, int status );

    /**
     * discription:update the friend system msg
     * 
     * @param userId
     *            the user id.
     * @param otherId
     *            the other id.
     * @param type
     *            the type of the friend msg.
     * @param status
     *            the status of the friend msg.
     * @param time
     *            the time of the friend msg.
     */
    void update ( long userId, long otherid, int type, int status, long time );

}
