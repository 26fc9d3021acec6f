/*
 * Stores chat messages in t_chatrecord and answers the paging, counting and status queries of a
 * chat view. Single writes go through chatRecordBeanToValues and sqliteTemplate. inserts writes a
 * batch directly on the SimbaDatabase handle, with one compiled statement inside one transaction.
 * Reads are turned into SimbaChatMessage objects by SimbaMessageMapper, which takes most columns
 * by fixed position, so every query using it selects all columns (a null column list). Most
 * queries narrow rows to one conversation by sessionid, chattype and ccuserid; others filter on
 * msgtype, isshow, msgstatus or _id.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.SimbaChatMessageDao;
import cn.calnotra.db.table.SimbaChatMessageTable;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class SimbaChatMessageDaoImpl extends BaseDao implements SimbaChatMessageDao {


	private static final class SimbaMessageMapper implements RowMapper<SimbaChatMessage> {
		private static final String TAG = SimbaMessageMapper.class.getName();

		/**
		 * Columns 0 to 9 are read by position and body and orderid by name, so the table's column
		 * order must stay: _id, senduserid, chattype, isshow, msgtype, sessionid, datetime,
		 * msgcontent, ccuserid, msgstatus.
		 */
		@Override
		public SimbaChatMessage mapRow(Cursor cursor, int rowNum) {
			// 按列的位置读取聊天消息表中的一行
			SimbaChatMessage simbaMessage = new SimbaChatMessage();
			// When the cursor is null or empty, the message is returned with default field values
			// and init is not called.
			if (cursor != null && cursor.getCount() > 0) {
				simbaMessage.id = cursor.getString(SimbaChatMessageTable._ID_INDEX);
				simbaMessage.mSessionid = cursor.getInt(SimbaChatMessageTable.FIELD_SESSIONID_INDEX);				
				simbaMessage.mContent = cursor.getString(SimbaChatMessageTable.FIELD_MSGCONTENT_INDEX);
				simbaMessage.mFromId = cursor.getInt(SimbaChatMessageTable.FIELD_SENDUSERID_INDEX);
				simbaMessage.mTime = cursor.getLong(SimbaChatMessageTable.FIELD_DATETIME_INDEX);
				simbaMessage.mContactType = cursor.getInt(SimbaChatMessageTable.FIELD_CONTACTTYPE_INDEX);
				simbaMessage.mMsgType = cursor.getInt(SimbaChatMessageTable.FIELD_MSGTYPE_INDEX);
				simbaMessage.mShow = cursor.getInt(SimbaChatMessageTable.FIELD_ISSHOW_INDEX);
				simbaMessage.mCcUserid = cursor.getInt(SimbaChatMessageTable.FIELD_CCUSERID_INDEX);
				simbaMessage.mMsgSendStatus = cursor.getInt(SimbaChatMessageTable.FIELD_STATUS_INDEX);
				simbaMessage.bodyContent = cursor.getString(cursor.getColumnIndex("body"));
				simbaMessage.order = cursor.getLong(cursor.getColumnIndex("orderid"));
				simbaMessage.init();
			}
			return simbaMessage;
		}
	}
	
	@Override
	public void insert(SimbaChatMessage message) {
		Query query = new Query();
		query.into("t_chatrecord");
		query.values(chatRecordBeanToValues(message));
		// The row is handed to sqliteTemplate.replace with all twelve columns, _id included.
		sqliteTemplate.replace(query);
	}
	
	@Override
	public synchronized void inserts(List<SimbaChatMessage> list){
		SQLiteDatabase db = SimbaDatabase.getDb(true);
		if (null != db) {
			// Bind positions follow this column list, not the table's column order: position 1 is
			// senduserid and 2 is _id. "insert or ignore" skips a row that would break a
			// uniqueness constraint instead of failing the batch, so a stored message keeps its
			// old values.
			String sql = "insert or ignore into t_chatrecord" + 
					"(senduserid,_id,chattype,msgtype,isshow,sessionid,datetime,ccuserid,msgcontent,msgstatus,orderid,body)"+
					" values(?,?,?,?,?,?,?,?,?,?,?,?)";
			SQLiteStatement sqlListStatment = null;
			try {
				// The SQL is compiled once and rebound for each message. clearBindings at the end
				// of each pass carries no value from one message into the next.
				sqlListStatment = db.compileStatement(sql);
				db.beginTransaction();
				for (SimbaChatMessage msg : list) {
					sqlListStatment.bindLong(1, msg.mFromId);
					// bindString does not accept null, so a null content or body is bound as NULL.
					// A null id stays the text "null", the value Query.where looks a null id up by.
					sqlListStatment.bindString(2, msg.id+"");
					sqlListStatment.bindLong(3, msg.mContactType);
					sqlListStatment.bindLong(4, msg.mMsgType);
					sqlListStatment.bindLong(5, msg.mShow);
					sqlListStatment.bindLong(6, msg.mSessionid);
					sqlListStatment.bindLong(7, msg.mTime);
					sqlListStatment.bindLong(8, msg.mCcUserid);
					if (msg.mContent == null) sqlListStatment.bindNull(9); else sqlListStatment.bindString(9, msg.mContent);
					sqlListStatment.bindLong(10, msg.mMsgSendStatus);
					sqlListStatment.bindLong(11, msg.order);
					if (msg.bodyContent == null) sqlListStatment.bindNull(12); else sqlListStatment.bindString(12, msg.bodyContent);
					sqlListStatment.executeInsert();
					sqlListStatment.clearBindings();
				}
				// This is reached only when every row has executed. Any exception skips it, so
				// endTransaction in finally rolls back the whole batch. The failure is only
				// printed, never reported to the caller.
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}finally{
				if (null != db) {
					db.endTransaction();
				}
				if (null != sqlListStatment) {
					// The compiled statement is released after the transaction has ended.
					sqlListStatment.releaseReference();
				}
			}
		}
	}
	
	@Override
	public List<SimbaChatMessage> search(long sessionid, long ccUserId, int contactType, int start, int length) {
		Query query = new Query();
		query.from("t_chatrecord", null);
		//	查询条件
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?", contactType);
		query.where("ccuserid = ?", ccUserId);
		query.where("msgtype <> ?", 0);
		//	查询结果排序
		query.orderBy("datetime ASC ," + "orderid ASC ");
		//	分页查询
		query.limit(String.format(" %s,%s ", start, length));
		return sqliteTemplate.queryForList(query, new SimbaMessageMapper());
	}

	@Override
	public List<SimbaChatMessage> searchLastMsg(long sessionid, long ccUserId,
			int contactType, int start, int length) {
		Query query = new Query();
		query.from("t_chatrecord", null);
		// 查询条件
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?", contactType);
		query.where("ccuserid = ?", ccUserId);
		// Same page query as search, except that msgtype 8 rows are left out instead of msgtype 0.
		query.where("msgtype <> ?", 8);
		// 查询结果排序
		query.orderBy("datetime ASC ,"
				+ "orderid ASC ");
		// 分页查询
		query.limit(String.format(" %s,%s ", start, length));
		return sqliteTemplate.queryForList(query, new SimbaMessageMapper());
	}
	
	@Override
	public SimbaChatMessage searchLastSingleMsg(long sessionid,long ccUserId,int contactType){
		Query query = new Query();
		query.from("t_chatrecord", null);
		// 查询条件
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?", contactType);
		// A ccUserId of 0 drops the ccuserid condition, so the newest message of the session and
		// chat type is found whatever its ccuserid.
		if (ccUserId != 0)
			query.where("ccuserid = ?", ccUserId);
		// This condition is literal SQL with no bound argument.
		query.where("(msgtype <> 8)");
		// 查询结果排序
		query.orderBy("datetime DESC ");
		// 分页查询
		query.limit("0,1");
		// Ordered newest first and limited to offset 0, count 1, so at most the latest matching
		// row is mapped.
		return sqliteTemplate.queryForObject(query, new SimbaMessageMapper());
	}
	
	

	@Override
	public void delete(long sessionid, int chatType) {
		Query query = new Query();
		query.from("t_chatrecord", null);
		// Deletes the whole history of a session and chat type, for every ccuserid.
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?", chatType);
		sqliteTemplate.delete(query);
	}
	
	@Override
	public void delete(String msgid) {
		Query query = new Query();
		query.from("t_chatrecord", null);
		query.where("_id = ?", msgid);
		sqliteTemplate.delete(query);
	}
	
	@Override
	public void updateMsgSendStatus(int oldStatus, int newStatus) {
		Query query = new Query();
		query.setTable("t_chatrecord");
		query.where("msgstatus = ?", oldStatus);	//	消息发送状态
		ContentValues values = new ContentValues();
		values.put("msgstatus", newStatus);
		query.values(values);
		sqliteTemplate.upload(query);
	}
	
	private ContentValues chatRecordBeanToValues(SimbaChatMessage message) {
		// Writes the same twelve columns that inserts binds. A null id, content or body is put
		// into ContentValues as NULL.
		ContentValues v = new ContentValues();
		v.put("chattype", message.mContactType);
		v.put("datetime", message.mTime);
		v.put("isshow", message.mShow);
		v.put("msgcontent", message.mContent);
		v.put("msgtype", message.mMsgType);
		v.put("senduserid", message.mFromId);
		v.put("sessionid", message.mSessionid);
		v.put("ccuserid", message.mCcUserid);
		v.put("_id", message.id);
		v.put("msgstatus", message.mMsgSendStatus);
		v.put("orderid", message.order);
		v.put("body", message.bodyContent);
		
		return v;
	}

	@Override
	public boolean deleteAllChatRecords() {
		Query query = new Query();
		query.from("t_chatrecord", null);
		// With no where clause every chat record is deleted, and the boolean comes straight from
		// sqliteTemplate.delete.
		return sqliteTemplate.delete(query);
	}

	@Override
	public int searchCount(long sessionid,long ccUserId,int contactType) {
		Query query = new Query();
		// count(*) is the only selected column, so queryForInt reads the total from the single
		// result row. Unlike searchCountByLast, this counts every message type.
		query.from("t_chatrecord", new String[]{"count(*)"});
		//	查询条件
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?", contactType);
		query.where("ccuserid = ?", ccUserId);
		return sqliteTemplate.queryForInt(query);
	}
	
	@Override
	public int searchCountByLast(long sessionid, long ccUserId, int contactType) {
		Query query = new Query();
		query.from("t_chatrecord",
				new String[] { "count(*)" });
		// 查询条件
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?", contactType);
		query.where("ccuserid = ?", ccUserId);
		// Counts the same rows that searchLastMsg pages through, without msgtype 8, so callers can
		// bound the start offsets they pass there.
		query.where("msgtype <> ?", 8);
		return sqliteTemplate.queryForInt(query);
	}

	@Override
	public void updateMsgIsShow(long sessionid, long ccuserid,int contactType) {
		Query query = new Query();
		query.setTable("t_chatrecord");
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?",contactType);
		query.where("ccuserid = ?", ccuserid);
		ContentValues values = new ContentValues();
		// Sets isshow to 1 for every message of the conversation, whatever its current value.
		values.put("isshow", 1);
		query.values(values);
		sqliteTemplate.upload(query);
	}

	@Override
	public void updateAllMsgIsShow(){
		Query query = new Query();
		query.setTable("t_chatrecord");
		// Literal condition: only rows with isshow 0 are changed to 1, across all conversations.
		query.where("isshow = 0");
		ContentValues values = new ContentValues();
		values.put("isshow", 1);
		query.values(values);
		sqliteTemplate.upload(query);
	}
	
	@Override
	public void updateMsg(SimbaChatMessage message) {
		Query query = new Query();
		query.setTable("t_chatrecord");
		// Matches on the message's _id and rewrites every column from the bean, _id included with
		// the same value.
		query.where("_id = ?", message.id);
		query.values(chatRecordBeanToValues(message));
		sqliteTemplate.upload(query);
	}

	@Override
	public List<SimbaChatMessage> searchByShow(int show) {
		Query query = new Query();
		//	设置表名
		query.from("t_chatrecord", null);
		//	查询条件
		query.where("isshow = ?", show);
		// Rows with chattype 0 are excluded whatever their isshow value.
		query.where("chattype <> 0");
		return sqliteTemplate.queryForList(query, new SimbaMessageMapper());
	}

	@Override
	public int searchCountByMsgType(long sessionid, long ccUserId,int contactType, int msgType) {
		Query query = new Query();
		query.from("t_chatrecord", new String[]{"count(*)"});
		//	查询条件
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?", contactType);
		query.where("msgtype = ?", msgType);
		query.where("ccuserid = ?", ccUserId);
		return sqliteTemplate.queryForInt(query);
	}
	
	@Override
	public String[] searchImageUrlMsgType(long sessionid, long ccUserId,int contactType, int msgType) {
		Query query = new Query();
		query.from("t_chatrecord", new String[]{"msgcontent"});
		//	查询条件
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?", contactType);
		query.where("msgtype = ?", msgType);
		query.where("ccuserid = ?", ccUserId);
		List<String> list = sqliteTemplate.queryForList(query,new RowMapper<String>(){
			@Override
			public String mapRow(Cursor cursor, int rowNum) {
				return cursor.getString(cursor.getColumnIndex("msgcontent"));
			}
		});
		String[] mStr = null;
		int i=0;
		// The list from the inline mapper is copied into an array in result order. An empty list
		// gives an empty array, and a null list gives a null return.
		if(list != null)
		{
			mStr = new String[list.size()];
		}
		else
		{
			return null;
		}
		for(String  url: list)
			mStr[i++] = url;
		return mStr;
	}
	
	@Override
	public void updateAudioMsgIsShow(long sessionid, long ccUserid,int contactType) {
		Query query = new Query();
		query.setTable("t_chatrecord");
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?",contactType);
		// Only msgtype 3 rows of the conversation change, and their isshow becomes 2, a value no
		// other method here sets.
		query.where("msgtype = ?",	3);
		query.where("ccuserid = ?", ccUserid);
		ContentValues values = new ContentValues();
		values.put("isshow", 2);
		query.values(values);
		sqliteTemplate.upload(query);
	}
	
	@Override
	public SimbaChatMessage search(long sessionid, long ccUserId,
			int contactType, String content, long time) {
		Query query = new Query();
		query.from("t_chatrecord", null);
		//	查询条件
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?", contactType);
		// The message is found by exact datetime and msgcontent. If several rows match, the one
		// returned is left to queryForObject.
		query.where("datetime = ?", time);
		query.where("msgcontent = ?", content);
		query.where("ccuserid = ?", ccUserId);
		return sqliteTemplate.queryForObject(query, new SimbaMessageMapper());
	}

	
	@Override
	public SimbaChatMessage search(long sessionid, long ccUserId,
			int contactType, String content) {
		Query query = new Query();
		query.from("t_chatrecord", null);
		//	查询条件
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?", contactType);
		// Same lookup without the datetime condition, so equal texts sent at different times all
		// match.
		query.where("msgcontent = ?", content);
		query.where("ccuserid = ?", ccUserId);
		return sqliteTemplate.queryForObject(query, new SimbaMessageMapper());
	}
	
	@Override
	public SimbaChatMessage searchByMsgid(String msgid) {
		Query query = new Query();
		query.from("t_chatrecord", null);
		//	查询条件
		query.where("_id = ?", msgid);
		return sqliteTemplate.queryForObject(query, new SimbaMessageMapper());				
	}
	
	@Override
	public void updateImageMsgSendStatus(int oldStatus, int newStatus) {
		Query query = new Query();
		query.setTable("t_chatrecord");
		query.where("msgstatus = ? ", oldStatus);	//	消息发送状态
		// Same as updateMsgSendStatus, but limited to msgtype 2 rows.
		query.where("msgtype = ? ", 2);
		ContentValues values = new ContentValues();
		values.put("msgstatus", newStatus);
		query.values(values);
		sqliteTemplate.upload(query);
	}

	@Override
	public SimbaChatMessage searchLastMsg(long sessionid, long ccUserId,
			int contactType) {
		Query query = new Query();
		query.from("t_chatrecord", null);
		// 查询条件
		query.where("sessionid = ?", sessionid);
		query.where("chattype = ?", contactType);
		query.where("ccuserid = ?", ccUserId);
		query.where("msgtype <> ?", 8);
		// 查询结果排序
		query.orderBy("datetime DESC ");
		// 分页查询
		query.limit(String.format(" %s,%s ", 0, 1));
		// Same filter as searchLastSingleMsg, but ccuserid is always applied. The one newest row
		// is read through queryForLastObject.
		return sqliteTemplate.queryForLastObject(query,
				new SimbaMessageMapper());
	}

	@Override
	public void deleteEmptyVideoMsg() {
		Query query = new Query();
		query.from("t_chatrecord", null);
		query.where("msgtype = ?", 9);
		// Removes msgtype 9 rows whose msgcontent equals the empty string. Rows whose msgcontent
		// is NULL do not match = and are kept.
		query.where("msgcontent =?", "");
		sqliteTemplate.delete(query);
	}
}
