/*
 * Keeps the t_departrelation table, whose rows link a user to a department within a company with
 * an order and a duty, through the inherited sqliteTemplate. Lookups filter by user, department or
 * company and turn rows into DepartRelationBean objects via DepartRelationMapper; single updates
 * go through departToValues, and inserts bulk-loads a list in one transaction on a compiled
 * replace statement. updateDepartRelation matches a row by its old department id, which lets a
 * caller move a member to another department by changing departId on the bean first.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.DepartRelationDao;
import cn.calnotra.util.TextUtil;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * 部门关系表操作类
 */
public class DepartReationDaoImpl extends BaseDao implements DepartRelationDao {
	private static final String TAG = DepartReationDaoImpl.class.getName();
	
	/**
	 * 删除所有数据
	 */
	public void delete() {
		// No filter, so every relation row of every company is removed.
		Query query = new Query();
		query.from("t_departrelation", null);

		this.sqliteTemplate.delete(query);
	}
	
	/**
	 * 批量插入
	 */
	public synchronized void inserts(List<DepartRelationBean> list) {
		
		// Synchronized so bulk loads on this DAO never overlap; a null database ends the call with
		// nothing written.
		SQLiteDatabase db = SimbaDatabase.getDb(true);
		
		if (db == null) {
			return;
		}
		
		SQLiteStatement sqlListStatment = null;
		try {

			// With replace into, a row that conflicts with an existing key replaces it instead of
			// failing the batch.
			final String SQL = "replace into t_departrelation(depart_id,company_id,user_id,orderid,duty) values(?,?,?,?,?)";
			sqlListStatment = db.compileStatement(SQL); // insert时要使用的对象
			
			SimbaDatabase.semaphoreAcquire();// 数据库操作前请求资源
			
			db.beginTransaction();
			
			// One compiled statement is reused for each relation; duty is bound as empty text when
			// null, while the ids and order are bound as numbers.
			for(DepartRelationBean departRelation : list){
				sqlListStatment.bindLong(1, departRelation.departId);
				sqlListStatment.bindLong(2, departRelation.companyid);
				sqlListStatment.bindLong(3, departRelation.userid);
				sqlListStatment.bindLong(4, departRelation.order);
				sqlListStatment.bindString(5, departRelation.duty==null?"":departRelation.duty);
				
				sqlListStatment.executeInsert();  // 执行插入操作
				sqlListStatment.clearBindings();  // 清除此声明上的所有绑定
			}
			
			// Only SQLException is caught; any other exception still passes through the finally
			// block, which ends the transaction without this mark and so rolls the batch back.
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
	 * 删除某个企业下的所有部门关系 
	 */
	public boolean deleteOneEnterRealtion(long entid){
		
		Query query = new Query();
		// Removes only one company's relations; here the company id lives in company_id, not in an
		// enterId column as in t_depart.
		query.from("t_departrelation", null).where("company_id=?", entid);

		return this.sqliteTemplate.delete(query);
	}
	
	/**
	 * 部门关系转换值
	 */
	private ContentValues departToValues(DepartRelationBean departRelation) {
		
		ContentValues v = new ContentValues();
		// orderid is put as text built from the int order, and a null duty is stored as null,
		// whereas inserts binds empty text.
		v.put("company_id", departRelation.companyid);
		v.put("depart_id", departRelation.departId);
		v.put("user_id", departRelation.userid);
		v.put("orderid", departRelation.order+"");
		v.put("duty", departRelation.duty);
		
		return v;
	}
	

	@Override
	public List<DepartRelationBean> searchDepartRelationsByUserId(long userid) {
		Query query = new Query();
		query.from("t_departrelation", null)
			.where("user_id=?", userid);
		
		List<DepartRelationBean> list = this.sqliteTemplate.queryForList(query, new DepartRelationMapper());
		
		return list;
	}
	
	@Override
	public List<DepartRelationBean> searchDepartRelationsByUserId(long entid,long userid) {
		Query query = new Query();
		query.from("t_departrelation", null)
		.where("user_id=?", userid);
		// Both conditions are added to the same query, narrowing the user's relations to one
		// company.
		query.where("company_id=?", entid);
		
		List<DepartRelationBean> list = this.sqliteTemplate.queryForList(query, new DepartRelationMapper());
		
		return list;
	}

	@Override
	public List<DepartRelationBean> searchDepartRelationsByDepartId(long departid) {
		Query query = new Query();
		query.from("t_departrelation", null)
			.where("depart_id=?", departid).orderBy("orderid ASC ");
		
		List<DepartRelationBean> list = this.sqliteTemplate.queryForList(query, new DepartRelationMapper());
		return list;
	}
	
	@Override
	public List<DepartRelationBean> filterSearchDepartRelationsByDepartId(long departid,long userid) {
		Query query = new Query();
		// The user_id<>? condition leaves the given user out of the department's list.
		query.from("t_departrelation", null)
		.where("depart_id=?", departid)
		.where("user_id<>?", userid)
		.orderBy("orderid ASC ");
		
		List<DepartRelationBean> list = this.sqliteTemplate.queryForList(query, new DepartRelationMapper());
		return list;
	}
	
	@Override
	public DepartRelationBean searchDepartRelation(long departid, long userid) {
		Query query = new Query();
		query.from("t_departrelation", null)
			.where("depart_id=?", departid)
			.where("user_id=?", userid);

		// Department and user together pick a single relation.
		DepartRelationBean bean = this.sqliteTemplate.queryForObject(query, new DepartRelationMapper());
		
		return bean;
	}

	@Override
	public void updateDepartRelation(DepartRelationBean bean,long olddepartid) {

		Query query = new Query();
		query.from("t_departrelation", null);
		// olddepartid, not bean.departId, finds the row, and the values then overwrite every
		// column from the bean, so a row found under depart 5 with bean.departId set to 2 is
		// rewritten to depart 2.
		query.where("depart_id=?", olddepartid)
			.where("user_id=?",bean.userid)
			.where("company_id=?",bean.companyid)
			.values(departToValues(bean));
		
		this.sqliteTemplate.upload(query);
	}

	@Override
	public boolean deleteOneDepart(long departid) {
		
		Query query = new Query();
		// Removes every member link of one department; the department row in t_depart is not
		// touched here.
		query.from("t_departrelation", null)
			.where("depart_id=?", departid);

		return this.sqliteTemplate.delete(query);
	}

	@Override
	public boolean deleteOneDepartUser(long departid,long userid) {
		Query query = new Query();
		query.from("t_departrelation", null)
			.where("depart_id=?", departid)
			.where("user_id=?", userid);

		return this.sqliteTemplate.delete(query);
	}
	

	@Override
	public boolean deleteOneUser(long userid) {
		Query query = new Query();
		// Removes the user from all departments of all companies; deleteOneUserOneEnter limits
		// this to one company.
		query.from("t_departrelation", null)
			.where("user_id=?", userid);

		return this.sqliteTemplate.delete(query);
	}

	@Override
	public boolean deleteOneUserOneEnter(long userid, long enterid) {
		Query query = new Query();
		query.from("t_departrelation", null)
			.where("user_id=?", userid)
			.where("company_id=?", enterid);

		return this.sqliteTemplate.delete(query);
	}
	
	@Override
	public int searchDepartRelationCount(long userid) {
		Query query = new Query();
		// count(*) as the only column lets queryForInt return how many relation rows this user
		// has.
		query.from("t_departrelation",new String[]{"count(*)"});
		query.where("user_id=?", userid);

		return this.sqliteTemplate.queryForInt(query);
	}

	private final static class DepartRelationMapper implements RowMapper<DepartRelationBean> {

		public DepartRelationBean mapRow(Cursor cursor, int rowNum) {
			
			// Always returns a bean, even for an empty cursor, where its fields keep their
			// defaults; duty passes through TextUtil.getFliteStr before being stored.
			DepartRelationBean depart = new DepartRelationBean();
			if (cursor != null && cursor.getCount() > 0) {
				depart.companyid = cursor.getLong(cursor.getColumnIndex("company_id"));
				depart.departId = cursor.getLong(cursor.getColumnIndex("depart_id"));
				depart.userid = cursor.getLong(cursor.getColumnIndex("user_id"));
				depart.order = cursor.getInt(cursor.getColumnIndex("orderid"));
				depart.duty = TextUtil.getFliteStr(cursor.getString(cursor.getColumnIndex("duty")));
			}
			return depart;
		}

	}

}
