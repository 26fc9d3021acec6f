/*
 * Holds one int receive value per group in t_groupreceivemsg, keyed by the gid column. insert
 * writes the bean through groupReceiveMsgToValues and sqliteTemplate.replace, and search reads it
 * back by gid through GroupReceiveMsgBeanMapper.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.GroupReceiveMsgBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.GroupReceiveMsgDao;

public class GroupReceiveMsgDaoImpl extends BaseDao implements GroupReceiveMsgDao {

	@Override
	public void insert(GroupReceiveMsgBean grm) {
		Query query = new Query();
		query.into("t_groupreceivemsg");
		query.values(groupReceiveMsgToValues(grm));
		sqliteTemplate.replace(query);
	}

	@Override
	public GroupReceiveMsgBean search(long gid) {
		Query query = new Query();
		query.from("t_groupreceivemsg",null).where("gid = ?", gid);
		return sqliteTemplate.queryForObject(query, new GroupReceiveMsgBeanMapper());
	}
	
	private static final class GroupReceiveMsgBeanMapper implements RowMapper<GroupReceiveMsgBean> {

		@Override
		public GroupReceiveMsgBean mapRow(Cursor cursor, int rowNum) {
			GroupReceiveMsgBean groupReceiveMsg = new GroupReceiveMsgBean();
			// The bean's groupid field is stored in and read from the gid column; a null or empty
			// cursor gives a bean with default values.
			if(cursor != null && cursor.getCount() > 0){
				groupReceiveMsg.groupid = cursor.getLong(cursor.getColumnIndex("gid"));
				groupReceiveMsg.receive = cursor.getInt(cursor.getColumnIndex("receive"));
			}
			return groupReceiveMsg;
		}
	}
	
	private ContentValues groupReceiveMsgToValues(GroupReceiveMsgBean groupReceiveMsg){
		ContentValues v = new ContentValues();
		v.put("gid", Long.valueOf(groupReceiveMsg.groupid));
		v.put("receive", groupReceiveMsg.receive);
		return v;
	}

}
