/*
 * Stores friend groups, each an id and a name, in t_friendgroup. inserts bulk-loads a list in one
 * transaction with a compiled statement, while insert, updateFriendGroup, the lookups and the
 * deletes go through the inherited sqliteTemplate. Rows are mapped back to FriendGroupBean by
 * FriendGroupMapper.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.FriendGroupDao;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class FriendGroupDaoImpl extends BaseDao implements FriendGroupDao {
	
	/**
	 * 批量插入
	 */
	public synchronized void inserts(List<FriendGroupBean> list) {
		
		// Synchronized and silent on a null database, like the other bulk loaders.
		SQLiteDatabase db = SimbaDatabase.getDb(true);
		
		if (db == null) {
			return;
		}
		
		SQLiteStatement sqlListStatment = null;
		try {

			// A plain insert, not replace: if the table rejects any row, the SQLException is
			// caught below and the whole batch rolls back because the success mark is never set.
			final String SQL = "insert into t_friendgroup(fgid,groupname) values(?,?)";
			sqlListStatment = db.compileStatement(SQL); // insert时要使用的对象
			
			SimbaDatabase.semaphoreAcquire();// 数据库操作前请求资源
			
			db.beginTransaction();
			
			int size = list.size();
			// Indexed loop over the list; a null group name is bound as empty text.
			for(int i = 0 ; i < size; i++){
				FriendGroupBean friendGroup = list.get(i);
				sqlListStatment.bindLong(1, friendGroup.fgId);
				sqlListStatment.bindString(2, friendGroup.groupName == null ? "" : friendGroup.groupName);
				sqlListStatment.executeInsert();  // 执行插入操作
				sqlListStatment.clearBindings();  // 清除此声明上的所有绑定
			}
			
			db.setTransactionSuccessful();							// 设置事务处理成功，不设置会自动回滚
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db!=null) db.endTransaction();
			SimbaDatabase.semaphoreRelease(); // 用完数据库后释放资源
			if(sqlListStatment != null) sqlListStatment.releaseReference();
		}
		
	}
	
	/**
	 * 删除所有数据
	 */
	public void delete() {
		Query query = new Query();
		// No filter, so every group is cleared.
		query.from("t_friendgroup", null);

		this.sqliteTemplate.delete(query);
	}
	/**
	 * 查询所有的
	 */
	public List<FriendGroupBean> search() {
		Query query = new Query();
		query.from("t_friendgroup", null);

		return this.sqliteTemplate.queryForList(query, new FriendGroupMapper());
	}

	private ContentValues friendGroupToValues(FriendGroupBean friendGroup) {
		
		ContentValues v = new ContentValues();
		v.put("fgid", friendGroup.fgId);
		v.put("groupname", friendGroup.groupName);
		
		return v;
	}

	@Override
	public FriendGroupBean searchFriendGroupByName(String groupName) {
		
		Query query = new Query();
		query.from("t_friendgroup", null);
		// Looks a group up by its exact stored name.
		query.where("groupname =? ", groupName);

		return this.sqliteTemplate.queryForObject(query, new FriendGroupMapper());
	}

	@Override
	public void insert(FriendGroupBean fgb) {
		Query query = new Query();
		query.into("t_friendgroup");
		query.values(friendGroupToValues(fgb));
		
		// Uses the template's replace call, not the plain insert SQL that inserts compiles.
		this.sqliteTemplate.replace(query);
	}

	@Override
	public void deleteByFgid(int fgid) {
		Query query = new Query();
		query.from("t_friendgroup", null);
		query.where("fgid =? ", fgid);

		this.sqliteTemplate.delete(query);
	}

	@Override
	public void updateFriendGroup(int fgid, String name) {
		Query query = new Query();
		// setTable names the target directly, and only groupname is written, so fgid keeps its
		// value.
		query.setTable("t_friendgroup");
		query.where("fgid = ?", fgid);
		
		ContentValues values = new ContentValues();
		values.put("groupname", name);
		
		query.values(values);
		
		this.sqliteTemplate.upload(query);
	}

	private final static class FriendGroupMapper implements RowMapper<FriendGroupBean> {

		public FriendGroupBean mapRow(Cursor cursor, int rowNum) {
			
			// Always returns a bean; an empty cursor gives one with default fgId and a null name.
			FriendGroupBean friendGroup = new FriendGroupBean();
			if (cursor != null && cursor.getCount() > 0) {
				friendGroup.fgId = cursor.getInt(cursor.getColumnIndex("fgid"));
				friendGroup.groupName = cursor.getString(cursor.getColumnIndex("groupname"));
			}
			return friendGroup;
		}

	}
}
