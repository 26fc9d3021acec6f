/*
 * Reads and writes user records in the t_userinfo table. The list-based writers take a writable
 * database from SimbaDatabase and hold its semaphore and a transaction around a loop over the
 * list. The transaction is marked successful only if no exception escapes the loop, and a finally
 * block always ends it and releases the semaphore. Most of them also compile one SQLiteStatement,
 * which the same finally block releases. Lookups, single-row writes and deletes instead build a
 * Query and pass it to the inherited sqliteTemplate, and UserInfoBeanMapper turns each cursor row
 * into a UserInfoBean. Several ContentValues builders decide which columns each write path fills.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.UserInfoDao;
import cn.calnotra.db.table.UserInfoTable;

import hugo.weaving.DebugLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class UserInfoDaoImpl extends BaseDao implements UserInfoDao{
	private static final String TAG = UserInfoDaoImpl.class.getSimpleName();
	
	/**
	 * Deletes each listed user's row by user_id inside one transaction; an empty list commits an
	 * empty transaction.
	 */
	public synchronized void deleteUnitUser(List<UserInfoBean> list){
		SQLiteDatabase db = SimbaDatabase.getDb(true);
		
		if(db != null){
			SQLiteStatement sqlListStatment = null;
			
			try{
				// The statement takes one id per execution, so the loop re-binds parameter 1 and
				// executes once per distinct id.
				String sql = "delete from t_userinfo where user_id in(?)";
				sqlListStatment = db.compileStatement(sql);
				
				SimbaDatabase.semaphoreAcquire();
				db.beginTransaction();
				
				UserInfoBean userInfo;
				int size = list.size();
				// Holds the ids already deleted in this call; for example, ids 7, 9, 7 run two
				// deletes, for 7 and 9.
				HashSet<Long> set = new HashSet<Long>();
				
				for(int i=0;i<size;i++){
					userInfo = list.get(i);
					if(!set.contains(userInfo.userid)){
						set.add(userInfo.userid);
						// Re-binding index 1 replaces the previous id, so no clearBindings is
						// needed between rows.
						sqlListStatment.bindLong(1, userInfo.userid);
						sqlListStatment.execute();
					}
				}
				
				// Reached only if every delete ran without SQLException; otherwise endTransaction
				// in finally rolls the whole batch back.
				db.setTransactionSuccessful();
				
			}catch(SQLException e){
				e.printStackTrace();
			}finally{
				if(db != null){
					db.endTransaction();
				}
				// Released after endTransaction, so the semaphore covers the whole transaction.
				SimbaDatabase.semaphoreRelease();
				if(sqlListStatment != null){
					sqlListStatment.releaseReference();
				}
			}
		}
	}
	
	/**
	 * Upserts in two phases: first it makes sure a row exists for every user_id, then
	 * updateUserInfos fills the public fields on those rows. Nothing happens for a null or empty
	 * list or when no writable database is available.
	 */
	@Override
	public synchronized void insertOrUpdateUserPublicInfo(List<UserInfoBean> list){
		SQLiteDatabase db = SimbaDatabase.getDb(true);
		
		if(db != null && list != null && list.size() != 0){
			SQLiteStatement sqlListStatment = null;
			// "insert or ignore" skips any row that would violate a table constraint instead of
			// failing the batch; rows it adds carry only user_id until the update step.
			String sql = "insert or ignore into t_userinfo(user_id) values(?)"; 
			
			try{
				sqlListStatment = db.compileStatement(sql);
				
				SimbaDatabase.semaphoreAcquire();
				db.beginTransaction();
				
				UserInfoBean userInfo;
				int size = list.size();
				for(int i=0;i<size;i++){
					userInfo = list.get(i);
					sqlListStatment.bindLong(1, userInfo.userid);
					sqlListStatment.executeInsert();
					// Clearing after each row keeps one user's values from carrying into the next.
					sqlListStatment.clearBindings();
				}
				
				db.setTransactionSuccessful();
				
			}catch(SQLException e){
				e.printStackTrace();
			}finally{
				if(db != null){
					db.endTransaction();
				}
				SimbaDatabase.semaphoreRelease();
				if(sqlListStatment != null){
					sqlListStatment.releaseReference();
				}
				// Runs from finally, after this transaction has ended and the semaphore has been
				// released, so the update runs even if the insert batch failed; updateUserInfos
				// takes the semaphore again itself.
				updateUserInfos(list);
			}
		}
	}
	
	/**
	 * Overwrites nbr, birthday, email, face_url, nickname, pinyin and pinyin2 on rows matched by
	 * user_id, all in one transaction; an id with no row changes nothing.
	 */
	private synchronized void updateUserInfos(List<UserInfoBean> list){
		SQLiteDatabase db = SimbaDatabase.getDb(true);
		
		if(db != null && list != null && list.size() != 0){
			SQLiteStatement updateSqlListStatment = null;
			String updatesql = "update t_userinfo set nbr=? , birthday=? , email=? , face_url=? , nickname=? , pinyin=? , pinyin2=? WHERE user_id=?";
			
			try{
				SimbaDatabase.semaphoreAcquire();
				db.beginTransaction();
				UserInfoBean userInfoBean;
				int size = list.size();
				updateSqlListStatment = db.compileStatement(updatesql);
				
				for(int i=0;i<size;i++){
					userInfoBean = list.get(i);
					
					// Parameter 1 (nbr) takes simbaid, and parameter 8 takes the user_id for the
					// WHERE clause.
					updateSqlListStatment.bindLong(1, userInfoBean.simbaid);
					// A null field is left unbound, and an unbound or cleared parameter is NULL,
					// so a null bean field writes NULL into that column instead of keeping the old
					// value.
					if(userInfoBean.birthday != null)
						updateSqlListStatment.bindString(2, userInfoBean.birthday);
					if(userInfoBean.email != null)
						updateSqlListStatment.bindString(3, userInfoBean.email);
					if(userInfoBean.faceUrl != null)
						updateSqlListStatment.bindString(4, userInfoBean.faceUrl);
					if(userInfoBean.nickname != null)
						updateSqlListStatment.bindString(5, userInfoBean.nickname);
					if(userInfoBean.pinyin != null)
						updateSqlListStatment.bindString(6, userInfoBean.pinyin);
					if(userInfoBean.pinyin2 != null)
						updateSqlListStatment.bindString(7, userInfoBean.pinyin2);
					updateSqlListStatment.bindLong(8, userInfoBean.userid);
					
					updateSqlListStatment.executeInsert();
					updateSqlListStatment.clearBindings();
				}
				
				db.setTransactionSuccessful();
			}catch(SQLException e){
				e.printStackTrace();
			}finally{
				if(db != null){
					db.endTransaction();
				}
				SimbaDatabase.semaphoreRelease();
				if(updateSqlListStatment != null){
					updateSqlListStatment.releaseReference();
				}
			}
		}
	}
	
	/**
	 * Writes each bean through sqliteTemplate.replace with every column from userInfoToValues,
	 * between beginTransaction and endTransaction on the writable database; null beans and beans
	 * with userid 0 are skipped. Any Exception, not only SQLException, is caught and leaves the
	 * transaction unmarked as successful.
	 */
	private synchronized void replaceList(List<UserInfoBean> list){
		SQLiteDatabase db = SimbaDatabase.getDb(true);
    	
    	if(db != null && list != null && list.size() >= 1){
    		try{
    			SimbaDatabase.semaphoreAcquire();
        		db.beginTransaction();
        		for(UserInfoBean userInfoBean:list){
        			if(userInfoBean != null && userInfoBean.userid != 0){
        				Query query = new Query();
            			query.into("t_userinfo");
            			query.values(userInfoToValues(userInfoBean));
            			sqliteTemplate.replace(query);
        			}
        		}
        		db.setTransactionSuccessful();
    		}catch(Exception e){
    			e.printStackTrace();
    		}finally{
    			if(db != null){  
    				db.endTransaction();
    			}
    			SimbaDatabase.semaphoreRelease();
        	}
    	}
	}
	
	/**
	 * Delegates to replaceList, so its synchronized, semaphore-guarded path and its skip rules for
	 * null beans and userid 0 apply.
	 */
	@Override
	public void insertOrReplaceUsers(List<UserInfoBean> list){
		replaceList(list);
	}
	
	// Doubles single quotes so the value can be placed inside a quoted SQL literal.
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Builds the full column set used by replaceList and update; byname receives the same
	 * getNickName() value as nickname.
	 */
	private ContentValues userInfoToValues(UserInfoBean userInfoBean){
        ContentValues values = new ContentValues();
        values.put("user_id", userInfoBean.userid);
        values.put("nbr", userInfoBean.simbaid);
        values.put("nickname", userInfoBean.getNickName());
        values.put("face", userInfoBean.face);
        values.put("face_url", userInfoBean.faceUrl);
        values.put("sign", userInfoBean.sign);
        values.put("sex", userInfoBean.sex);
        values.put("bindmobile", userInfoBean.bindMobile);
        values.put("mobile", userInfoBean.mobile);
        values.put("tel_fix_home", userInfoBean.homePhone);
        values.put("email", userInfoBean.email);
        values.put("birthday", userInfoBean.birthday);
        values.put("realname", userInfoBean.realName);
        values.put("authflag", userInfoBean.authFlag);
        values.put("buddyInfoVer", userInfoBean.buddyInfoVer);
        values.put("selfInfoVer", userInfoBean.selfInfoVer);
        values.put("enterid", userInfoBean.enterId);
        values.put("pinyin", userInfoBean.pinyin);
        values.put("pinyin2", userInfoBean.pinyin2);
        values.put("byname", userInfoBean.getNickName());
        values.put("tel_fix_work", userInfoBean.officePhone);
        values.put("depart_id", userInfoBean.parentDepartId);
		return values;
	}
	
	/**
	 * Builds the column set for insert's new-row path: contact fields only, without depart_id,
	 * realname, authflag or the version counters. Here nickname comes from getUnitNickName(),
	 * while byname takes getNickName().
	 */
	private ContentValues friendRelationToValues(UserInfoBean userInfoBean){
        ContentValues values = new ContentValues();
        values.put("birthday", userInfoBean.birthday);
        values.put("byname", userInfoBean.getNickName());
        values.put("email", userInfoBean.email);
        values.put("face", userInfoBean.face);
        values.put("face_url", userInfoBean.faceUrl);
        values.put("mobile", userInfoBean.mobile);
        values.put("tel_fix_work", userInfoBean.officePhone);
        values.put("nickname", userInfoBean.getUnitNickName());
        values.put("sex", userInfoBean.sex);
        values.put("tel_fix_home", userInfoBean.homePhone);
        values.put("nbr", userInfoBean.simbaid);
        values.put("user_id", userInfoBean.userid);
        values.put("pinyin", userInfoBean.pinyin);
        values.put("pinyin2", userInfoBean.pinyin2);
        values.put("sign", userInfoBean.sign);
        values.put("enterid", userInfoBean.enterId);
        return values;
	}
	
	/**
	 * Builds a narrow set of name and id columns: nickname from getUnitNickName(), plus sex, nbr,
	 * user_id, pinyin and pinyin2.
	 */
	private ContentValues groupRelationToValues(UserInfoBean userInfoBean){
        ContentValues values = new ContentValues();
        values.put("nickname", userInfoBean.getUnitNickName());
        values.put("sex", userInfoBean.sex);
        values.put("nbr", userInfoBean.simbaid);
        values.put("user_id", userInfoBean.userid);
        values.put("pinyin", userInfoBean.pinyin);
        values.put("pinyin2", userInfoBean.pinyin2);
		return values;
	}
	
	/**
	 * Like groupRelationToValues, but without sex and with nickname taken from getNickName().
	 */
	private ContentValues unitUserNameToValues(UserInfoBean userInfoBean){
        ContentValues values = new ContentValues();
        values.put("nickname", userInfoBean.getNickName());
        values.put("nbr", userInfoBean.simbaid);
        values.put("user_id", userInfoBean.userid);
        values.put("pinyin", userInfoBean.pinyin);
        values.put("pinyin2", userInfoBean.pinyin2);
		return values;
	}
	
	@Override
	public UserInfoBean searchByUserId(long userid) {
		Query query = new Query();
		
		query.from("t_userinfo", null)
			 .where("user_id=?", userid);
		
		return sqliteTemplate.queryForObject(query, new UserInfoBeanMapper());
	}

	/**
	 * The key goes straight into quoted LIKE patterns, and escapeSql's quote doubling keeps it
	 * inside each literal. A % or _ in the key still acts as a wildcard, and a null key becomes
	 * the text null. A result needs the given user_id and a key match in one of the four columns.
	 */
	@Override
	public UserInfoBean searchByKeyAndUserId(String key, long userid) {
		String keyString = escapeSql(key);
		Query query = new Query();
		
		query.from("t_userinfo", null)
			 .where(" ( nickname like '%"+keyString+"%' or pinyin like '%"+keyString+"%'" +
			 		" or mobile like '%"+keyString+"%' or pinyin2 like '%"+keyString+"%' ) " +
			 		" and user_id = ?", 
			 		userid);
		
		return sqliteTemplate.queryForObject(query, new UserInfoBeanMapper());
	}
	
	/**
	 * Picks up to number rows by sorting on SQLite's random(), so each call may return different
	 * rows.
	 */
	@Override
	public List<UserInfoBean> randomSearch(int number){
		Query query = new Query();	
		
		query.from("t_userinfo", null)
			 .orderBy(" random() ")
			 .limit(number);
		
		return sqliteTemplate.queryForList(query, new UserInfoBeanMapper());
	}
	
	/**
	 * Matches the key against nickname, pinyin, remark or pinyin2, drops user_id 0 and sorts by
	 * pinyin2 ignoring case. Unlike the paged overload, it searches remark instead of mobile and
	 * has no limit.
	 */
	@Override
	public List<UserInfoBean> searchUserByKey(String key) {
		String keyString = escapeSql(key);
		Query query = new Query();		
		
		query.from("t_userinfo", null)
			.where("nickname like '%"+keyString+"%' " +
					"or "+
					"pinyin like '%"+keyString+"%' " +
							"or "+
					"remark like '%"+keyString+"%' " +
							"or "+
					"pinyin2 like '%"+keyString+"%'")
			.where("user_id <> 0")
			.orderBy("pinyin2 COLLATE NOCASE ASC");
		
		return sqliteTemplate.queryForList(query, new UserInfoBeanMapper());
	}
	
	/**
	 * Passes -1 as start and leaves the handling of a negative start to Query.limit.
	 */
	@Override
	public List<UserInfoBean> searchUserByKey(String key, int number){
		return searchUserByKey(key, -1, number);
	}
	
	/**
	 * Uses the same filter and order as searchUserCountByKey, so that count matches the rows this
	 * overload pages through with start and number.
	 */
	@Override
	public List<UserInfoBean> searchUserByKey(String key, int start, int number) {
		String keyString = escapeSql(key);
		Query query = new Query();	
		
		query.from("t_userinfo", null)
			.where("nickname like '%"+keyString+"%'" +
					" or "+
					"pinyin like '%"+keyString+"%'" +
					" or "+
					"mobile like '%"+keyString+"%'" +
					" or "+
					"pinyin2 like '%"+keyString+"%'")
			.where("user_id <> 0")
			.orderBy("pinyin2 COLLATE NOCASE ASC");
		
		query.limit(start, number);
		
		return sqliteTemplate.queryForList(query, new UserInfoBeanMapper());
	}
	
	@Override
	public int searchUserCountByKey(String key){
		String keyString = escapeSql(key);
		Query query = new Query();
		
		// SEARCH_COUNT takes the place of the column list, and queryForInt reads the result as one
		// int.
		query.from("t_userinfo", SEARCH_COUNT)
			.where("nickname like '%"+keyString+"%' " +
					"or "+
					"pinyin like '%"+keyString+"%' " +
							"or "+
					"mobile like '%"+keyString+"%' " +
							"or "+
					"pinyin2 like '%"+keyString+"%'")
			.where("user_id <> 0")
			.orderBy("pinyin2 COLLATE NOCASE ASC");
		
		return sqliteTemplate.queryForInt(query);
	}

	/**
	 * Also searches nbr and remark, and leaves out both user_id 0 and the given userid. The userid
	 * is a long, so appending it to the SQL text needs no quoting.
	 */
	@Override
	public List<UserInfoBean> searchUserByKeyFilteUserid(String key,long userid) {
		String keyString = escapeSql(key);
		Query query = new Query();
		
		query.from("t_userinfo", null)
			.where("nickname like '%"+keyString+"%'" +
					" or "+
					"pinyin like '%"+keyString+"%'" +
					" or "+
					"nbr like '%"+keyString+"%'" +
					" or "+
					"remark like '%"+keyString+"%'" +
					" or "+
					"pinyin2 like '%"+keyString+"%'")
			.where("user_id <> 0")
			.where("user_id <> "+userid)
			.orderBy("pinyin2 COLLATE NOCASE ASC");
		
		return sqliteTemplate.queryForList(query, new UserInfoBeanMapper());
	}

	/**
	 * Writes all userInfoToValues columns through sqliteTemplate.upload onto rows that match both
	 * enterid and user_id; a row with the same user_id under another enterid is not touched.
	 */
	@Override
	public void update(UserInfoBean userInfoBean) {
		Query query = new Query();
		query.from("t_userinfo", UserInfoTable.TABLE_COLUMNS);
		query.where("enterid=?",userInfoBean.enterId);
		query.where("user_id=?", userInfoBean.userid).values(userInfoToValues(userInfoBean));
		sqliteTemplate.upload(query);
	}

	/**
	 * Skips userid 0. Looks for a row with this user_id and enterid: if one exists, the full
	 * update path runs; otherwise a new row is written by replace with the narrower
	 * friendRelationToValues columns.
	 */
	@Override
	public void insert(UserInfoBean userInfoBean) {
		if(userInfoBean.userid != 0){
			Cursor cursor = null;
			SQLiteDatabase db = SimbaDatabase.getDb(false);
			
			if(db != null){
				try{
					// Both values are bound as decimal strings; for example, userid 12 and enterId
					// 3 become "12" and "3".
					cursor = db.query("t_userinfo", 
							null, 
							"user_id=? AND enterid=?", 
							new String[]{""+userInfoBean.userid, ""+userInfoBean.enterId}, null, null, null);
					if(cursor != null && cursor.getCount() != 0){
						update(userInfoBean);
					}else{
						Query query = new Query();
						query.into("t_userinfo");
						query.values(friendRelationToValues(userInfoBean));
						sqliteTemplate.replace(query);
					}
				}finally{
					// Closes the cursor even when update or replace throws.
					if(cursor != null){
						cursor.close();
					}
				}
			}
		}
	}

	@DebugLog
	@Override
	public UserInfoBean searchBySimbaNum(long simbaNum) {
		Query query = new Query();

		query.from("t_userinfo", null)
				.where("nbr=?", simbaNum);

		return sqliteTemplate.queryForObject(query, new UserInfoBeanMapper());
	}

	/**
	 * Returns every user whose nbr is not 0, sorted by pinyin2 ignoring case.
	 */
	@Override
	public List<UserInfoBean> searchAllByASC_alphalet() {
		Query query = new Query();	
		
		query.from("t_userinfo", null)
			.where("nbr<> ?", 0)
			.orderBy("pinyin2 COLLATE NOCASE ASC");
		
		return sqliteTemplate.queryForList(query, new UserInfoBeanMapper());
	}

	@Override
	public boolean deleteByUserId(long userid) {
		Query query = new Query();
		query.from("t_userinfo", null)
			.where("user_id=?", userid);
		return sqliteTemplate.delete(query);
	}

	/**
	 * Removes every row with a non-zero depart_id, whatever its enterid.
	 */
	@Override
	public void deleteUnitUser() {
		Query query = new Query();
		query.from("t_userinfo", null);
		query.where("depart_id <> 0");
		sqliteTemplate.delete(query);
	}
	
	/**
	 * Removes every row of the given enterid and returns whatever sqliteTemplate.delete reports.
	 */
	@Override
	public boolean deleteUnitUser(long enterId){
		Query query = new Query();
		query.from("t_userinfo", null)
			.where("enterid=?", enterId);
		return sqliteTemplate.delete(query);
	}

	@Override
	public boolean deleteByUserIds(Set<Long> useridSet) {
		// Builds the IN list as text: {5, 7} gives "(5,7)", one id gives "(5)", and an empty set
		// gives "()". Ids are Long values, so their decimal text needs no quoting.
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for(Long userid:useridSet){
			if(i == 0){
				sb.append("(");
				sb.append(userid);
			}else{
				sb.append(",");
				sb.append(userid);
			}
			i++;
		}
		sb.append(i == 0 ? "()" : ")");
		
		Query query = new Query();
		query.from("t_userinfo", null);
		query.where("user_id in "+sb.toString());
		return sqliteTemplate.delete(query);
	}

	/**
	 * Counts all rows, with no filter on user_id.
	 */
	@Override
	public int getUserTotal() {
		Query query = new Query();
		query.from("t_userinfo", SEARCH_COUNT);
		return sqliteTemplate.queryForInt(query);
	}
	
	/**
	 * Inserts each listed user once per user_id and enterId pair. A row that would violate a table
	 * constraint is skipped instead of failing the batch, and an existing row is never
	 * overwritten.
	 */
	@Override
	public synchronized void insertOrIgnoreUsers(List<UserInfoBean> list){
		SQLiteDatabase db = SimbaDatabase.getDb(true);
		
		if(db != null){
			SQLiteStatement sqlListStatment = null;
			// Has seventeen columns and seventeen placeholders, numbered 1 to 17 in column order.
			// remark (4) and uaceview (16) are never bound, so they are inserted as NULL.
			String sql = "insert or ignore into t_userinfo" +
					"(" +
					"user_id,"+  
					"nickname,"+  
					"byname,"+  
					"remark,"+  
					"sex,"+  
					"birthday,"+  
					"email,"+  
					"mobile,"+  
					"tel_fix_home,"+  
					"tel_fix_work,"+  
					"tel_fix_ext,"+  
					"nbr,"+  
					"pinyin,"+  
					"pinyin2,"+  
					"login_name,"+  
					"uaceview,"+  
					"enterid"+
					") " +
					"values(" +
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?,"+
					"?"+
					")"; 
			
			try{
				sqlListStatment = db.compileStatement(sql);
				
				SimbaDatabase.semaphoreAcquire();
				db.beginTransaction();
				
				UserInfoBean userInfo;
				int size = list.size();
				// Dedup key is userid and enterId written as decimal text and joined with a ':'
				// separator; a repeated key is skipped within this call.
				HashSet<String> set = new HashSet<String>();
				
				for(int i=0;i<size;i++){
					userInfo = list.get(i);
					
					if(!set.contains(""+userInfo.userid+":"+userInfo.enterId)){
						set.add(""+userInfo.userid+":"+userInfo.enterId);
						
						sqlListStatment.bindLong(1, userInfo.userid);
						// nickname and byname both get getNickName(); login_name (15) gets it too,
						// but only when it is non-null.
						sqlListStatment.bindString(2, userInfo.getNickName());
						sqlListStatment.bindString(3, userInfo.getNickName());
						sqlListStatment.bindLong(5, userInfo.sex);
						// A null optional field stays unbound and is inserted as NULL, because
						// clearBindings after each row resets every parameter.
						if(userInfo.birthday != null)
							sqlListStatment.bindString(6, userInfo.birthday);
						if(userInfo.email != null)
							sqlListStatment.bindString(7, userInfo.email);
						if(userInfo.mobile != null)
							sqlListStatment.bindString(8, userInfo.mobile);
						if(userInfo.homePhone != null)
							sqlListStatment.bindString(9, userInfo.homePhone);
						if(userInfo.officePhone != null)
							sqlListStatment.bindString(10, userInfo.officePhone);
						if(userInfo.telFixWorkExt != null)
							sqlListStatment.bindString(11, userInfo.telFixWorkExt);
						sqlListStatment.bindLong(12, userInfo.simbaid);
						if(userInfo.pinyin != null)
							sqlListStatment.bindString(13, userInfo.pinyin);
						if(userInfo.pinyin2 != null)
							sqlListStatment.bindString(14, userInfo.pinyin2);
						if(userInfo.getNickName() != null)
							sqlListStatment.bindString(15, userInfo.getNickName());
						sqlListStatment.bindLong(17, userInfo.enterId);
						
						sqlListStatment.executeInsert();
						sqlListStatment.clearBindings();
					}
				}
				
				db.setTransactionSuccessful();
				
			}catch(SQLException e){
				e.printStackTrace();
			}finally{
				if(db != null){
					db.endTransaction();
				}
				SimbaDatabase.semaphoreRelease();
				if(sqlListStatment != null){
					sqlListStatment.releaseReference();
				}
			}
		}
	}
	
	@Override
	public List<UserInfoBean> searchByPhoneNum(String phoneNumber) {
		// The number is wrapped in single quotes after escapeSql; for example, 555'1 becomes
		// '555''1', and a null number becomes 'null'.
		String phoneString = "'" + escapeSql(phoneNumber) + "'";
		Query query = new Query();
		// Looks for an exact match in any of five phone columns: mobile, tel_fix_home, bindmobile,
		// tel_fix_work and tel_fix_ext.
		query.from("t_userinfo", null)
			.where("mobile"+
					"="+
					phoneString+
					"  or "+
					"tel_fix_home"+
					" = "+
					phoneString+
					"  or "+
					"bindmobile"+
					" = "+
					phoneString+
					"  or "+
					"tel_fix_work"+
					" = "+
					phoneString+
					"  or "+
					"tel_fix_ext"+
					" = "+
					phoneString);
		return sqliteTemplate.queryForList(query, new UserInfoBeanMapper());
	}

	/**
	 * Reads only nbr, user_id, nickname and mobile; a null or empty cursor yields a bean whose
	 * fields keep their defaults.
	 */
	private final static class SimpleUserInfoBeanMapper implements RowMapper<UserInfoBean> {
		@Override
		public UserInfoBean mapRow(Cursor cursor, int rowNum) {
			UserInfoBean userInfoBean = new UserInfoBean();

			if(cursor != null && cursor.getCount() > 0){
				userInfoBean.simbaid = cursor.getInt(cursor.getColumnIndex("nbr"));
				userInfoBean.userid = cursor.getLong(cursor.getColumnIndex("user_id"));
				userInfoBean.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
				userInfoBean.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
			}

			return userInfoBean;
		}
	}

	/**
	 * Maps the columns written by userInfoToValues except byname; unread bean fields keep their
	 * defaults.
	 */
	private final static class UserInfoBeanMapper implements RowMapper<UserInfoBean> {

		@Override
		public UserInfoBean mapRow(Cursor cursor, int rowNum) {
			UserInfoBean userInfoBean = new UserInfoBean();
			
			// A null or empty cursor returns a bean with no fields set, never null.
			if(cursor != null && cursor.getCount() > 0){
				userInfoBean.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
				userInfoBean.simbaid = cursor.getInt(cursor.getColumnIndex("nbr"));
				userInfoBean.email = cursor.getString(cursor.getColumnIndex("email"));
				userInfoBean.officePhone = cursor.getString(cursor.getColumnIndex("tel_fix_work"));
				userInfoBean.face = cursor.getString(cursor.getColumnIndex("face"));
				userInfoBean.faceUrl = cursor.getString(cursor.getColumnIndex("face_url"));
				userInfoBean.sex = cursor.getInt(cursor.getColumnIndex("sex"));
				userInfoBean.sign = cursor.getString(cursor.getColumnIndex("sign"));
				userInfoBean.userid = cursor.getLong(cursor.getColumnIndex("user_id"));
				userInfoBean.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
				userInfoBean.homePhone = cursor.getString(cursor.getColumnIndex("tel_fix_home"));
				userInfoBean.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
				userInfoBean.parentDepartId = cursor.getInt(cursor.getColumnIndex("depart_id"));
				userInfoBean.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
				userInfoBean.pinyin2 = cursor.getString(cursor.getColumnIndex("pinyin2"));
				userInfoBean.enterId = cursor.getLong(cursor.getColumnIndex("enterid"));
				userInfoBean.bindMobile = cursor.getString(cursor.getColumnIndex("bindmobile"));
				userInfoBean.realName = cursor.getString(cursor.getColumnIndex("realname"));
				userInfoBean.authFlag = cursor.getInt(cursor.getColumnIndex("authflag"));
				userInfoBean.buddyInfoVer = cursor.getInt(cursor.getColumnIndex("buddyInfoVer"));
				userInfoBean.selfInfoVer = cursor.getInt(cursor.getColumnIndex("selfInfoVer"));
				userInfoBean.telFixWorkExt = cursor.getString(cursor.getColumnIndex("tel_fix_ext"));
			}
			
			return userInfoBean;
		}
		
	}

}
