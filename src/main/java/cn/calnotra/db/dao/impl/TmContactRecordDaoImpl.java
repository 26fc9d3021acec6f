/*
 * Persists contact records in the t_tm_tmcontactrecord table through the inherited sqliteTemplate,
 * converting between TmContactRecordBean fields and snake_case columns. Single inserts and deletes
 * go through a Query. insertList writes a whole list inside one transaction on a database handle,
 * skipping entries without a phone number. searchAll reads every row, newest system_time first,
 * maps each one with the nested mapper, and returns an empty list rather than null.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.TmContactRecordBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.TmContactRecordDao;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class TmContactRecordDaoImpl extends BaseDao implements TmContactRecordDao{

    

	@Override
	public void insert(TmContactRecordBean bean) {
		Query query = new Query();
		query.into("t_tm_tmcontactrecord").values(tmContactRecordBeanToValues(bean));
		sqliteTemplate.replace(query);
	}
	
	@Override
	public void insertList(List<TmContactRecordBean> list)
	{
		// A null list is ignored, while an empty list still opens and commits a transaction with
		// nothing in it.
		if(null == list)
			return;
	   try{
		   // All replaces run on this one handle, so they commit or roll back together.
		   SQLiteDatabase db = sqliteTemplate.getDb(true);
		   db.beginTransaction();
		   try{
		   int size = list.size();
		   for (int j = 0; j < size; j++) {
	            TmContactRecordBean noticeBean = list.get(j);
	            // Entries with a null or empty phone number are skipped without being written; for
	            // example, a list of three where one number is "" stores two rows.
	            if(noticeBean.phoneNumber == null || noticeBean.phoneNumber.equals(""))
	            	continue;
	            db.replace("t_tm_tmcontactrecord", null, tmContactRecordBeanToValues(noticeBean));
	        }
	            // This is reached only after the whole loop. If any replace throws, endTransaction
	            // in the finally block rolls back every row of the batch, and the outer catch only
	            // prints the stack trace.
	            db.setTransactionSuccessful();
		   }finally{
	            db.endTransaction();
		   }
			}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void delete(TmContactRecordBean tmContactRecordBean) {
		Query query = new Query();
		query.from("t_tm_tmcontactrecord", null).where("phone_number = ?", tmContactRecordBean.phoneNumber);
		sqliteTemplate.delete(query);
	}

	
	@Override
	public List<TmContactRecordBean> searchAll() {
		Query query = new Query();
		query.from("t_tm_tmcontactrecord", null).orderBy("system_time DESC");
		List<TmContactRecordBean> lst_bean = sqliteTemplate.queryForList(query, new TmContactRecordBeanMapper());
		// Replaces a null result from the template with an empty list, so callers can iterate
		// without a null check.
		if (lst_bean == null) {
			lst_bean = new ArrayList<TmContactRecordBean>();
		}
		return lst_bean;
	}

	private ContentValues tmContactRecordBeanToValues(TmContactRecordBean callRecordBean) {
		ContentValues v = new ContentValues();
		v.put("name", callRecordBean.name);
		v.put("phone_number", callRecordBean.phoneNumber);
		v.put("source_type", callRecordBean.source);
		v.put("remark", callRecordBean.remark);
		v.put("state_success_intm", callRecordBean.state);
		v.put("system_time", callRecordBean.sysTime);
		v.put("time_create_tm", callRecordBean.createTime);
		v.put("tm_title", callRecordBean.title);
		return v;
	}

	private final static class TmContactRecordBeanMapper implements RowMapper<TmContactRecordBean> {
		@Override
		public TmContactRecordBean mapRow(Cursor cursor, int rowNum) {
			TmContactRecordBean userInfo = new TmContactRecordBean();
			// A null or empty cursor yields a bean with only default field values.
			if (cursor != null && cursor.getCount() > 0) {
				userInfo.createTime = cursor.getLong(cursor.getColumnIndex("time_create_tm"));
				userInfo.name = cursor.getString(cursor.getColumnIndex("name"));
				userInfo.phoneNumber = cursor.getString(cursor.getColumnIndex("phone_number"));
				userInfo.remark= cursor.getString(cursor.getColumnIndex("remark"));
				userInfo.source = cursor.getInt(cursor.getColumnIndex("source_type"));
				userInfo.state = cursor.getInt(cursor.getColumnIndex("state_success_intm"));
				userInfo.sysTime = cursor.getLong(cursor.getColumnIndex("system_time"));
				userInfo.title= cursor.getString(cursor.getColumnIndex("tm_title"));
			}
			return userInfo;
		}
	}

	
}
