/*
 * Defines storage for GroupBean records: lookups by id or int type, and keyword search with an
 * optional type, start position and count plus a matching count. It also covers single and batch
 * inserts, update and deletes.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.GroupBean;

import java.util.List;

public interface GroupDao {

    public List<GroupBean> searchAll ();

    public GroupBean searchById ( long groupid );

    public List<GroupBean> searchByType ( int grouptype );

    public List<GroupBean> searchByKey ( String key );

    /**
     * 根据type 搜索群组，不包括未确认list,type = -1时代表所有
     * 
     * @param key
     * @param type
     * @return
     */
    public List<GroupBean> searchByKey ( String key, int type );

    public List<GroupBean> searchByKey ( String key, int type, int startPosition );

    public List<GroupBean> searchByKey ( String key, int type, int startPosition, int count );

    /**
     * Takes the key and type used by the paged searchByKey overloads and returns a count for them.
     */
    public int sarchCountByKey ( String key, int type );

    public void insert ( GroupBean aGroupBean );

    public void update ( GroupBean aGroupBean );

    public void deleteByGid ( long groupid );

    public void delete ();

    void inserts ( List<GroupBean> groups );
}
