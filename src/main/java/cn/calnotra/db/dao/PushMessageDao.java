/*
 * Defines insert of PushMessageBean records, plus delete and latest-message lookup, both scoped by
 * an account string.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.PushMessageBean;

public interface PushMessageDao {

    public void insert ( PushMessageBean msg );

    public void delete ( String account );

    public PushMessageBean searchLastMsg (String account);
}
