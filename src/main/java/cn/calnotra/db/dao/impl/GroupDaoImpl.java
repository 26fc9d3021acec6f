/*
 * Stores groups in t_group with their name, pinyin forms, notice, picture, type, version and other
 * attributes, and searches them by id, type or a text key. groupToValues maps a GroupBean to
 * columns for insert, update and the batch inserts, which writes all beans in one transaction
 * under SimbaDatabase's semaphore. Two mappers read rows back: GroupMapper fills the full bean,
 * while SimpleGroupMapper fills only gid, name, pic and type and serves the key searches. The
 * key-search overloads funnel into the four-argument one, where groupType -1 means no type filter.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.GroupDao;

import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class GroupDaoImpl extends BaseDao implements GroupDao {

	@Override
	public GroupBean searchById(long groupId) {
		Query query = new Query();
		query.from("t_group").
				where("gid =? ", groupId).orderBy("groupname DESC  ");
		return sqliteTemplate.queryForObject(query, new GroupMapper());
	}

	@Override
	public synchronized void inserts(List<GroupBean> list) {
		// A null list writes nothing; an empty list commits an empty transaction.
		if(list != null)
		{
			SQLiteDatabase db = null;
			// acquired records whether semaphoreAcquire ran, so finally releases the semaphore
			// only when it was taken; on the early return for a null database neither
			// endTransaction nor the release runs.
			boolean acquired = false;
			try {
				db = SimbaDatabase.getDb(true);
				if(db == null)
					return;
				SimbaDatabase.semaphoreAcquire();
				acquired = true;
				db.beginTransaction();
				int size = list.size();
				for(int j = 0; j < size; j++)
				{
					GroupBean groupBean = list.get(j);
					// replace overwrites any existing row that clashes with a unique constraint
					// instead of failing.
					db.replace("t_group", null, groupToValues(groupBean));
				}
				// Any exception, not only SQL ones, skips this line, so endTransaction rolls back
				// every replace in the batch.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			finally
			{
				if(db != null)
					db.endTransaction();
				if(acquired)
					SimbaDatabase.semaphoreRelease();
			}
		}
	}

	@Override
	public void update(GroupBean bean) {
		Query query = new Query();
		// groupToValues includes gid, so the matched row keeps its gid while every other column is
		// overwritten from the bean, nulls included.
		query.into("t_group").values(groupToValues(bean)).where("gid = ?", bean.gid);
		
		sqliteTemplate.upload(query);
		
	}

	@Override
	public void insert(GroupBean group) {
		Query query = new Query();
		query.into("t_group").values(groupToValues(group));
		sqliteTemplate.replace(query);
	}

	@Override
	public List<GroupBean> searchByType(int type) {
		Query query = new Query();
		// Sorted by groupname descending, then by gid descending among groups with equal names.
		query.from("t_group").where("type =? ", type)
				.orderBy("groupname DESC  ")
				.orderBy("gid DESC ")
				;
		return sqliteTemplate.queryForList(query, new GroupMapper());
	}

	@Override
	public void delete() {
		Query query = new Query();
		query.from("t_group");
		sqliteTemplate.delete(query);
	}

	@Override
	public List<GroupBean> searchByKey(String key) {
		String safeKey = escapeKey(key);
		Query query = new Query();
		query.from("t_group",null)
				.where("groupname like '%" + safeKey + "%' or pinyin like '%" + safeKey + "%' or pinyin2 like '%" + safeKey + "%'")
				.orderBy("type DESC ");
		// SimpleGroupMapper leaves fields other than gid, groupName, pic and type at their
		// defaults.
		return sqliteTemplate.queryForList(query, new SimpleGroupMapper());
	}
	
	@Override
	public List<GroupBean> searchByKey(String key, int groupType, int offset, int limit)
	{
		String safeKey = escapeKey(key);
		Query query = new Query();
		query.from("t_group",null)
				.where("groupname like '%" + safeKey + "%' or pinyin like '%" + safeKey + "%' or pinyin2 like '%" + safeKey + "%'");
		// groupType -1 means any type.
		if(groupType != -1)
			query.where("type = ? ", groupType);
		query.orderBy("type DESC ");
		query.limit(offset, limit);
		List<GroupBean> test = sqliteTemplate.queryForList(query, new SimpleGroupMapper());
		// The query sorts by type descending; reversing hands the caller ascending type order,
		// e.g. types 3, 2, 1 come back as 1, 2, 3, and rows of equal type also come back in
		// reverse.
		Collections.reverse(test);
		return test;
	}
	
	@Override
	public int sarchCountByKey(String key, int groupType)
	{
		String safeKey = escapeKey(key);
		Query query = new Query();
		// Applies the same text and type filter as the paged searchByKey but no limit, so it
		// covers all the rows that paging walks through; the order clause does not change which
		// rows match.
		query.from("t_group",SEARCH_COUNT)
				.where("groupname like '%" + safeKey + "%' or pinyin like '%" + safeKey + "%' or pinyin2 like '%" + safeKey + "%'");
		if(groupType != -1)
			query.where("type = ? ", groupType);
		query.orderBy("type DESC ");
		return sqliteTemplate.queryForInt(query);
	}

	@Override
	public List<GroupBean> searchByKey(String key, int groupType)
	{
		// Forwards to the paged overload with -1 for offset and limit, so the result is still
		// reversed into ascending type order.
		return searchByKey(key, groupType, -1, -1);
	}
	
	@Override
	public List<GroupBean> searchByKey(String key, int groupType, int limit)
	{
		// Same as above, but passes the caller's limit with offset -1.
		return searchByKey(key, groupType, -1, limit);
	}

	// doubles single quotes so the key stays inside the SQL string literal
	private static String escapeKey(String key)
	{
		// A null key stays null; otherwise, e.g., it's becomes it''s.
		return key == null ? null : key.replace("'", "''");
	}
	
	private static final class SimpleGroupMapper implements RowMapper<GroupBean> {

		@Override
		public GroupBean mapRow(Cursor cursor, int rowNum) {
			GroupBean group = new GroupBean();
			if(cursor != null && cursor.getCount() > 0){
				group.gid = cursor.getLong(cursor.getColumnIndex("gid"));
				group.groupName = cursor.getString(cursor.getColumnIndex("groupname"));
				group.pic = cursor.getInt(cursor.getColumnIndex("pic"));
				group.type = cursor.getInt(cursor.getColumnIndex("type"));
			}
			return group;
		}
	}
	
	
	private static final class GroupMapper implements RowMapper<GroupBean> {

		@Override
		public GroupBean mapRow(Cursor cursor, int rowNum) {
			GroupBean group = new GroupBean();
			if(cursor != null && cursor.getCount() > 0){
				group.gid =cursor.getLong(cursor.getColumnIndex("gid"));
				group.groupName = cursor.getString(cursor.getColumnIndex("groupname"));
				group.auth_flag = cursor.getInt(cursor.getColumnIndex("auth_flag"));
				group.notice = cursor.getString(cursor.getColumnIndex("broadcast"));
				group.clan_buddy_version = cursor.getString(cursor.getColumnIndex("clan_buddy_version"));
				group.creator = cursor.getString(cursor.getColumnIndex("creator"));
				group.memo = cursor.getString(cursor.getColumnIndex("memo"));
				group.pic= cursor.getInt(cursor.getColumnIndex("pic"));
				group.picUrl = cursor.getString(cursor.getColumnIndex("picurl"));
				group.synopsis = cursor.getString(cursor.getColumnIndex("synopsis"));
				group.tdbs = cursor.getInt(cursor.getColumnIndex("tdbs"));
				group.type = cursor.getInt(cursor.getColumnIndex("type"));
				group.ver = cursor.getString(cursor.getColumnIndex("ver"));
				group.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
				group.pinyin2 = cursor.getString(cursor.getColumnIndex("pinyin2"));
				group.clan_attribute = cursor.getInt(cursor.getColumnIndex("clan_attribute"));
				group.add_date = cursor.getLong(cursor.getColumnIndex("add_date"));
			}
			return group;
		}
	}
	
	@Override
	public List<GroupBean> searchAll() 
	{
		Query query = new Query();
		// Unlike the key searches, this uses GroupMapper, so every column is read back, sorted by
		// type descending.
		query.from("t_group", null).orderBy("type DESC ");
		return sqliteTemplate.queryForList(query, new GroupMapper());
	}

	private ContentValues groupToValues(GroupBean group){
		ContentValues v = new ContentValues();
		v.put("gid",group.gid);
		v.put("groupname", group.groupName);
		v.put("auth_flag", group.auth_flag);
		v.put("broadcast", group.notice);
		v.put("clan_buddy_version", group.clan_buddy_version);
		v.put("memo", group.memo);
		v.put("pic", group.pic);
		v.put("picurl", group.picUrl);
		v.put("synopsis", group.synopsis);
		v.put("tdbs", group.tdbs);
		v.put("type", group.type);
		v.put("ver", group.ver);
		v.put("creator", group.creator);
		v.put("clan_attribute", group.clan_attribute);
		v.put("pinyin", group.pinyin);
		v.put("pinyin2", group.pinyin2);
		v.put("add_date", group.add_date);
		return v;
	}

	@Override
	public void deleteByGid(long gid) {
		Query query = new Query();
		query.from("t_group").where("gid = ?", gid);
		sqliteTemplate.delete(query);
	}
	
}
