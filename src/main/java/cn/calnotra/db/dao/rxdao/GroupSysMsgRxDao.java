/*
 * Declares reactive storage for GroupSysMsg rows, addressed by a String id or by sender, group,
 * type, time and status.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.GroupSysMsg;

import java.util.List;

import rx.Observable;

public interface GroupSysMsgRxDao {
    Observable<GroupSysMsg> insert(GroupSysMsg groupSysMsg);

    Observable<List<GroupSysMsg>> getAll();

    Observable<GroupSysMsg> search(String id);

    /**
     * Matches on five values, including msgTime and status.
     */
    Observable<GroupSysMsg> search(final long fromId, final long groupId, final int type, final long msgTime, final int status);

    /**
     * Matches on fromId, groupId and type only, leaving out msgTime and status.
     */
    Observable<GroupSysMsg> searchNoTime(final long fromId, final long groupId, final int type);

    /**
     * Selects by the String id and sets the int status.
     */
    Observable<Void> updateById(final String id, final int status);

    Observable<Void> deleteAll();

    Observable<Void> deleteSingle(String id);
}
