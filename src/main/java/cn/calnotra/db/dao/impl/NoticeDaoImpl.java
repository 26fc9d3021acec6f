/*
 * Keeps notices in the t_notice table. They are written one at a time through the template, or in
 * batches through a compiled statement, and read back through NoticeBeanMapper. The two write
 * paths treat null strings differently. insert passes ContentValues from noticeBeanToValues, so a
 * null stays NULL, while inserts binds an empty string in its place. Reads sort by publishTime
 * descending, so both the full list and searchLastMsg put the newest notice first.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import cn.calnotra.bean.NoticeBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.NoticeDao;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class NoticeDaoImpl extends BaseDao implements NoticeDao {
	
    /**
     * The bean's accNbr goes into sendSimbaid and sendUserName goes into userName. The mapper
     * below reverses both renamings.
     */
    private ContentValues noticeBeanToValues(NoticeBean noticeBean){
        ContentValues v = new ContentValues();
        v.put("canReply", noticeBean.canReply);
        v.put("content", noticeBean.content);
        v.put("isRead", noticeBean.isRead);
        v.put("isReply", noticeBean.isReply);
        v.put("noticeId", noticeBean.noticeId);
        v.put("noticeType", noticeBean.noticeType);
        v.put("publishTime", noticeBean.publishTime);
        v.put("recipient", noticeBean.recipient);
        v.put("sendSimbaid", noticeBean.accNbr);
        v.put("title", noticeBean.title);
        v.put("userName", noticeBean.sendUserName);
        v.put("isattachment", noticeBean.isAttachment);
        v.put("enterid", noticeBean.enterid);
        return v;
    }
	
    @Override
    public NoticeBean searchLastMsg() {
        Query query = new Query();
        query.from("t_notice", null)
                .orderBy("publishTime DESC").limit(String.format(" %s,%s ", 0, 1));
        return sqliteTemplate.queryForObject(query, new NoticeBeanMapper());
    }
	
    /**
     * Returns without writing when no writable database is available. A conflicting noticeId row
     * is replaced by the new one.
     */
    @Override
    public synchronized void inserts(List<NoticeBean> list) {
		SQLiteDatabase db = SimbaDatabase.getDb(true);
		if (null == db) {
			return;
		}
        SQLiteStatement sqlListStatment = null;
        try {
            String sql = "insert or replace into t_notice(noticeId,userName,sendSimbaid,title,publishTime,isRead,isReply,noticeType,content,canReply,recipient,isattachment,enterid) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
            sqlListStatment = db.compileStatement(sql);
            // The semaphore is acquired before the transaction and released in finally on every
            // path after this point.
            SimbaDatabase.semaphoreAcquire();
                db.beginTransaction();
                for (int i = 0,len = list.size(); i < len; i++) {
                    NoticeBean bean = list.get(i);
                    sqlListStatment.bindLong(1, bean.noticeId);
                    // Null strings are bound as "". For example, a bean with a null title stores
                    // an empty title here, but NULL when it is saved through insert.
                    sqlListStatment.bindString(2, bean.sendUserName == null ? "" : bean.sendUserName);
                    sqlListStatment.bindString(3, bean.accNbr == null ? "" : bean.accNbr);
                    sqlListStatment.bindString(4, bean.title == null ? "" : bean.title);
                    sqlListStatment.bindLong(5, bean.publishTime);
                    sqlListStatment.bindLong(6, bean.isRead);
                    sqlListStatment.bindLong(7, bean.isReply);
                    sqlListStatment.bindLong(8, bean.noticeType);
                    sqlListStatment.bindString(9, bean.content == null ? "" : bean.content);
                    sqlListStatment.bindLong(10, bean.canReply);
                    sqlListStatment.bindString(11, bean.recipient == null ? "" : bean.recipient);
                    sqlListStatment.bindLong(12, bean.isAttachment);
                    sqlListStatment.bindLong(13, bean.enterid);
                sqlListStatment.executeInsert();
                sqlListStatment.clearBindings();
                }
                // Only reached when all rows executed. An SQLException skips it, so endTransaction
                // rolls back the whole batch, and the exception is only printed.
                db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if (db != null) {
                db.endTransaction();
            }
            SimbaDatabase.semaphoreRelease();
            if (sqlListStatment != null) {
                sqlListStatment.releaseReference();
            }
        }
	}
	
	@Override
	public void insert(NoticeBean noticeBean) {
		Query query = new Query();
	    query.into("t_notice").values(noticeBeanToValues(noticeBean));
	    sqliteTemplate.replace(query);
	}

	@Override
	public NoticeBean searchNotice(int noticeId) {
		Query query = new Query();
	    query.from("t_notice", null).where("noticeId=?", noticeId);
		return sqliteTemplate.queryForObject(query, new NoticeBeanMapper());
	}

	@Override
	public List<NoticeBean> search() {
		Query query = new Query();
	    query.from("t_notice", null).orderBy("publishTime DESC");
		return sqliteTemplate.queryForList(query, new NoticeBeanMapper());
	}
	
	/**
	 * With no where clause, every notice is deleted. The boolean is whatever the template's delete
	 * returns.
	 */
	@Override
	public boolean delete() {
		Query query = new Query();
	    query.from("t_notice", null);
		return sqliteTemplate.delete(query);
	}
	@Override
	public boolean delete(int noticeId) {
		Query query = new Query();
	    query.from("t_notice", null).where("noticeId=?",noticeId);
		return sqliteTemplate.delete(query);
	}

	
	/**
	 * Returns an empty NoticeBean for a null or empty cursor. Each field is read by column name,
	 * following the layout noticeBeanToValues writes.
	 */
	private static final class NoticeBeanMapper implements RowMapper<NoticeBean>{

		@Override
		public NoticeBean mapRow(Cursor cursor, int rowNum) {
			NoticeBean noticeBean = new NoticeBean();
	        if(cursor!=null && cursor.getCount() >0){
	        	noticeBean.canReply = cursor.getInt(cursor.getColumnIndex("canReply"));
	        	noticeBean.content = cursor.getString(cursor.getColumnIndex("content"));
	        	noticeBean.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
	        	noticeBean.isReply = cursor.getInt(cursor.getColumnIndex("isReply"));
	        	noticeBean.noticeId = cursor.getInt(cursor.getColumnIndex("noticeId"));
	        	noticeBean.isAttachment = cursor.getInt(cursor.getColumnIndex("isattachment"));
	        	noticeBean.noticeType = cursor.getInt(cursor.getColumnIndex("noticeType"));
	        	noticeBean.publishTime = cursor.getLong(cursor.getColumnIndex("publishTime"));
	        	noticeBean.recipient= cursor.getString(cursor.getColumnIndex("recipient"));
	        	noticeBean.accNbr = cursor.getString(cursor.getColumnIndex("sendSimbaid"));
	        	noticeBean.title = cursor.getString(cursor.getColumnIndex("title"));
	        	noticeBean.sendUserName = cursor.getString(cursor.getColumnIndex("userName"));
	        }
			return noticeBean;
		}
		
	}

}
