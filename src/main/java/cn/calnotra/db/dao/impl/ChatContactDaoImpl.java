/*
 * Stores and reads chat contact records in the t_contactrecord table through the inherited
 * sqliteTemplate, converting between ChatContactBean and rows. Writes go through contactToValues,
 * which fills every column, or through updateContactToValues, which touches only send_status,
 * msgid and time. Reads all go through ChatContactMapper. Single records are picked out by
 * sessionid, ccuserid and type together. List queries sort by settop descending, then by time
 * descending.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.ChatContactDao;

import java.util.List;

public class ChatContactDaoImpl extends BaseDao implements ChatContactDao{

	@Override
	public void insert(ChatContactBean contact) {
		// Writes through the template's replace call rather than an insert, with every column from
		// contactToValues; a bean whose time is 0 is stamped with the current time.
		Query query = new Query();
		query.into("t_contactrecord");	
		query.values(contactToValues(contact));
		sqliteTemplate.replace(query);
	}
	
	@Override
	public List<ChatContactBean> searchContact() {
		Query query = new Query();
		query.from("t_contactrecord")
		.orderBy("settop DESC , time DESC ");
		List<ChatContactBean> ylist = sqliteTemplate.queryForList(query, new ChatContactMapper());
		return ylist;
	}
	
	@Override
	public List<ChatContactBean> searchChatContact() {
		Query query = new Query();
		query.from("t_contactrecord");
		// Only rows whose type is 1, 2, 3, 4 or 7 are returned; any other type is left out of this
		// list, which keeps the same ordering as searchContact.
		query.where("type =  4 OR type =  3 OR type =  1 OR type =  7 OR type =  2");
		query.orderBy("settop DESC , time DESC ");
		List<ChatContactBean> ylist = sqliteTemplate.queryForList(query, new ChatContactMapper());
		return ylist;
	}

	
	@Override
	public int updateChatContact(ChatContactBean contact) {
		Query query = new Query();
		// Matches on sessionid, ccuserid and type together, then overwrites every column from
		// contactToValues, writing those three keys back with the same values.
		query.from("t_contactrecord", null);
		query.where("ccuserid=?", contact.ccuserid);
		query.where("sessionid=?", contact.sessionId);
		query.where("type=?", contact.type);
		query.values(contactToValues(contact));
		int count = sqliteTemplate.upload(query);
		return count;
	}
	
	@Override
	public int updateChatContactByMsgStatus(ChatContactBean contact) {
		Query query = new Query();
		// Adds msgid to the match, and because the matched row already holds that msgid, writing
		// it back leaves it unchanged, so in effect only send_status and time change.
		query.from("t_contactrecord", null);
		query.where("ccuserid=?", contact.ccuserid);
		query.where("sessionid=?", contact.sessionId);
		query.where("type=?", contact.type);
		query.where("msgid=?", contact.msgid);
		query.values(updateContactToValues(contact));
		int count = sqliteTemplate.upload(query);
		return count;
	}
	
	@Override
	public void deleteContactByCcuserid(long ccuserid) {
		// A ccuserid of 0 returns without running any delete; any other value removes the rows of
		// that user across all sessions and types.
		if(ccuserid != 0){
			Query query = new Query();
			query.from("t_contactrecord").where("ccuserid=?", ccuserid);
			sqliteTemplate.delete(query);
		}
	}
	
	@Override
	public void deleteAllContact() {
		Query query = new Query();
		// No where condition is added, so the delete covers the whole table.
		query.from("t_contactrecord");
		sqliteTemplate.delete(query);
	}

	@Override
	public void deleteContact(ChatContactBean contact) {
		Query query = new Query();
		// Uses the same three-key match as deleteContact(long, long, int), taking the keys from
		// the bean instead.
		query.from("t_contactrecord").where("sessionid=?", contact.getSessionId());
		query.where("type=?", contact.type);
		query.where("ccuserid=?", contact.ccuserid);
		sqliteTemplate.delete(query);
	}

	@Override
	public void deleteContact(long sessionid, long ccuserid, int contacttype) {
		Query query = new Query();
		query.from("t_contactrecord").where("sessionid=?", sessionid);
		query.where("type=?", contacttype);
		query.where("ccuserid=?", ccuserid);
		sqliteTemplate.delete(query);
	}

	@Override
	public ChatContactBean searchContact(long sessionid, long ccuserid,
			int contacttype) {
		Query query = new Query();
		query.from("t_contactrecord").where("sessionid=?", sessionid);
		query.where("type=?", contacttype);
		query.where("ccuserid=?", ccuserid);
		
		// The sessionid, type and ccuserid conditions together select the record, which comes back
		// as a single bean through ChatContactMapper.
		ChatContactBean contact = sqliteTemplate.queryForObject(query, new ChatContactMapper());
		return contact;
	}
	

	/**
	 * Copies one cursor row into a new ChatContactBean by column name; if the cursor is null or
	 * has no rows it returns that bean with default fields (0 ids, null strings) instead of null.
	 */
	private static final class ChatContactMapper implements RowMapper<ChatContactBean> {
		@Override
		public ChatContactBean mapRow(Cursor cursor, int rowNum) {
			ChatContactBean entity = new ChatContactBean();
			if (cursor != null && cursor.getCount() > 0) {
				entity.sessionId=cursor.getLong(cursor.getColumnIndex("sessionid"));
				entity.type=cursor.getInt(cursor.getColumnIndex("type"));
				entity.contactName=cursor.getString(cursor.getColumnIndex("name"));
				entity.ccuserid=cursor.getInt(cursor.getColumnIndex("ccuserid"));
				entity.setTop=cursor.getLong(cursor.getColumnIndex("settop"));
				entity.time=cursor.getLong(cursor.getColumnIndex("time"));
				entity.content=cursor.getString(cursor.getColumnIndex("content"));
				entity.msgTypeUrl = cursor.getString(cursor.getColumnIndex("url_type"));
				entity.msgSendStatus=cursor.getInt(cursor.getColumnIndex("send_status"));
				entity.msgid=cursor.getString(cursor.getColumnIndex("msgid"));
			}
			return entity;
		}
	}

    private ContentValues contactToValues(ChatContactBean contact){
        ContentValues values = new ContentValues();
        values.put("sessionid", Long.valueOf(contact.getSessionId()));
        values.put("type", contact.type);
        // A time of 0 is treated as unset and replaced with the current time in milliseconds, so
        // such a record sorts by the moment it was written; any non-zero time is kept as given.
        if(contact.time==0)
        	values.put("time", System.currentTimeMillis());
        else
        	values.put("time", contact.time);
        values.put("name", contact.getContactName());
        values.put("ccuserid", Long.valueOf(contact.ccuserid));
        values.put("settop", contact.setTop);
        values.put("content", contact.content);
        values.put("url_type", contact.msgTypeUrl);
        values.put("send_status", contact.msgSendStatus);
        values.put("send_status", contact.msgSendStatus);
        values.put("msgid", contact.msgid);
        return values;
    }
    
    /**
     * Only these three columns are written, and unlike contactToValues a time of 0 is stored as 0
     * rather than replaced.
     */
    private ContentValues updateContactToValues(ChatContactBean contact){
        ContentValues values = new ContentValues();
        values.put("send_status", contact.msgSendStatus);
        values.put("msgid", contact.msgid);
        values.put("time", contact.time);
        return values;
    }

	@Override
	public List<ChatContactBean> searchContactByContactType(int contacttype) {
		Query query = new Query();
		// At most 30 rows of the given type are returned: the first 30 in settop-then-time order.
		query.from("t_contactrecord")
		.where("type=?", contacttype)
		.orderBy("settop DESC , time DESC ")
		.limit(30);
		List<ChatContactBean> ylist = sqliteTemplate.queryForList(query, new ChatContactMapper());
		return ylist;
	}
	
	
	@Override
	public List<ChatContactBean> searchContactByCcuserid(long ccuserid){
		Query query = new Query();
		query.from("t_contactrecord")
		.where("ccuserid=?", ccuserid);
		List<ChatContactBean> ylist = sqliteTemplate.queryForList(query, new ChatContactMapper());
		return ylist;
	}

	@Override
	public int getSetTopCount() {
		Query query = new Query();
		// Counts rows with a positive settop by selecting count(*) and reading the single result
		// as an int.
		query.from("t_contactrecord",new String[]{"count(*)"})
		.where("settop>0");
		int retInt = sqliteTemplate.queryForInt(query);
		return retInt;
	}

}
