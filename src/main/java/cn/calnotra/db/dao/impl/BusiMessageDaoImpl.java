/*
 * Persists business messages in t_newnotice, converting beans to columns in noticeBeanToValues and
 * rows back to beans in BusiMessageMapper. Before a bean is written, initPinYin is called so the
 * pinyin and pinyin2 columns are filled; the keyword searches match against those columns. The
 * bulk insert runs on a SimbaDatabase handle under the object monitor, a SimbaDatabase semaphore
 * and one transaction. Every other method builds a Query and hands it to the inherited
 * sqliteTemplate. The isshow column carries a display status that the update methods change and
 * the count and search methods filter on. pubFlg set to 1 separates public numbers from the
 * others.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.BusiMessageDao;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class BusiMessageDaoImpl extends BaseDao implements BusiMessageDao {

	/**
	 * If SimbaDatabase returns no writable handle, nothing is inserted. An empty list still opens
	 * and commits an empty transaction.
	 */
	public synchronized void inserts(List<BusiMessageBean> list) {
		SQLiteDatabase db = SimbaDatabase.getDb(true);
		if (db != null) {
			try {
				// The semaphore is taken before the transaction begins and released in finally
				// after endTransaction, so other semaphore holders never see a half-written batch.
				SimbaDatabase.semaphoreAcquire();
				db.beginTransaction();
				BusiMessageBean notice;
				int size = list.size();
				for (int i = 0; i < size; ++i) {
					notice = list.get(i);
					notice.initPinYin();
					db.insert("t_newnotice", null, noticeBeanToValues(notice));
				}
				db.setTransactionSuccessful();//设置已经执行的事务，注意没手动调用此方法，则事务回滚
			} catch (SQLException e) {
				// An SQLException skips setTransactionSuccessful, so endTransaction rolls back the
				// whole batch and none of the list is kept. Other exceptions still run the finally
				// block and then propagate.
				e.printStackTrace();
			} finally {
				if (db != null)
					db.endTransaction();

				SimbaDatabase.semaphoreRelease();
			}
		}
	}

	/**
	 * 更新grid消息的显示状态
	 */
	public void updateMsgShow(String msgType, int oldStatus,
			int newStatus) {
		// Both conditions are added to the query. For example, msgType "x", oldStatus 0 and
		// newStatus 1 sets isshow to 1 only on rows of type "x" whose isshow is 0.
		Query query = new Query();
		query.setTable("t_newnotice");
		query.where("isshow = ? ", oldStatus);
		query.where("msgType = ? ", msgType);
		ContentValues values = new ContentValues();
		values.put("isshow", newStatus);
		query.values(values);
		this.sqliteTemplate.upload(query);
	}
	
	/**
	 * 更新单条消息的显示状态
	 */
	public void updateMsgShowByBusid(String busid) {
		// Only rows with this busId that still have isshow 0 change to 1; rows already at another
		// status are untouched.
		Query query = new Query();
		query.setTable("t_newnotice");
		query.where("busId = ? ", busid);
		query.where("isshow = ? ",0);
		ContentValues values = new ContentValues();
		values.put("isshow", 1);
		query.values(values);
		this.sqliteTemplate.upload(query);
	}

	/**
	 * With no where clause, this clears the whole message table.
	 */
	public boolean delete() {
		Query query = new Query();
		query.from("t_newnotice", null);
		return sqliteTemplate.delete(query);
	}
	
	public boolean deleteByType(String type){
		Query query = new Query();
		query.from("t_newnotice", null);
		query.where("msgType = ?",type);
		return sqliteTemplate.delete(query);
	}

	/**
	 * Pinyin is computed first so the stored row can be found by the keyword searches. replace is
	 * used rather than a plain insert.
	 */
	public void insert(BusiMessageBean notice) {
		notice.initPinYin();
		Query query = new Query();
		query.into("t_newnotice").values(noticeBeanToValues(notice));
		this.sqliteTemplate.replace(query);
	}

	public BusiMessageBean searchBusiMessage(int noticeId) {
		Query query = new Query();
		// The int noticeId is bound against the busId column, not against _id.
		query.from("t_newnotice", null).where("busId=?", noticeId);
		return this.sqliteTemplate.queryForObject(query,
				new BusiMessageMapper());
	}

	private ContentValues noticeBeanToValues(BusiMessageBean busiMessageBean) {
		ContentValues v = new ContentValues();
		v.put("accNbr", busiMessageBean.getAccNbr());
		v.put("userName", busiMessageBean.getUserName());
		v.put("sendTime", busiMessageBean.getSendTime());
		v.put("msgType", busiMessageBean.getMsgType());
		v.put("uiType", busiMessageBean.getUiType());
		v.put("reply", busiMessageBean.getReply());
		v.put("title", busiMessageBean.getTitle());
		v.put("detailUrl", busiMessageBean.getDetailUrl());
		v.put("context", busiMessageBean.getContext());
		v.put("imageUrl", busiMessageBean.getImageUrl());
		v.put("busId", busiMessageBean.getBusId());
		v.put("attNum", busiMessageBean.getAttNum());
		v.put("reply", busiMessageBean.getReply());
		v.put("enterId", busiMessageBean.getEnterId());
		v.put("msgTypeImgUrl", busiMessageBean.getMsgTypeImgUrl());
		v.put("subContent", busiMessageBean.getJsonString());
		v.put("enterName", busiMessageBean.getEnterName());
		v.put("isshow", busiMessageBean.getIsShow());
		v.put("pubFlg", busiMessageBean.getPubFlg());
		v.put("pinyin", busiMessageBean.getPinyin());
		v.put("pinyin2", busiMessageBean.getPinyin2());
		return v;
	}

	public BusiMessageBean searchLastMsg() {
		Query query = new Query();
		// LIMIT " 0,1 " means offset 0 and one row, so only the message with the latest sendTime
		// is read.
		query.from("t_newnotice", null).orderBy("sendTime DESC").limit(
				String.format(" %s,%s ", new Object[] { 0, 1 }));
		return this.sqliteTemplate.queryForObject(query,
				new BusiMessageMapper());
	}

	public List<BusiMessageBean> searchAll() {
		Query query = new Query();
		// Oldest first, the reverse of searchLastMsg.
		query.from("t_newnotice", null).orderBy("sendTime ASC");
		return this.sqliteTemplate.queryForList(query,
				new BusiMessageMapper());
	}
	
	public List<BusiMessageBean> searchByShow(int show) {
		Query query = new Query();
		query.from("t_newnotice", null).where("isshow= ?", show);
		return this.sqliteTemplate.queryForList(query,
				new BusiMessageMapper());
	}

	public List<BusiMessageBean> search(String msgType) {
		Query query = new Query();
		query.from("t_newnotice", null).where("msgType = ?", msgType)
				.orderBy("sendTime ASC");
		return this.sqliteTemplate.queryForList(query,
				new BusiMessageMapper());
	}
	
	public List<BusiMessageBean> search(String msgType ,
			String enterId) {
		Query query = new Query();
		query.from("t_newnotice", null).where("enterId = ?", enterId).where(
				"msgType = ?", msgType).orderBy("sendTime ASC");
		return this.sqliteTemplate.queryForList(
				query, new BusiMessageMapper());
	}
	
	public List<BusiMessageBean> searchOther(String msgType) {
		Query query = new Query();
		// enterId is bound to 0, so this returns the messages of this type that have no enterprise
		// id.
		query.from("t_newnotice", null).where("enterId = ?", 0).where(
				"msgType = ?", msgType).orderBy("sendTime ASC");
		return this.sqliteTemplate.queryForList(
				query, new BusiMessageMapper());
	}

	/**
	 * 查询公众号
	 */
	public List<BusiMessageBean> searchPubNumber(String key) {
		// After quotes are doubled, the key is pasted into three LIKE patterns; for example "a'b"
		// becomes '%a''b%'. % or _ in the key still act as wildcards. Only pubFlg is bound as a
		// parameter.
		key = escapeSql(key);
		Query query = new Query();
		query.from("t_newnotice", null).where(" ( msgType like '%" + key + "%' or pinyin like '%" + key + "%' or pinyin2 like '%" + key + "%' ) " +
				" and pubFlg = ?", 1);
		return this.sqliteTemplate.queryForList(
				query, new BusiMessageMapper());
	}
	
	/**
	 * 查询非公众号
	 */
	public List<BusiMessageBean> searchFuncNumber(String key) {
		key = escapeSql(key);
		Query query = new Query();
		// Same matching as searchPubNumber, but pubFlg <> 1 keeps every row whose flag is anything
		// other than 1.
		query.from("t_newnotice", null).where(" ( msgType like '%" + key + "%' or pinyin like '%" + key + "%' or pinyin2 like '%" + key + "%' ) " +
				" and pubFlg <> ?", 1);
		return this.sqliteTemplate.queryForList(
				query, new BusiMessageMapper());
	}

	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// A null key stays null, and the string concatenation that follows turns it into the text
		// "null" inside the pattern.
		return value == null ? null : value.replace("'", "''");
	}

	private static final class BusiMessageMapper implements
			RowMapper<BusiMessageBean> {
		/**
		 * An empty or null cursor yields a blank bean rather than null, matching the account
		 * mapper's behaviour.
		 */
		public BusiMessageBean mapRow(Cursor cursor, int rowNum) {
			BusiMessageBean busiMessageBean = new BusiMessageBean();
			if ((cursor != null) && (cursor.getCount() > 0)) {
				busiMessageBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				busiMessageBean.setUserName(cursor.getString(cursor
						.getColumnIndex("userName")));
				busiMessageBean.setAccNbr(cursor.getString(cursor
						.getColumnIndex("accNbr")));
				busiMessageBean.setSendTime(cursor.getLong(cursor
						.getColumnIndex("sendTime")));
				busiMessageBean.setMsgType(cursor.getString(cursor
						.getColumnIndex("msgType")));
				busiMessageBean.setUiType(cursor.getInt(cursor
						.getColumnIndex("uiType")));
				
				busiMessageBean.setDetailUrl(cursor.getString(cursor
						.getColumnIndex("detailUrl")));
				busiMessageBean.setReply(cursor.getInt(cursor
						.getColumnIndex("reply")));
				busiMessageBean.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				busiMessageBean.setContext(cursor.getString(cursor
						.getColumnIndex("context")));
				busiMessageBean.setImageUrl(cursor.getString(cursor
						.getColumnIndex("imageUrl")));
				busiMessageBean.setBusId(cursor.getString(cursor
						.getColumnIndex("busId")));
				busiMessageBean.setAttNum(cursor.getInt(cursor
						.getColumnIndex("attNum")));
				busiMessageBean.setReply(cursor.getInt(cursor
						.getColumnIndex("reply")));
				busiMessageBean.setEnterId(cursor.getInt(cursor
						.getColumnIndex("enterId")));
				busiMessageBean.setMsgTypeImgUrl(cursor.getString(cursor
						.getColumnIndex("msgTypeImgUrl")));
				busiMessageBean.setJsonString(cursor.getString(cursor
						.getColumnIndex("subContent")));
				busiMessageBean.setEnterName(cursor.getString(cursor
						.getColumnIndex("enterName")));
				busiMessageBean.setIsShow(cursor.getInt(cursor.getColumnIndex("isshow")));
				busiMessageBean.setPubFlg(cursor.getInt(cursor.getColumnIndex("pubFlg")));
				busiMessageBean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
				busiMessageBean.setPinyin2(cursor.getString(cursor.getColumnIndex("pinyin2")));
			}
			return busiMessageBean;
		}
	}

	public int searchUnreadMsgCount(String busid, int show) {
		Query query = new Query();
		// Passing SEARCH_COUNT as the column list makes the select return count(*), which
		// queryForInt reads as the number of matching rows.
		query.from("t_newnotice", SEARCH_COUNT).where("busId = ?", busid).where("isshow = ?", show);
		
		return sqliteTemplate.queryForInt(query);
	}

	public boolean delete(String busid) {
		Query query = new Query();
		query.from("t_newnotice", null).where(
				"busId = ?",busid);
		return sqliteTemplate.delete(query);
	}
	
	/**
	 * Deletes by the table's _id row key, while delete(String) removes every row sharing a busId.
	 */
	public boolean deleteById(int id){
		Query query = new Query();
		query.from("t_newnotice", null).where(
				"_id = ?",id);
		return sqliteTemplate.delete(query);
	}
}
