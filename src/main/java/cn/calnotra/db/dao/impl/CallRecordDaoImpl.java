/*
 * Keeps the call log in table call_record, using the inherited sqliteTemplate for every insert,
 * query and delete. Per-type and per-number lookups list the highest id first. searchAll lists the
 * newest system_time first and is capped at MAX rows. searchByNumbers matches any of several
 * numbers through a selection string that getNumbers builds with quotes doubled.
 * CallRecordBeanMapper fills only part of the bean from each row.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.CallRecordBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.CallRecordDao;

import java.util.List;

public class CallRecordDaoImpl extends BaseDao implements CallRecordDao {
	/**
	 * 最多保存的通话记录数
	 */
	public static final int MAX = 125;
	
	/**
	 * 125 / 5 gives 25.
	 */
	public static final int DEL = MAX/5;
	
	@Override
	public void inserts(List<CallRecordBean> list) {
	}

	@Override
	public List<CallRecordBean> searchByCallType(String call_type) {

		Query query = new Query();
		// The highest id comes first; there is no row cap here, unlike searchAll.
		query.from("call_record", null).where("call_type=?", call_type)
				.orderBy("id DESC");

		return sqliteTemplate.queryForList(query, new CallRecordBeanMapper());

	}

	@Override
	public boolean delete() {
		Query query = new Query();
			query.from("call_record", null);
		// No where clause is set, so every call record is deleted.
		boolean isSuccess = sqliteTemplate.delete(query);
		return isSuccess;
	}

	@Override
	public boolean deleteByNumber(String phone_number) {
		Query query = new Query();
			query.from("call_record", null)
					.where("phone_number=?", phone_number);
		boolean isSuccess = sqliteTemplate.delete(query);
		return isSuccess;
	}

	@Override
	public void insert(CallRecordBean callRecordBean) {
		Query query = new Query();
		query.into("call_record").values(callRecordBeanToValues(callRecordBean));
		// A plain insert rather than replace, so each call adds a new row.
		this.sqliteTemplate.insert(query);
	}
	
	private ContentValues callRecordBeanToValues(CallRecordBean callRecordBean){
		ContentValues v = new ContentValues();
		v.put("call_chanel", callRecordBean.call_chanel);
		v.put("call_state", callRecordBean.call_state);
		v.put("call_time", callRecordBean.call_time);
		v.put("call_type", callRecordBean.call_type);
		v.put("date", callRecordBean.date);
		v.put("face", callRecordBean.face);
		v.put("nickname", callRecordBean.nickname);
		v.put("number_addr", callRecordBean.number_addr);
		v.put("number_type", callRecordBean.number_type);
		v.put("phone_number", callRecordBean.phone_number);
		v.put("remark", callRecordBean.remark);
		v.put("time", callRecordBean.time);
		v.put("title", callRecordBean.title);
		v.put("user_id", callRecordBean.user_id);
		v.put("system_time",callRecordBean.system_time);
		return v;
	}

	@Override
	public boolean deleteById(String id) {
		Query query = new Query();
			query.from("call_record", null).where("id=?", id);
		boolean isSuccess = sqliteTemplate.delete(query);
		return isSuccess;
	}

	@Override
	public List<CallRecordBean> searchAll() {
		Query query = new Query();
		// "0," + MAX gives "0,125": offset 0 and at most 125 rows, newest system_time first.
		query.from("call_record", null).orderBy("system_time DESC").limit("0,"+MAX);
		List<CallRecordBean> lst_bean = sqliteTemplate.queryForList(query, new CallRecordBeanMapper());
		return lst_bean;
		
	}

	@Override
	public List<CallRecordBean> searchByNumber(String number) {
		
		Query query = new Query();
		query.from("call_record", null).where("phone_number=?", number)
				.orderBy("id DESC");
		return sqliteTemplate.queryForList(query, new CallRecordBeanMapper());
		
	}
	
	public List<CallRecordBean> searchByNumbers(List<String> lst_numbers){
		Query query = new Query();
		// The selection from getNumbers is inlined with no bound arguments; a row matches when its
		// phone_number equals any listed number.
		query.from("call_record", null).where(getNumbers(lst_numbers))
				.orderBy("id DESC");
		return sqliteTemplate.queryForList(query, new CallRecordBeanMapper());
	}
	
	/**
	 * Builds an OR chain of equality tests. For example, ["10086", "a'b"] gives
	 * phone_number='10086' or phone_number='a''b'. A null entry is concatenated as the text null,
	 * and an empty list returns an empty string.
	 */
	private String getNumbers(List<String> lst_numbers){
		String selection = "";
		for(int i=0;i<lst_numbers.size();i++){
			String number = lst_numbers.get(i);
			// single quotes are doubled so the number stays inside the SQL literal
			if (number != null) {
				number = number.replace("'", "''");
			}
			if(i == 0){
				selection+="phone_number='"+number+"'";
			}else{
				selection+=" or phone_number='"+number+"'";
			}
		}
		return selection;
	}
	
	
	private static final class CallRecordBeanMapper implements
			RowMapper<CallRecordBean> {
		/**
		 * Only call_type, nickname, phone_number, id, system_time, date, time and call_time are
		 * read; every other field keeps its default, and an empty cursor gives an all-default
		 * bean.
		 */
		public CallRecordBean mapRow(Cursor cursor, int rowNum) {

			CallRecordBean userInfo = new CallRecordBean();

			if ((cursor != null) && (cursor.getCount() > 0)) {
				userInfo.call_type = cursor.getString(cursor.getColumnIndex("call_type"));
				userInfo.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				userInfo.phone_number = cursor.getString(cursor.getColumnIndex("phone_number"));
				userInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
				userInfo.system_time = cursor.getLong(cursor.getColumnIndex("system_time"));
				userInfo.date = cursor.getString(cursor.getColumnIndex("date"));
				userInfo.time = cursor.getString(cursor.getColumnIndex("time"));
				userInfo.call_time = cursor.getLong(cursor.getColumnIndex("call_time"));
			}

			return userInfo;
		}
	}

}
