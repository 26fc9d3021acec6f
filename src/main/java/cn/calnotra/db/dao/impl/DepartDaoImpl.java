/*
 * Reads and writes department rows in t_depart through the inherited sqliteTemplate, building each
 * statement with a Query and turning cursor rows back into DepartBean objects with DepartMapper.
 * Single-row writes go through departToValues, while inserts bulk-loads a list inside one
 * transaction on a compiled statement. Removing a department either lifts its child departments
 * and member relations up to its parent, or walks the subtree recursively, deleting each
 * department, its relation rows and its cached users. Keyword searches match name, pinyin and
 * pinyin2 with LIKE after escapeKey has doubled any single quote.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.RxDaoFactory;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.DepartDao;
import cn.calnotra.db.table.EmptyDaoSubscriper;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class DepartDaoImpl extends BaseDao implements DepartDao {
	
	/**
	 * 部门转换为数据库值
	 */
	private ContentValues departToValues(DepartBean depart) {
		// Keys match the t_depart column names, so insert and update write the same nine columns;
		// a null text field is put as null here, whereas inserts binds empty text instead.
		ContentValues v = new ContentValues();
		v.put("id", depart.departId);
		v.put("name", depart.departName);
		v.put("parent_id", depart.parentDepartId);
		v.put("orderid", depart.orderid);
		v.put("enterId", depart.enterId);//公司Id
		v.put("synopsis", depart.synopsis);
		v.put("pinyin", depart.pinyin);//拼音
		v.put("pinyin2", depart.pinyin2);//汉字拼音首字母
		v.put("membercount", depart.memberCount);//部门成员个数
		return v;
	}
			
	@Override
	public boolean delete() {
		// No where clause is added, so every department of every company is removed, and the
		// result is whatever sqliteTemplate.delete reports.
		Query query = new Query();
		query.from("t_depart", null);

		return this.sqliteTemplate.delete(query);
	}
	
	/**
	 * 删除一个企业的所有部门
	 */
	public boolean deleteOneEnter(long entid){
		Query query = new Query();
		// Only rows whose enterId equals entid are removed; other companies' departments stay.
		query.from("t_depart", null).where("enterId=?", entid);

		return this.sqliteTemplate.delete(query);
	}

	@Override
	public void insert(DepartBean depart) {

		Query query = new Query();
		query.into("t_depart")
		.values(departToValues(depart));
		
		// Uses the template's replace call rather than a plain insert, in line with the "insert or
		// replace" SQL that inserts runs for bulk loads.
		this.sqliteTemplate.replace(query);

	}

	@Override
	public void update(DepartBean depart) {

		Query query = new Query();
		query.from("t_depart", null);
		// Matches on id and overwrites all nine columns from the bean, so deleteOneDepart can
		// re-parent a child just by changing its parentDepartId before calling this.
		query.where("id=?", depart.departId)
			.values(departToValues(depart));

		
		this.sqliteTemplate.upload(query);

	}
	
	@Override
	public List<DepartBean> searchDepartByParentId(long parentDepartid) {
		Query query = new Query();
		query.from("t_depart", null)
			.where("parent_id=?", parentDepartid);
		// Siblings come back in orderid order, which is the order deleteOneDepart and
		// deleteOneDepartAll visit child departments.
		query.orderBy("orderid ASC ");
		
		return this.sqliteTemplate.queryForList(query, new DepartMapper());
	}	
	

	@Override
	public synchronized void inserts(List<DepartBean> list) {
		
		// The method is synchronized so two bulk loads on this DAO never interleave; a null
		// writable database ends the call silently with nothing written.
		SQLiteDatabase db = SimbaDatabase.getDb(true);
		
		if (db == null) {
			return;
		}
		
		SQLiteStatement sqlListStatment = null;
		try {

			// The columns are listed in a different order from departToValues, so the bind indexes
			// below follow this list: index 2 is parent_id and index 3 is name.
			final String SQL = "insert or replace into t_depart(id,parent_id,name,orderid,enterId,synopsis,pinyin,pinyin2,membercount) values(?,?,?,?,?,?,?,?,?)";
			sqlListStatment = db.compileStatement(SQL); // insert时要使用的对象
			
			// Held for the whole transaction and released in the finally block.
			SimbaDatabase.semaphoreAcquire();// 数据库操作前请求资源
			
			db.beginTransaction();
			
			// Each row reuses the one compiled statement: bind, execute, then clear the bindings
			// so no value carries over to the next department. An empty list commits an empty
			// transaction.
			for(DepartBean depart:list){
				
				sqlListStatment.bindLong(1, depart.departId);
				sqlListStatment.bindLong(2, depart.parentDepartId);
				// A null name, synopsis or pinyin is bound as empty text.
				sqlListStatment.bindString(3, (depart.departName==null ? "":depart.departName));
				sqlListStatment.bindLong(4, depart.orderid);
				sqlListStatment.bindLong(5, depart.enterId);
				sqlListStatment.bindString(6, (depart.synopsis==null ? "":depart.synopsis));
				sqlListStatment.bindString(7, depart.pinyin == null ? "" : depart.pinyin);
				sqlListStatment.bindString(8, depart.pinyin2 == null ? "" : depart.pinyin2);
				sqlListStatment.bindLong(9, depart.memberCount);
				
				sqlListStatment.executeInsert();  
				sqlListStatment.clearBindings();  
			}
			
			// Reached only if every row was written; an exception from any row skips it, so
			// endTransaction discards the whole batch rather than keeping a partial load.
			db.setTransactionSuccessful();							// 设置事务处理成功，不设置会自动回滚

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The transaction is ended before the semaphore is released, so the next semaphore
			// holder does not start while this transaction is still open.
			if (db!=null) db.endTransaction();
			SimbaDatabase.semaphoreRelease(); // 用完数据库后释放资源
			if(sqlListStatment != null) sqlListStatment.releaseReference();
		}
		
	}

	@Override
	public DepartBean searchDepart(long departid) {
		Query query = new Query();
		query.from("t_depart", null)
			.where("id=?", departid);

		// deleteOneDepart treats a null result here as a missing department and stops.
		DepartBean bean = this.sqliteTemplate.queryForObject(query, new DepartMapper());
		
		return bean;
	}

	@Override
	public void deleteOneDepart(long depid,int type) {
		// Nothing is changed when depid has no row.
		DepartBean bean = searchDepart(depid);
		if (bean == null) {
			return;
		}
		// The parent id is read before any delete, because once the row is gone it can no longer
		// be looked up.
		long parent = bean.parentDepartId;
		
		// Type 1 removes only this department: deleting department 5 whose parent is 2 makes each
		// child with parent_id 5 and each member relation of 5 point to 2 instead. Type 2 removes
		// the whole subtree; any other type leaves the tables untouched.
		if(type==1){//移动到父部门
			//delete one depart
			Query query = new Query();
			query.from("t_depart", null)
			.where("id=?", depid);
			
			// The row is deleted first; its children are still found afterwards because the lookup
			// uses their parent_id, not this row.
			this.sqliteTemplate.delete(query);
			
			
			//更新此部门所有子部门，移到父部门
			List<DepartBean> list_sub = DaoFactory.getInstance().getDepartDao().searchDepartByParentId(depid);
			for(DepartBean b:list_sub){
				b.parentDepartId = parent;
				this.update(b);
			}     
			
			//更新此部门所有用户，移到父部门下
			List<DepartRelationBean> list_subrela = DaoFactory.getInstance().getDepartRelationDao()
					.searchDepartRelationsByDepartId(depid);
			for(DepartRelationBean rbean:list_subrela){
				rbean.departId = parent;
				// The old id depid is passed so the relation row is matched on its old depart_id
				// while the parent id from rbean is written.
				RxDaoFactory.Instence.getDepartRelationDao().updateDepartRelation(rbean, depid)
				.subscribe(new EmptyDaoSubscriper());
			}    
			
		}
		else if(type==2){//递归删除此部门及其下所有部门 和下属
			
			deleteOneDepartAll(depid);
			
		}
		
	}
	
	// 转义单引号，避免关键字破坏 SQL 语句
	private static String escapeKey(String key) {
		// Doubles each single quote, so a key such as a'b becomes a''b and stays inside the quoted
		// LIKE pattern; null stays null.
		return key == null ? null : key.replace("'", "''");
	}
	
	/**
	 * 搜索部门
	 */
	@Override
	public List<DepartBean> searchByKey(String key){
		// Passes -1 for both offset and limit, leaving paging to Query.limit.
		return searchByKey(key,-1,-1);
	}
	
	@Override
	public List<DepartBean> searchByKey(String key, int limit){
		// Same search with offset -1 and the given limit.
		return searchByKey(key,-1,limit);
	}
	
	@Override
	public List<DepartBean> searchByKey(String key, int offset, int limit){
		key = escapeKey(key);
		Query query = new Query();
		// The key is spliced straight into the pattern, so it must already be escaped; matches on
		// name, full pinyin or pinyin2 are sorted by highest id first, then paged by offset and
		// limit.
		query.from("t_depart", null)
			.where("name like '%"+key+"%' or pinyin like '%" + key + "%' or pinyin2 like '%" + key + "%'")
			.orderBy("id DESC ");
		query.limit(offset, limit);
		
		return this.sqliteTemplate.queryForList(query, new DepartMapper());
	}
	
	@Override
	public int searchCountByKey(String key){
		key = escapeKey(key);
		Query query = new Query();
		// SEARCH_COUNT from BaseDao replaces the column list so queryForInt reads one number; the
		// where clause repeats searchByKey's, so the count agrees with the unpaged results.
		query.from("t_depart",SEARCH_COUNT)
			.where("name like '%"+key+"%' or pinyin like '%" + key + "%' or pinyin2 like '%" + key + "%'")
			.orderBy("id DESC ");
		
		return this.sqliteTemplate.queryForInt(query);
	}
	
	//递归删除所有此部门下所有子部门及用户
	public void deleteOneDepartAll(long depid){
		//删除此部门
		Query query = new Query();
		// This department is deleted before recursing; its children still carry its id in
		// parent_id and are reached. A parent_id loop also ends, because a department already
		// deleted is not found again.
		query.from("t_depart",null).where("id=?", depid);
	
		this.sqliteTemplate.delete(query);
	
		
		//删除此部门的部门关系，并从缓存中删除其用户
		List<DepartRelationBean> list_rlbean = DaoFactory.getInstance().getDepartRelationDao().searchDepartRelationsByDepartId(depid);
		// Every relation found has depart_id equal to depid, so each deleteOneDepart call targets
		// this department's relation rows, while the user ids are gathered so the cache is cleared
		// in one call.
		List<Long> list_userid = new ArrayList<Long>();
		for(DepartRelationBean bean:list_rlbean){
			RxDaoFactory.Instence.getDepartRelationDao().deleteOneDepart(bean.departId)
			.subscribe(new EmptyDaoSubscriper());
			list_userid.add(bean.userid);
		}
		
		// Runs after the relation loop, so the list holds every member of this department,
		// possibly none.
		UserCacheManager.getInstance().deleteUser(list_userid);
		
		//判断其下所有子部门，继续递归删除
		List<DepartBean> list_depbean = DaoFactory.getInstance().getDepartDao().searchDepartByParentId(depid);
		// Recursion depth follows the subtree depth; each child repeats the delete, relation and
		// cache steps.
		for(DepartBean bean:list_depbean){
			deleteOneDepartAll(bean.departId);
		}
		
		
	}
	

	@Override
	public void deleteOne(long depid) {
		//删除此部门
		Query query = new Query();
		// Unlike deleteOneDepart, child departments and relation rows are left as they are.
		query.from("t_depart", null).where("id=?", depid);

		this.sqliteTemplate.delete(query);
	}

	private final static class DepartMapper implements RowMapper<DepartBean> {

		public DepartBean mapRow(Cursor cursor, int rowNum) {
			
			DepartBean depart = null;
			// A null or empty cursor maps to null rather than to an empty bean, unlike the
			// relation and friend-group mappers.
			if (cursor != null && cursor.getCount() > 0) {
				depart = new DepartBean();
				
				// Columns are looked up by name, so their order in the query does not matter.
				depart.departId = cursor.getInt(cursor.getColumnIndex("id"));
				depart.departName = cursor.getString(cursor.getColumnIndex("name"));
				depart.parentDepartId = cursor.getInt(cursor.getColumnIndex("parent_id"));
				depart.orderid = cursor.getInt(cursor.getColumnIndex("orderid"));
				depart.enterId = cursor.getLong(cursor.getColumnIndex("enterId"));
				depart.synopsis = cursor.getString(cursor.getColumnIndex("synopsis"));
				depart.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
				depart.pinyin2 = cursor.getString(cursor.getColumnIndex("pinyin2"));
				depart.memberCount = cursor.getInt(cursor.getColumnIndex("membercount"));
			}
			return depart;
		}
	}

}
