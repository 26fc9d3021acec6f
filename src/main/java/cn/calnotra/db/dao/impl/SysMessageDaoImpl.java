/*
 * Stores and reads system messages in the t_sysmsg table through the sqliteTemplate inherited from
 * BaseDao. Each method builds a fresh Query from the table name plus any where clauses, values,
 * order and limit, then passes it to one template call. Reads turn rows into SysMsgBean objects
 * through the nested SysMessageBeanMapper. The listing methods sort by time descending, so the
 * newest message comes first. The two update overloads each change one column of the row matched
 * by id.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.SysMessageDao;

import java.util.List;

public class SysMessageDaoImpl extends BaseDao implements SysMessageDao
{

    public SysMessageDaoImpl()
    {
    }

    @Override
    public void insert(SysMsgBean sysMsg)
    {
        Query query = new Query();
        query.into("t_sysmsg");
        query.values(sysMsgToValues(sysMsg));
        // Writes the six columns built by sysMsgToValues through the template's replace call; the
        // show column is not among them and is set only by updeateShow.
        sqliteTemplate.replace(query);
    }

    @Override
    public void delete(String id)
    {
        Query query = new Query();
        query.from("t_sysmsg", null).where("id = ?", id);
        sqliteTemplate.delete(query);
    }

    @Override
    public SysMsgBean search(String id)
    {
        Query query = new Query();
        query.from("t_sysmsg", null);
        query.where("id=?", id);

        return sqliteTemplate.queryForObject(query, new SysMessageBeanMapper());
    }

    /**
     * Java picks this overload or the long one by the argument's static type: update(id, 2) writes
     * the result column, while update(id, 2L) goes to the time overload.
     */
    @Override
    public int update(String id, int result)
    {
        Query query = new Query();
        query.from("t_sysmsg", null);

        ContentValues values = new ContentValues();
        values.put("result", result);
        query.values(values);

        query.where("id=?", id);

        // Only the result column is put into the values, so the other columns of the matched row
        // keep what they had; the int the template's upload reports is passed straight back.
        return sqliteTemplate.upload(query);
    }

    @Override
    public int update(String id, long time)
    {
        Query query = new Query();
        query.from("t_sysmsg", null);

        ContentValues values = new ContentValues();
        values.put("time", time);
        query.values(values);

        query.where("id=?", id);

        return sqliteTemplate.upload(query);
    }

    @Override
    public SysMsgBean searchSingle(int type, int time)
    {
        Query query = new Query();
        query.from("t_sysmsg", null);
        // Both the type condition and the time condition are added, so a row is looked up by the
        // pair rather than by either value alone.
        query.where("type=?", type);
        query.where("time=?", time);

        return sqliteTemplate.queryForObject(query, new SysMessageBeanMapper());
    }

    @Override
    public void deleteAll()
    {
        Query query = new Query();
        // No where clause is added, so the delete covers every row of t_sysmsg.
        query.from("t_sysmsg", null);
        sqliteTemplate.delete(query);
    }

    @Override
    public int searchCount()
    {
        Query query = new Query();
        query.from("t_sysmsg", new String[] { "count(*)" });

        return sqliteTemplate.queryForInt(query);
    }

    /**
     * Sets show to 1 on every row, because no where clause narrows the update.
     */
    @Override
    public void updeateShow()
    {
        Query query = new Query();
        query.from("t_sysmsg", null);

        ContentValues values = new ContentValues();
        values.put("show", 1);
        query.values(values);

        sqliteTemplate.upload(query);
    }

    @Override
    public List<SysMsgBean> search(int start, int length)
    {
        Query query = new Query();
        query.from("t_sysmsg", null);
        // Builds the limit as offset,count text: start 20 and length 10 give " 20,10 ", which in
        // SQLite skips 20 rows of the time-ordered result and returns the next 10.
        query.limit(String.format(" %s,%s ", start, length));
        query.orderBy("time DESC ");

        return sqliteTemplate.queryForList(query, new SysMessageBeanMapper());
    }

    @Override
    public List<SysMsgBean> searchByType(int msgType)
    {
        Query query = new Query();
        query.from("t_sysmsg", null);
        query.where("type = ?", msgType);
        query.orderBy("time DESC ");

        return sqliteTemplate.queryForList(query, new SysMessageBeanMapper());

    }

    @Override
    public List<SysMsgBean> search()
    {
        Query query = new Query();
        query.from("t_sysmsg", null);
        query.orderBy("time DESC ");

        return sqliteTemplate.queryForList(query, new SysMessageBeanMapper());

    }

    /**
     * The column names written here must match the ones SysMessageBeanMapper reads back, or a
     * stored field would come back with its default value.
     */
    private ContentValues sysMsgToValues(SysMsgBean sysMsg)
    {
        ContentValues v = new ContentValues();
        v.put("id", sysMsg.id);
        v.put("msgid", sysMsg.msgid);
        v.put("time", sysMsg.time);
        v.put("type", sysMsg.type);
        v.put("msgContent", sysMsg.msgContent);
        v.put("result", sysMsg.result);
        return v;
    }

    @Override
    public SysMsgBean searchLastMsg()
    {
        // 0,1 取第一条显示数据
        Query query = new Query();
        query.from("t_sysmsg", null);
        query.limit(String.format(" %s,%s ", 0, 1));
        query.orderBy("time DESC ");
        // With time DESC and a limit of one row from offset 0, the single row returned is the
        // message with the largest time.
        return sqliteTemplate.queryForLastObject(query, new SysMessageBeanMapper());
    }

    private static final class SysMessageBeanMapper implements RowMapper<SysMsgBean>
    {

        @Override
        public SysMsgBean mapRow(Cursor cursor, int rowNum)
        {
            SysMsgBean sysMsg = new SysMsgBean();
            // If called with a null or empty cursor, the mapper returns a fresh bean with default
            // fields instead of null.
            if (cursor == null || cursor.getCount() == 0)
            {
                return sysMsg;
            }
            sysMsg.id = cursor.getString(cursor.getColumnIndex("id"));
            sysMsg.type = cursor.getInt(cursor.getColumnIndex("type"));
            sysMsg.result = cursor.getInt(cursor.getColumnIndex("result"));
            sysMsg.time = cursor.getLong(cursor.getColumnIndex("time"));
            sysMsg.msgid = cursor.getString(cursor.getColumnIndex("msgid"));
            sysMsg.msgContent = cursor.getString(cursor.getColumnIndex("msgContent"));

            return sysMsg;
        }

    }

}
