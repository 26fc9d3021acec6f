/*
 * Runs Query objects against the app's SQLCipher database and turns their results into plain
 * values, lists or cursors. Each method first hands the query a connection through setDb, and only
 * then calls the matching Query operation. Writes (insert, replace, delete, update) get the write
 * connection from SimbaDatabase.getDb(true), and selects get SimbaDatabase.getReadDb(). Most
 * methods catch both Exception and Error and fall back to a default such as 0, false, null or an
 * empty list, while the cursor-returning methods and upload let failures propagate. Cursors opened
 * here are closed in finally blocks, except those handed back to the caller.
 */
package cn.calnotra.db;

import android.database.Cursor;

import cn.calnotra.util.SimbaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

public class SqliteTemplate{
	
	private static final String TAG = "SqliteTemplate";
	
	/**
	 * Set to true and never changed in this class, so every insert, replace and delete logs its
	 * outcome through SimbaLog.
	 */
	private boolean DEBUG = true;
	
	/**
	 * true selects the writable handle and false the read handle; only the overloads that take an
	 * explicit db bypass this choice.
	 */
	public SQLiteDatabase getDb(boolean isWrite){
		SQLiteDatabase db = null;
		if(isWrite){
			db = SimbaDatabase.getDb(true);
		} else {
			db = SimbaDatabase.getReadDb();
		}
		return db;
	}
	
	/**
	 * Returns what Query.insert returns and logs -1 as a failure; a thrown Exception or Error
	 * yields 0 instead, so -1 means a reported failure and 0 a thrown one.
	 */
	public long insert(Query query){
		long result = 0 ;
		try {
			query.setDb(getDb(true));
			result = query.insert();
			if(this.DEBUG){
				SimbaLog.v(TAG, ((result != -1)?"[Success] ":"[Fail] ") + "Insert " + query.getContentValues().toString());
			}
		} catch (Exception e) {
			result = 0;
			e.printStackTrace();
		} catch (Error e) {
			result = 0;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Follows the same result rules as insert but calls Query.replace, and failures are swallowed
	 * without a stack trace.
	 */
	public long replace(Query query){
		long result = 0 ;
		try {
			query.setDb(getDb(true));
			result = query.replace();
			if(this.DEBUG){
				SimbaLog.v(TAG, ((result != -1)?"[Success] ":"[Fail] ") + "Insert " + query.getContentValues().toString());
			}
		} catch (Exception e) {
			result = 0;
		} catch (Error e) {
			result = 0;
		}
		return result;
	}
	
	/**
	 * True only when at least one row was removed; zero rows affected or any throw both give
	 * false.
	 */
	public boolean delete(Query query){
		boolean result = false;
		try {
			query.setDb(getDb(true));
			int optresult = query.delete();
			if(this.DEBUG){
				SimbaLog.v(TAG, ((optresult > 0)?"[Success] ":"[Fail] ") + "Delete " + query.toString());
			}
			if(optresult > 0){
				result = true;
			}
		} catch (Exception e) {
			result = false;
		} catch (Error e) {
			result = false;
		}
		return result;
	}
	
	
	public <T> T queryForObject(Query query , RowMapper<T> rowMapper){
		
		Cursor queryCursor = null;
		T t = null;
		try {
			query.setDb(getDb(false));
			queryCursor = query.select();
			if(queryCursor != null){
				// The result of moveToFirst is not checked, so for an empty result the mapper is
				// called with a count of 0 and a cursor that is not on a row.
				queryCursor.moveToFirst();
				t = rowMapper.mapRow(queryCursor, queryCursor.getCount());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally{
			if(queryCursor != null){
				queryCursor.close();
			}
		}
		return t;
	}
	
	public <T> T queryForLastObject(Query query , RowMapper<T> rowMapper){
		
		Cursor queryCursor = null;
		T t = null;
		try {
			query.setDb(getDb(false));
			queryCursor = query.select();
			if(queryCursor != null){
				// Same steps as queryForObject, but the mapper sees the final row and the total
				// count.
				queryCursor.moveToLast();
				t = rowMapper.mapRow(queryCursor, queryCursor.getCount());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally{
			if(queryCursor != null){
				queryCursor.close();
			}
		}
		return t;
	}

	/**
	 * Stores column 0 of each row in order: one row gives {v, 0} and two rows give {v1, v2}. A
	 * third row indexes past the two-slot array, the exception is caught, and null is returned.
	 */
	public long[] queryForSumLong(Query query){
		long[] result = null;
		Cursor queryCursor = null;
		try {
			result = new long[2];
			int i = 0;
			queryCursor = queryForCursor(query);
			if(queryCursor != null){
				while(queryCursor.moveToNext()){
					result[i] = queryCursor.getLong(0);
					i++;
				}
			}
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		} catch (Error e) {
			result = null;
			e.printStackTrace();
		} finally{
			if(queryCursor != null){
				queryCursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Gives 0 both when the query has no rows and when it throws, so callers cannot tell the two
	 * apart.
	 */
	public int queryForInt(Query query){
		int result = 0;
		Cursor queryCursor = null;
		try {
			
			query.setDb(getDb(false));
			queryCursor = query.select();
			if(queryCursor != null){
				if( queryCursor.moveToFirst()){
					result = queryCursor.getInt(0);
				}
			}			
		} catch (Exception e) {
			if(queryCursor != null){
				queryCursor.close();
			}
			return 0;
		} catch (Error e) {
			if(queryCursor != null){
				queryCursor.close();
			}
			return 0;
		}finally{
			if(queryCursor != null){
				queryCursor.close();
			}
		}
		return result;
	}
	
	public long queryForLong(Query query){
		long result = 0;
		Cursor queryCursor = null;
		try {
			
			query.setDb(getDb(false));
			queryCursor = query.select();
			if(queryCursor != null){
				if(queryCursor != null){
					if( queryCursor.moveToFirst()){
						result = queryCursor.getLong(0);
					}
				}				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}finally{
			if(queryCursor != null){
				queryCursor.close();
			}
		}
		return result;		
	}
	
	/**
	 * Reads columns 0 and 1 of the first row only; no row gives {0, 0} and a throw gives null.
	 */
	public long[] queryForLongArray(Query query){
		long[] result = null;
		Cursor queryCursor = null;
		try {
			result = new long[2];
			query.setDb(getDb(false));
			queryCursor = query.select();
			if(queryCursor != null){
				if(queryCursor != null){
					if( queryCursor.moveToFirst()){
						result[0] = queryCursor.getLong(0);
						result[1] = queryCursor.getLong(1);
					}
				}				
			}
			
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		} catch (Error e) {
			result = null;
			e.printStackTrace();
		}finally{
			if(queryCursor != null){
				queryCursor.close();
			}
		}
		return result;
		
	}

	public <T> List<T> queryForList(Query query , RowMapper<T> rowMapper){
		List<T> list = new ArrayList<T>();
		Cursor queryCursor = null;
		try {
			queryCursor = queryForCursor(query);
			if(queryCursor != null){
				while(queryCursor.moveToNext()){
					// Passes 1 as the count for every row; if mapping throws partway, the rows
					// already mapped are still returned.
					list.add(rowMapper.mapRow(queryCursor, 1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally{
			if(queryCursor != null){
				queryCursor.close();
			}
		}
		return list;
	}
	
	/**
	 * Uses the caller's db; a null db makes queryForCursor return null, so the result is an empty
	 * list.
	 */
	public <T> List<T> queryForList(SQLiteDatabase db, Query query , RowMapper<T> rowMapper){
		List<T> list = new ArrayList<T>();
		Cursor queryCursor = null;
		try {
			queryCursor = queryForCursor(db, query);
			if(queryCursor != null){
				while(queryCursor.moveToNext()){
					list.add(rowMapper.mapRow(queryCursor, 1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally{
			if(queryCursor != null){
				queryCursor.close();
			}
		}
		return list;
	}
	
	/**
	 * Same iteration as queryForList, collected into a Vector.
	 */
	public <T> Vector<T> queryForVector(Query query , RowMapper<T> rowMapper){
		Vector<T> list = new Vector<T>();
		Cursor queryCursor = null;
		try {
			queryCursor = queryForCursor(query);
			if(queryCursor != null){
				while(queryCursor.moveToNext()){
					list.add(rowMapper.mapRow(queryCursor, 1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally{
			if(queryCursor != null){
				queryCursor.close();
			}
		}
		return list;
	}
	
	/**
	 * The caller owns the returned cursor and must close it; exceptions from select are not caught
	 * here.
	 */
	public Cursor queryForCursor(Query query){
		Cursor c;
		query.setDb(getDb(false));
		c = query.select();
		return c;
	}
	
	/**
	 * A null db returns null before setDb, leaving the query's connection untouched.
	 */
	public Cursor queryForCursor(SQLiteDatabase db, Query query){
		Cursor c = null;
		if(db == null){
			return null;
		}
		query.setDb(db);
		c = query.select();
		return c;
	}
	
	/**
	 * Calls the select(String) overload with querySql on the read connection, instead of the
	 * no-argument select used elsewhere.
	 */
	public Cursor queryForCursor(Query query , String querySql){
		Cursor c;
		query.setDb(getDb(false));
		c = query.select(querySql);
		return c;
	}
	
	/**
	 * Returns Query.update's result unchanged on the write connection, with no catch, so failures
	 * reach the caller.
	 */
	public int upload(Query query){
		query.setDb(getDb(true));
		return query.update();
	}


}
