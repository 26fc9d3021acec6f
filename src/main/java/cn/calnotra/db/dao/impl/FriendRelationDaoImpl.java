/*
 * Stores and reads rows of t_friendrelation, each tying a userid to a fgid along with a memo and a
 * mobile. Single-row reads and writes build a fresh Query per call and hand it to the inherited
 * sqliteTemplate. The batch inserts method instead works on the database from SimbaDatabase
 * directly, inside one transaction guarded by SimbaDatabase's semaphore. FriendRelationMapper
 * turns cursor rows back into FriendRelationBean for every search method, and
 * friendRelationToValues does the reverse for insert.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.FriendRelationDao;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class FriendRelationDaoImpl extends BaseDao implements FriendRelationDao{

	/**
	 * Synchronized so two batch inserts through the same DAO instance cannot run their
	 * transactions at the same time; the semaphore is taken before beginTransaction and given back
	 * in finally.
	 */
	@Override
	public synchronized void inserts(List<FriendRelationBean> list) {
		SQLiteDatabase db = SimbaDatabase.getDb(true);
		if (db == null)
			return;
		
		SQLiteStatement sqlListStatment = null;

		try
		{
			// With insert or replace, a row that conflicts with an existing one on a unique
			// constraint replaces it instead of failing the batch.
			String inserSql = "insert or replace into t_friendrelation(fgid,userid,memo,mobile) values(?,?,?,?)";
			sqlListStatment = db.compileStatement(inserSql);
			SimbaDatabase.semaphoreAcquire();
			db.beginTransaction();

			int size = list.size();
			for (int i = 0; i < size; i++) 
			{
				FriendRelationBean friendRelation = list.get(i);
				sqlListStatment.bindLong(1, friendRelation.fgid);
				sqlListStatment.bindLong(2, friendRelation.userid);
				// A null memo or mobile is stored as an empty string here, whereas insert() puts
				// whatever the bean holds, null included, into ContentValues.
				sqlListStatment.bindString(3, friendRelation.memo == null ? "" : friendRelation.memo);
				sqlListStatment.bindString(4, friendRelation.mobile == null ? "" : friendRelation.mobile);

				sqlListStatment.executeInsert();
				// Clearing the bindings resets the compiled statement so the next row starts from
				// fresh parameters.
				sqlListStatment.clearBindings();
			}

			// Reached only when every row went in; if an SQLException stops the loop,
			// endTransaction in finally rolls back the whole batch, so rows written earlier in the
			// same list are dropped too.
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		} 
		finally 
		{
			if (db != null)
				db.endTransaction();
			
			SimbaDatabase.semaphoreRelease();
			if(sqlListStatment != null)
				sqlListStatment.releaseReference();
		}
		
	}

	@Override
	public void delete() {
		Query query = new Query();
		query.from("t_friendrelation",null);
		sqliteTemplate.delete(query);
	}

	@Override
	public List<FriendRelationBean> search(long fgid) {
		Query query = new Query();
		query.from("t_friendrelation",null).where("fgid=?", fgid);
		return sqliteTemplate.queryForList(query, new FriendRelationMapper());
	}

	private ContentValues friendRelationToValues(FriendRelationBean friendRelation) {
		ContentValues v = new ContentValues();
		v.put("fgid", Long.valueOf(friendRelation.fgid));
		v.put("userid", friendRelation.userid);
		v.put("memo", friendRelation.memo);
		v.put("mobile", friendRelation.mobile);
		return v;
	}

	
	private static final class FriendRelationMapper implements RowMapper<FriendRelationBean>{
		@Override
		public FriendRelationBean mapRow(Cursor cursor, int rowNum) {
			FriendRelationBean friendRelation = new FriendRelationBean();
			// A null or empty cursor yields a bean with default field values rather than null.
			if(cursor != null && cursor.getCount() > 0){
				friendRelation.fgid = cursor.getInt(cursor.getColumnIndex("fgid"));
				friendRelation.userid = cursor.getLong(cursor.getColumnIndex("userid"));
				friendRelation.memo = cursor.getString(cursor.getColumnIndex("memo"));
				friendRelation.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
			}
			return friendRelation;
		}
	}

	@Override
	public FriendRelationBean searchByUserId(long userId) {
		Query query = new Query();
		query.from("t_friendrelation",null).where("userid=?", userId);
		return sqliteTemplate.queryForObject(query, new FriendRelationMapper());
	}

	@Override
	public void insert(FriendRelationBean fr) {
		Query query = new Query();
		query.into("t_friendrelation").values(friendRelationToValues(fr));
		sqliteTemplate.replace(query);
	}

	@Override
	public void deleteByUserId(long userId) {
		Query query = new Query();
		query.from("t_friendrelation", null);
		query.where("userid = ? ", userId);
		sqliteTemplate.delete(query);
	}

	@Override
	public void updateFriendRelationFgid(long oldFgid, long newFgid) {
		Query query = new Query();
		query.setTable("t_friendrelation");
		query.where("fgid = ?", oldFgid);
		
		ContentValues values = new ContentValues();
		values.put("fgid", newFgid);
		query.values(values);
		sqliteTemplate.upload(query);
	}

	
	@Override
	public void updateFriendRelation(long userid, long oldFgid, long newFgid)
	{
		Query query = new Query();
		query.setTable("t_friendrelation");
		query.where("fgid = ?", oldFgid);
		query.where("userid = ?", userid);
		
		ContentValues values = new ContentValues();
		values.put("fgid", newFgid);
		query.values(values);
		sqliteTemplate.upload(query);
	}
	
	/**
	 * Sets fgid on the user's rows whatever fgid they held before.
	 */
	@Override
	public void updateFriendRelation(long userid, long newFgid)
	{	
		Query query = new Query();
		query.setTable("t_friendrelation");
		query.where("userid = ?", userid);
		
		ContentValues values = new ContentValues();
		values.put("fgid", newFgid);
		query.values(values);
		sqliteTemplate.upload(query);
	}

	@Override
	public List<FriendRelationBean> searchAll() {
		Query query = new Query();
		query.from("t_friendrelation",null);
		return sqliteTemplate.queryForList(query, new FriendRelationMapper());
	}

	@Override
	public FriendRelationBean searchByBindMobi(String bindmobi) {
		Query query = new Query();
		query.from("t_friendrelation",null).where("mobile=?", bindmobi);
		return sqliteTemplate.queryForObject(query, new FriendRelationMapper());
	}
	
	
}
