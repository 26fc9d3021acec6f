package cn.calnotra.db.dao;

import cn.calnotra.bean.LocationMsgBodyBean;

/**
 * discription:The dao of Location.
 */
public interface LocationDao {

    /**
     * discription:insert the location msg to DB.
     * 
     * @param msg
     *            the location message body.
     */
    void insert ( LocationMsgBodyBean msg );

    /**
     * discription:search the location msg by make id.
     * 
     * @param makeId
     *            the make id.
     * @return the location msg body.
     */
    LocationMsgBodyBean search ( String makeId );

}
