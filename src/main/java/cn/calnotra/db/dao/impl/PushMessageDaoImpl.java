/*
 * Saves push messages in t_pushmessage and fetches the newest one of a given message type.
 * pushMessageToValues and PushMessageMapper convert between PushMessageBean fields and the same
 * eight columns. Fields such as busi_code and sender_name are stored under column names without
 * underscores. Deletion and lookup both pick rows by the msgtype column.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.PushMessageDao;

public class PushMessageDaoImpl extends BaseDao implements PushMessageDao {

	private static final class PushMessageMapper implements
			RowMapper<PushMessageBean> {

		@Override
		public PushMessageBean mapRow(Cursor cursor, int rowNum) {
			PushMessageBean pushMessage = new PushMessageBean();
			// A null or empty cursor leaves every field at its default, so the mapper itself never
			// returns null.
			if (cursor != null && cursor.getCount() > 0) {

				pushMessage.busi_code = cursor.getInt(cursor.getColumnIndex("busicode"));
				pushMessage.msg_type = cursor.getString(cursor.getColumnIndex("msgtype"));
				pushMessage.sender_name = cursor.getString(cursor.getColumnIndex("sendername"));
				pushMessage.sender_nbr = cursor.getInt(cursor.getColumnIndex("sendernbr"));
				pushMessage.title = cursor.getString(cursor.getColumnIndex("title"));
				pushMessage.type = cursor.getInt(cursor.getColumnIndex("type"));
				pushMessage.time = cursor.getLong(cursor.getColumnIndex("time"));
				pushMessage.msg_type_url = cursor.getString(cursor.getColumnIndex("msg_type_url"));

			}
			return pushMessage;
		}

	}
	
	@Override
	public void insert(PushMessageBean pushMsg) {
		Query query = new Query();
		query.into("t_pushmessage");
		query.values(pushMessageToValues(pushMsg));
		sqliteTemplate.replace(query);
	}
	
	@Override
	public void delete(String msgType) {
		Query query = new Query();
		query.from("t_pushmessage");
		// Removes every stored message of that type, not a single message.
		query.where("msgtype =? ", msgType);
		sqliteTemplate.delete(query);
	}
	
	private ContentValues pushMessageToValues(PushMessageBean message){
		ContentValues v = new ContentValues();
		v.put("busicode", message.busi_code);
		v.put("msgtype", message.msg_type);
		v.put("sendername", message.sender_name);
		v.put("sendernbr", message.sender_nbr);
		v.put("title", message.title);
		v.put("type", message.type);
		v.put("time", message.time);
		v.put("msg_type_url", message.msg_type_url);
		return v;
	}

	@Override
	public PushMessageBean searchLastMsg(String msgType) {
		Query query = new Query();
		// Sorting by time descending puts the newest message of the type first in the result, so
		// with a single-object query the latest one is the one wanted.
		query.from("t_pushmessage", null)
		.orderBy("time DESC")
		.where("msgtype =? ", msgType);
		return sqliteTemplate.queryForObject(query, new PushMessageMapper());
	}
}
