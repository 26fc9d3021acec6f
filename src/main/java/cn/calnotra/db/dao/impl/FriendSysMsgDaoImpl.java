/*
 * Keeps friend system messages in t_friendsysmsg, each with sender and receiver ids, names and
 * numbers, a type, a time, an auth text and a result. Writes go through sysMsgToValues and
 * sqliteTemplate.replace, and reads go through FriendSysMsgMapper. A message is addressed either
 * by its string id or by its sender, receiver, type and time together. The two update overloads
 * differ in which rows they may touch: one touches only rows whose result is still 0, the other
 * touches the rows picked out by time whatever their result.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.FriendSysMsg;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.FriendSysMsgDao;

public class FriendSysMsgDaoImpl extends BaseDao implements FriendSysMsgDao{

	@Override
	public void insert(FriendSysMsg fsm) {
		Query query = new Query();
		query.into("t_friendsysmsg").values(sysMsgToValues(fsm));
		sqliteTemplate.replace(query);
	}

	@Override
	public void update(long senderid,long receiveid,int type,int result) {
		Query query = new Query();
		query.setTable("t_friendsysmsg");
		query.where("senderid=?", senderid);
		query.where("type=?", type);
		query.where("receiveid=?", receiveid);
		query.where("result=?", 0); //仅更新result为0的记录
		ContentValues values = new ContentValues();
		values.put("result", result);
		query.values(values);
		sqliteTemplate.upload(query);
	}

	@Override
	public void update(long senderid,long receiveid,int type,int result, long time) {
		Query query = new Query();
		query.setTable("t_friendsysmsg");
		query.where("senderid=?", senderid);
		query.where("type=?", type);
		query.where("receiveid=?", receiveid);
		query.where("time=?", time);
		ContentValues values = new ContentValues();
		values.put("result", result);
		query.values(values);
		sqliteTemplate.upload(query);
	}

	@Override
	public FriendSysMsg search(long sendid,long receiveid,int type,long time) {
		Query query = new Query();
		query.from("t_friendsysmsg", null);
		query.where("senderid= ?", sendid);
		query.where("receiveid= ?", receiveid);
		query.where("type= ?", type);
		query.where("time= ?", time);
		return sqliteTemplate.queryForObject(query, new FriendSysMsgMapper());
	}

	@Override
	public void deleteAll() {
		Query query = new Query();
		query.from("t_friendsysmsg",null);
		sqliteTemplate.delete(query);
	}

	private static final class FriendSysMsgMapper implements RowMapper<FriendSysMsg>{
		@Override
		public FriendSysMsg mapRow(Cursor cursor, int rowNum) {
			FriendSysMsg fsm = new FriendSysMsg();
			// An empty or null cursor leaves every field at its default, so callers get a blank
			// message instead of null.
			if(cursor != null && cursor.getCount() > 0){
				fsm.id = cursor.getString(cursor.getColumnIndex("id"));
				fsm.type = cursor.getInt(cursor.getColumnIndex("type"));
				fsm.time = cursor.getLong(cursor.getColumnIndex("time"));
				fsm.receiveid =  cursor.getInt(cursor.getColumnIndex("receiveid"));
				fsm.receiveName = cursor.getString(cursor.getColumnIndex("receivename"));
				fsm.receiveNum = cursor.getInt(cursor.getColumnIndex("receivesimbanum"));
				fsm.senderid =  cursor.getInt(cursor.getColumnIndex("senderid"));
				fsm.senderName = cursor.getString(cursor.getColumnIndex("sendername"));
				fsm.senderSimbaNum = cursor.getInt(cursor.getColumnIndex("sendersimbanum"));
				fsm.authContent = cursor.getString(cursor.getColumnIndex("authcontent"));
				fsm.result = cursor.getInt(cursor.getColumnIndex("result"));
			}
			return fsm;
		}
	}

	@Override
	public void delete(String id) {
		Query query = new Query();
		query.from("t_friendsysmsg",null);
		query.where("id=?", id);
		sqliteTemplate.delete(query);
	}

	@Override
	public FriendSysMsg search(String id) {
		Query query = new Query();
		query.from("t_friendsysmsg", null).where("id= ?", id);
		return sqliteTemplate.queryForObject(query, new FriendSysMsgMapper());
	}
	
	/**
	 * id is the key that delete(String) and search(String) match on; the int ids and numbers are
	 * widened to Long before being stored.
	 */
	private ContentValues sysMsgToValues(FriendSysMsg fsm) {
		ContentValues v = new ContentValues();
		v.put("id", fsm.id);
		v.put("authcontent", fsm.authContent);
		v.put("receiveid", Long.valueOf(fsm.receiveid));
		v.put("receivename", fsm.receiveName);
		v.put("receivesimbanum", Long.valueOf(fsm.receiveNum));
		v.put("senderid", Long.valueOf(fsm.senderid));
		v.put("sendername", fsm.senderName);
		v.put("sendersimbanum", Long.valueOf(fsm.senderSimbaNum));
		v.put("time", fsm.time);
		v.put("type", fsm.type);
		v.put("result", fsm.result);
		return v;
	}
}
