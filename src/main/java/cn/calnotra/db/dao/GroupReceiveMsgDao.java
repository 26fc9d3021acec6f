/*
 * Defines insert and lookup by contact id for GroupReceiveMsgBean records.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.GroupReceiveMsgBean;

public interface GroupReceiveMsgDao {

    public void insert ( GroupReceiveMsgBean msg );

    public GroupReceiveMsgBean search ( long contactid );
}
