/*
 * Stores and reads group membership rows in the t_grouprelation table, one row per member of a
 * group, identified by gid together with userid or nbr. Most methods build a Query and pass it to
 * the inherited sqliteTemplate, and GroupRelationMapper turns each cursor row back into a
 * GroupRelationBean. Batch writes in inserts skip the template: they compile one insert-or-replace
 * statement and run it for every bean inside a single transaction, guarded by the SimbaDatabase
 * semaphore. Single writes in insert and update both take their columns from
 * groupRelationToValues, so the two paths write the same column set.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.GroupRelationDao;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class GroupRelationDaoImpl extends BaseDao implements GroupRelationDao {
	
	/**
	 * The Query has a table but no where clause, so every row of t_grouprelation is deleted.
	 */
	@Override
	public void delete() {
		Query query = new Query();
		query.from("t_grouprelation", null);
		sqliteTemplate.delete(query);
	}
	
	@Override
	public void delete(long gId,long userId) {
	    Query query = new Query();
        // Both ids are turned into strings with + "" because this where overload takes a String[]
        // of arguments.
        query.from("t_grouprelation", null).where("gid = ? AND userid = ?", new String[] {gId + "",userId + ""});
        sqliteTemplate.delete(query);
	}
	
    @Override
    public void deleteByGid(long gId) {
        Query query = new Query();
        query.from("t_grouprelation", null).where("gid = ?", gId + "");
        sqliteTemplate.delete(query);
    }

    /**
     * Returns without touching the database when no writable database is available or the list is
     * null or empty. The statement is compiled once and reused for every bean. A row that hits a
     * constraint conflict replaces the existing row instead of failing.
     */
    @Override
	public synchronized void inserts(List<GroupRelationBean> list) {
		SQLiteDatabase db = SimbaDatabase.getDb(true);
		if (null == db || null == list || 0 == list.size()) {
			return;
		}
        SQLiteStatement sqlListStatment = null;
		try {
			
			String sql = "insert or replace into t_grouprelation(gid,userid,username,nbr,sex,popedom_flag,person_label,group_type) values(?,?,?,?,?,?,?,?)";
			sqlListStatment = db.compileStatement(sql);
			// The semaphore is taken before the transaction begins and is released in finally, so
			// every path that reaches this line releases it again.
			SimbaDatabase.semaphoreAcquire();
			db.beginTransaction();
			for (int i = 0,len = list.size(); i < len; i++) {
				GroupRelationBean gr = list.get(i);
				sqlListStatment.bindLong(1, gr.gid);
				sqlListStatment.bindLong(2, gr.userid);
				// When username is null, index 3 is left unbound. Because clearBindings ran after
				// the previous row, the column stores NULL instead of the last row's name;
				// person_label at index 7 works the same way.
				if (gr.username != null) {
				    sqlListStatment.bindString(3, gr.username);
				}
				sqlListStatment.bindLong(4, gr.nbr);
				sqlListStatment.bindLong(5, gr.sex);
				sqlListStatment.bindLong(6, gr.popedom_flag);
				if (gr.person_label != null) {
				    sqlListStatment.bindString(7, gr.person_label);
				}
				sqlListStatment.bindLong(8, gr.groupType);
                sqlListStatment.executeInsert();
                sqlListStatment.clearBindings();
			}
			// Reached only after every row has executed. An SQLException skips this call, so
			// endTransaction rolls back the whole batch, and the exception is only printed, never
			// passed to the caller.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.endTransaction();
			}
			SimbaDatabase.semaphoreRelease();
			if (sqlListStatment != null) {
                sqlListStatment.releaseReference();
            }
		}
	}
	
	/**
	 * Maps each bean field to its column name, and null strings go in as null values. Both update
	 * and insert use this mapping.
	 */
	private ContentValues groupRelationToValues(GroupRelationBean groupRelationBean){
		ContentValues v = new ContentValues();
		v.put("gid", groupRelationBean.gid);
		v.put("userid", groupRelationBean.userid);
		v.put("nbr", groupRelationBean.nbr);
		v.put("person_label", groupRelationBean.person_label);
		v.put("popedom_flag", groupRelationBean.popedom_flag);
		v.put("sex", groupRelationBean.sex);
		v.put("username", groupRelationBean.username);
		v.put("group_type", groupRelationBean.groupType);
		return v;
	}
	@Override
	public void update(GroupRelationBean gr) {
		Query query = new Query();
		query.from("t_grouprelation", null);
		// The target row is chosen by userid and gid. Every column, including those two keys, is
		// then rewritten from the bean.
		query.where("userid=?", gr.userid).where("gid=?", gr.gid).values(groupRelationToValues(gr));
		sqliteTemplate.upload(query);
	}
	
	@Override
	public GroupRelationBean search(long gid,long userid) {
		Query query = new Query();
		query.from("t_grouprelation", null).where("userid =?", userid).where("gid=?", gid);
		return sqliteTemplate.queryForObject(query, new GroupRelationMapper());
	}
	
	@Override
    public GroupRelationBean searchBySimbaId(long gId,long simbaid) {
        Query query = new Query();
        // Matches on the nbr column, not userid, so the simbaid here is compared with the stored
        // nbr.
        query.from("t_grouprelation", null).where("nbr =?", simbaid).where("gid=?", gId);
        return sqliteTemplate.queryForObject(query, new GroupRelationMapper());
    }
	
	@Override
	public List<GroupRelationBean> searchByGid(long gid) {
		Query query = new Query();
		query.from("t_grouprelation", null).where("gid=?",gid).orderBy("userid ASC");
		return sqliteTemplate.queryForList(query, new GroupRelationMapper());
	}
	
	@Override
	public List<GroupRelationBean> filterSearchByGid(long gid,long userid) {
		Query query = new Query();
		// The condition is built by concatenating the two longs with no placeholders. It returns
		// every member of gid except the given userid.
		query.from("t_grouprelation", null).where("gid=" + gid + " and userid <> " + userid );
		return sqliteTemplate.queryForList(query, new GroupRelationMapper());
	}
	
	@Override
	public List<GroupRelationBean> searchByUserid(long userid) {
		Query query = new Query();
		query.from("t_grouprelation", null).where("userid=?", userid);
		return sqliteTemplate.queryForList(query, new GroupRelationMapper());
	}
		
	@Override
	public int searchByMemberCount(long gid) {
		Query query = new Query();
		// Selects only count(*), which queryForInt reads back as the number of member rows for the
		// group.
		query.from("t_grouprelation", new String[]{"count(*)"});
		query.where("gid=?", gid);
		return sqliteTemplate.queryForInt(query);
	}
	
	@Override
	public void deleteByUserId(long userid) {
		Query query = new Query();
		query.from("t_grouprelation", null).where("userid = ?", userid + "");
		sqliteTemplate.delete(query);
	}
	
	/**
	 * A null or empty cursor yields a bean with default field values instead of null. Column
	 * indexes are looked up by name for each row.
	 */
	private static final class GroupRelationMapper implements RowMapper<GroupRelationBean>{

		@Override
		public GroupRelationBean mapRow(Cursor cursor, int rowNum) {
			GroupRelationBean groupRelationBean = new GroupRelationBean();
			if(cursor==null || cursor.getCount() <=0){
				return groupRelationBean;
			}
			groupRelationBean.gid = cursor.getLong(cursor.getColumnIndex("gid"));
			groupRelationBean.userid = cursor.getLong(cursor.getColumnIndex("userid"));
			groupRelationBean.nbr =cursor.getInt(cursor.getColumnIndex("nbr"));
			groupRelationBean.sex =  cursor.getInt(cursor.getColumnIndex("sex"));
			groupRelationBean.person_label = cursor.getString(cursor.getColumnIndex("person_label"));
			groupRelationBean.popedom_flag = cursor.getInt(cursor.getColumnIndex("popedom_flag"));
			groupRelationBean.username= cursor.getString(cursor.getColumnIndex("username"));
			groupRelationBean.groupType = cursor.getInt(cursor.getColumnIndex("group_type"));
			return groupRelationBean;
		}
		
	}
	
    /**
     * Returns 0 for a null or empty userids without querying. Otherwise ids holds the user ids
     * followed by their count. For example, with userids {3,7} and type 2: the first subquery
     * keeps groups with two rows for users 3 or 7, the second keeps groups with exactly 2 rows,
     * and the third keeps groups whose t_group type is 1. The selected gid is read back as an int.
     */
    @Override
    public int searchGroupByUserids(int type,long[] userids) {
        int result = 0;
        if (null == userids || userids.length == 0) {
            return result;
        }
        Query query = new Query();
        query.from("t_grouprelation", new String[]{"gid"});
        // builds the id list as "(?,?,...)", one placeholder per id
        StringBuffer useridStr = new StringBuffer();
        Object[] ids = new Object[userids.length + 1];
        // For ids {3, 7, 12} this gives "(?,?,?)", and a single id 3 gives "(?)".
        for (int i = 0,len = userids.length; i < len; i++) {
            ids[i] = userids[i];
            if (i == 0) {
                useridStr.append("(");
                useridStr.append("?");
            }else {
                useridStr.append(",");
                useridStr.append("?");
            }
        }
        useridStr.append(")");
        // The last slot feeds the cast(? as integer) in the first subquery. The cast makes the
        // bound count a number, because SQLite never treats an integer like count(*) as equal to a
        // text value.
        ids[userids.length] = userids.length;
        // The discussion holds all these users and no one else: type is the number of members.
        query.where("gid in (select gid from t_grouprelation where userid in " + useridStr + " group by gid having count(*) = cast(? as integer))", ids);
        query.where("gid in (select gid from t_grouprelation group by gid having count(*) = cast(? as integer))", type);
        query.where("gid in (select gid from t_group where type = 1)");
        result = sqliteTemplate.queryForInt(query);
        return result;
    }

    /**
     * Writes one row through the template's replace. Any exception is printed and not rethrown.
     * The method is synchronized on the DAO instance, like inserts.
     */
    @Override
    public synchronized void insert(GroupRelationBean t) {
        try {
            Query query = new Query();
            query.into("t_grouprelation");
            query.values(groupRelationToValues(t));
            sqliteTemplate.replace(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns each distinct userid among rows whose group_type equals type. The anonymous mapper
     * fills only userid, because that is the only column selected.
     */
    @Override
    public List<GroupRelationBean> searchAllMember(int type) {
        Query query = new Query();
        query.from("t_grouprelation", new String[]{"distinct userid"});
        query.where("group_type =? ", type);
        return sqliteTemplate.queryForList(query, new RowMapper<GroupRelationBean>() {

            @Override
            public GroupRelationBean mapRow(Cursor cursor, int rowNum) {
                GroupRelationBean bean = new GroupRelationBean();
                if(cursor!=null && cursor.getCount() >0){
                    bean.userid = cursor.getLong(cursor.getColumnIndex("userid"));
                }
                return bean;
            }
        });
    }
	
}
