/*
 * Keeps group system messages in the t_groupsysmsg table and finds them by string id or by admin,
 * group and type. Writes take their columns from sysMsgToValues, and reads go through
 * GroupSysMsgMapper, which turns a cursor row back into a GroupSysMsg. insert goes through the
 * template's replace, so a conflicting row is overwritten, while updateById changes only the
 * result column of an existing row. The two composite searches differ only in whether time and
 * result must also match.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.GroupSysMsg;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.GroupSysMsgDao;

import java.util.List;

public class GroupSysMsgDaoImpl extends BaseDao implements GroupSysMsgDao {
	
	@Override
	public void insert(GroupSysMsg gsm) {
		Query query = new Query();
		query.into("t_groupsysmsg").values(sysMsgToValues(gsm));
		sqliteTemplate.replace(query);
	}
	
	/**
	 * Names the table with setTable and puts just the result column in the values, so every other
	 * column of the matching row stays as it was.
	 */
	@Override
	public void updateById(String id, int result) {
		Query query = new Query();
		query.setTable("t_groupsysmsg");
		query.where("id=?",id);
		ContentValues cValues = new ContentValues();
		cValues.put("result", result);
		query.values(cValues);
		sqliteTemplate.upload(query);
	}
	
	@Override
	public List<GroupSysMsg> getAll() {	
		Query query = new Query();
		query.from("t_groupsysmsg", null);
		return sqliteTemplate.queryForList(query, new GroupSysMsgMapper());
	}
	
	/**
	 * No where clause, so every stored system message is removed.
	 */
	@Override
	public void deleteAll() {
		Query query = new Query();
		query.from("t_groupsysmsg", null);
		sqliteTemplate.delete(query);
	}
	
	@Override
	public void deleteSingle(String id) {
		Query query = new Query();
		query.from("t_groupsysmsg", null);
		query.where("id=?", id);
		sqliteTemplate.delete(query);
	}
	
	@Override
	public GroupSysMsg search(String id) {
		 Query query = new Query();
		 query.from("t_groupsysmsg", null).where("id= ?",id);
		 return sqliteTemplate.queryForObject(query, new GroupSysMsgMapper());
	}
	
	/**
	 * All five conditions must match, including an exact time, so a row whose time differs by even
	 * one unit is not returned.
	 */
	@Override
	public GroupSysMsg search(long adminid,long gid,int type,long time,int result) {
		Query query = new Query();
		query.from("t_groupsysmsg", null).where("adminid= ?",adminid).where("groupid= ?",gid)
		.where("type= ?",type).where("time= ?",time).where("result= ?",result);
		return sqliteTemplate.queryForObject(query, new GroupSysMsgMapper());
	}

	/**
	 * Same lookup without time and result. This finds a message from the same admin, group and
	 * type whatever its time or outcome.
	 */
	@Override
    public GroupSysMsg searchNoTime(long adminid, long gid, int type) {
        Query query = new Query();
        query.from("t_groupsysmsg", null).where("adminid= ?",adminid).where("groupid= ?",gid)
        .where("type= ?",type);
        return sqliteTemplate.queryForObject(query, new GroupSysMsgMapper());
    }
	
	 /**
	  * The receive and admin ids are stored in receiveid and adminid, and the simba numbers in
	  * receivesimbanum and adminsimbanum. type is put twice with the same value, so the second put
	  * has no effect.
	  */
	 private ContentValues sysMsgToValues(GroupSysMsg gsm){
	        ContentValues v = new ContentValues();
	        v.put("id", gsm.id);
	        v.put("type", gsm.type);
	        v.put("receiveid", gsm.receiveUserid);
	        v.put("receivename", gsm.receiveName);
	        v.put("receivesimbanum", gsm.receiveSimbaid);
	        v.put("adminid", gsm.adminUserid);
	        v.put("adminname", gsm.adminName);
	        v.put("adminsimbanum", gsm.adminSimbaid);
	        v.put("groupid", gsm.groupid);
	        v.put("groupname", gsm.groupName);
	        v.put("picid", gsm.picid);
	        v.put("time",gsm.time);
	        v.put("servid", gsm.servid);
	        v.put("type", gsm.type);
	        v.put("result", gsm.result);
	        return v;
	 }
	 
	   /**
	    * A null or empty cursor gives back an empty GroupSysMsg instead of null. Numeric ids and
	    * names are read by column name, in the same column layout that sysMsgToValues writes.
	    */
	   private static final class GroupSysMsgMapper implements RowMapper<GroupSysMsg>{

	        @Override
	        public GroupSysMsg mapRow(Cursor cursor, int rowNum) {
	            GroupSysMsg gsm = new GroupSysMsg();
	            if(cursor!=null && cursor.getCount() >0){
	                gsm.id = cursor.getString(cursor.getColumnIndex("id"));
	                gsm.type = cursor.getInt(cursor.getColumnIndex("type"));
	                gsm.time = cursor.getLong(cursor.getColumnIndex("time"));
	                gsm.receiveUserid = cursor.getInt(cursor.getColumnIndex("receiveid"));
	                gsm.receiveName = cursor.getString(cursor.getColumnIndex("receivename"));
	                
	                gsm.receiveSimbaid = cursor.getInt(cursor.getColumnIndex("receivesimbanum"));
	                gsm.adminUserid = cursor.getInt(cursor.getColumnIndex("adminid"));
	                gsm.adminName = cursor.getString(cursor.getColumnIndex("adminname"));
	                gsm.adminSimbaid = cursor.getInt(cursor.getColumnIndex("adminsimbanum"));
	                gsm.groupid = cursor.getInt(cursor.getColumnIndex("groupid"));
	                gsm.groupName = cursor.getString(cursor.getColumnIndex("groupname"));
	                gsm.picid = cursor.getInt(cursor.getColumnIndex("picid"));
	                gsm.servid = cursor.getInt(cursor.getColumnIndex("servid"));
	                gsm.result = cursor.getInt(cursor.getColumnIndex("result"));
	            }
	            return gsm;
	        }
	        
	    }
}
