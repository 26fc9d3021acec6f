/*
 * Saves and looks up ChatMsgKeyBean records in t_chat_msg_key, searched by the sessionid, ccuserid
 * and contactType columns and holding a seq, a timeStamp and a msgKey. insert writes all six
 * columns through the template's replace call. The searches return either the first matching row
 * or a list, each built by ChatMsgKeyBeanMapper.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.ChatMsgKeyBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.ChatMsgKeyDao;

import java.util.List;

/**
 * 关于消息头的key的数据库操作
 */
public class ChatMsgKeyDaoImpl extends BaseDao implements ChatMsgKeyDao{
	private static final String TAG = ChatMsgKeyDaoImpl.class.getName();
	

	@Override
	public void insert(ChatMsgKeyBean chatMsgKey) {
		Query query = new Query();
		query.into("t_chat_msg_key");
		query.values(chatMsgKeyBeanToValues(chatMsgKey));
		sqliteTemplate.replace(query);
	}

	@Override
	public ChatMsgKeyBean search(long sessionid,long ccuserid, int contactType) {
		Query query = new Query();
		query.from("t_chat_msg_key", null);
		query.where("sessionid = ?", sessionid );
		query.where("ccuserid = ?", ccuserid );
		query.where("contactType = ?", contactType );
		// The string limit 0,1 means offset 0 and count 1, so only the first row matching all
		// three keys is read.
		query.limit("0,1");
		ChatMsgKeyBean chatMsgKey = sqliteTemplate.queryForObject(query, new ChatMsgKeyBeanMapper());
		return chatMsgKey;
	}

	@Override
	public List<ChatMsgKeyBean> searchAll(int contactType) {
		Query query = new Query();
		query.from("t_chat_msg_key", null);
		// Returns every key record of one contactType across all sessions and users.
		query.where("contactType = ?", contactType);
		List<ChatMsgKeyBean> retlist = sqliteTemplate.queryForList(query, new ChatMsgKeyBeanMapper());
		return retlist;
	}
	

	@Override
	public List<ChatMsgKeyBean> searchAll() {
		Query query = new Query();
		query.from("t_chat_msg_key", null);
		// Has no filter, so it returns every row in the table.
		return sqliteTemplate.queryForList(query, new ChatMsgKeyBeanMapper());
	}


    private ContentValues chatMsgKeyBeanToValues(ChatMsgKeyBean chatMsgKey){
        ContentValues values = new ContentValues();
        values.put("sessionid", Long.valueOf(chatMsgKey.sessionid));
        values.put("seq", chatMsgKey.seq);
        values.put("ccuserid", Long.valueOf(chatMsgKey.ccuserid));
        values.put("timeStamp", chatMsgKey.timeStamp);
        values.put("contactType", chatMsgKey.contactType);
        values.put("msgKey", chatMsgKey.msgKey);
        return values;
    }

	/**
	 * Returns a new bean even when the cursor is null or empty, leaving its fields at their
	 * defaults instead of returning null.
	 */
	private static final class ChatMsgKeyBeanMapper implements RowMapper<ChatMsgKeyBean> {
		@Override
		public ChatMsgKeyBean mapRow(Cursor cursor, int rowNum) {
			ChatMsgKeyBean chatMsgKeyBean = new ChatMsgKeyBean();

			if (cursor != null && cursor.getCount() > 0) {
				chatMsgKeyBean.sessionid = cursor.getLong(cursor.getColumnIndex("sessionid"));
				chatMsgKeyBean.ccuserid = cursor.getInt(cursor.getColumnIndex("ccuserid"));
				chatMsgKeyBean.contactType = cursor.getInt(cursor.getColumnIndex("contactType"));
				chatMsgKeyBean.timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
				chatMsgKeyBean.seq = cursor.getLong(cursor.getColumnIndex("seq"));
				chatMsgKeyBean.msgKey = cursor.getString(cursor.getColumnIndex("msgKey"));
			}
			return chatMsgKeyBean;
		}
	}

}
