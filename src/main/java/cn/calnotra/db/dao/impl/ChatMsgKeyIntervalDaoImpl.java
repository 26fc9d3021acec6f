/*
 * Persists ChatMsgKeyInterval records in t_chat_msg_key_interval. Each record holds a begin and an
 * end triple of seq, msgKey and timeStamp for one sessionid, ccuserid and contactType. Rows are
 * written through the template's replace call, and searchAll, searchRecord and delete all select
 * by those same three key columns. The bean field type is stored in and read back from the
 * contactType column.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.ChatMsgKeyInterval;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.ChatMsgKeyIntervalDao;

import java.util.List;

/**
 * 关于消息key的段的数据库操作
 */
public class ChatMsgKeyIntervalDaoImpl extends BaseDao implements ChatMsgKeyIntervalDao{
	
	@Override
	public void insert(ChatMsgKeyInterval keyInterval) {
		Query query = new Query();
		query.into("t_chat_msg_key_interval");
		query.values(chatMsgKeyIntervalBeanToValues(keyInterval));
		sqliteTemplate.replace(query);
	}

	@Override
	public List<ChatMsgKeyInterval> searchAll(int sessionid, int ccuserid, int type) {
		Query query = new Query();
		query.from("t_chat_msg_key_interval", null);
		query.where("sessionid = ?", sessionid);
		query.where("contactType = ?", type);
		query.where("ccuserid = ?", ccuserid);
		List<ChatMsgKeyInterval> retlist=sqliteTemplate.queryForList(query,new ChatMsgKeyIntervalMapper());
		return retlist;
	}

	@Override
	public ChatMsgKeyInterval searchRecord(int sessionid, int ccuserid,
			int type) {
		// Uses the same filter as searchAll but goes through queryForObject, so a single
		// ChatMsgKeyInterval is returned instead of a list.
		Query query = new Query();
		query.from("t_chat_msg_key_interval", null);
		query.where("sessionid = ?", sessionid);
		query.where("contactType = ?", type);
		query.where("ccuserid = ?", ccuserid);
		ChatMsgKeyInterval chatMsgKeyInterval = sqliteTemplate.queryForObject(query, new ChatMsgKeyIntervalMapper());
		return chatMsgKeyInterval;
	}

	@Override
	public void delete(int sessionid, int ccuserid,int contactType) {
		Query query = new Query();
		query.from("t_chat_msg_key_interval").where("sessionid=?", sessionid);
		query.where("contactType=?", contactType);
		query.where("ccuserid=?", ccuserid);
		sqliteTemplate.delete(query);
	}

    /**
     * The begin and the end seq, msgKey and timeStamp are all put together, so every row written
     * here carries both bounds taken from the bean.
     */
    private ContentValues chatMsgKeyIntervalBeanToValues(ChatMsgKeyInterval keyInterval){
        ContentValues values = new ContentValues();
        values.put("sessionid", Long.valueOf(keyInterval.sessionid));
        values.put("contactType", keyInterval.type );
        values.put("ccuserid", keyInterval.ccuserid);
        values.put("beginSeq", keyInterval.beginSeq);
        values.put("beginMsgKey", keyInterval.beginMsgKey);
        values.put("beginTimeStamp", keyInterval.beginTimeStamp);
        values.put("endSeq", keyInterval.endSeq );
        values.put("endMsgKey", keyInterval.endMsgKey );
        values.put("endTimeStamp", keyInterval.endTimeStamp);
        return values;
    }

	/**
	 * As with the other mappers here, a null or empty cursor yields a fresh bean with default
	 * fields rather than null.
	 */
	private static final class ChatMsgKeyIntervalMapper implements RowMapper<ChatMsgKeyInterval>{

		@Override
		public ChatMsgKeyInterval mapRow(Cursor cursor, int rowNum) {
			ChatMsgKeyInterval keyInterval = new ChatMsgKeyInterval();
			if (cursor != null && cursor.getCount() > 0) {
				keyInterval.sessionid = cursor.getLong(cursor.getColumnIndex("sessionid"));
				keyInterval.ccuserid = cursor.getInt(cursor.getColumnIndex("ccuserid"));
				keyInterval.type = cursor.getInt(cursor.getColumnIndex("contactType"));
				keyInterval.beginTimeStamp = cursor.getLong(cursor.getColumnIndex("beginTimeStamp"));
				keyInterval.beginSeq = cursor.getLong(cursor.getColumnIndex("beginSeq"));
				keyInterval.beginMsgKey = cursor.getString(cursor.getColumnIndex("beginMsgKey"));
				keyInterval.endTimeStamp = cursor.getLong(cursor.getColumnIndex("endTimeStamp"));
				keyInterval.endSeq = cursor.getLong(cursor.getColumnIndex("endSeq"));
				keyInterval.endMsgKey = cursor.getString(cursor.getColumnIndex("endMsgKey"));
			}
			return keyInterval;
		}
		
	}
}
