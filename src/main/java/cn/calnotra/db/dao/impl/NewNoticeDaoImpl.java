/*
 * Stores and reads notice records in the t_newnotice table through the sqliteTemplate inherited
 * from BaseDao. Each operation builds a Query naming the table and hands it to the template.
 * Insert turns the bean into column values and issues a replace. Search filters by message type,
 * newest first, and delete filters by business id. Rows read back become beans through the nested
 * mapper, which reads the same columns insert writes plus the _id key.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.NoticeBean2;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.NewNoticeDao;

import java.util.List;

public class NewNoticeDaoImpl extends BaseDao implements NewNoticeDao {
 
    public NewNoticeDaoImpl() {
		super();
	}

    @Override
	public void insert(NoticeBean2 noticeBean) {
		Query query = new Query();
		query.into("t_newnotice").values(noticeBeanToValues(noticeBean));
		sqliteTemplate.replace(query);
	}
	
	/**
	 * Maps each bean getter to the column of the same name; these keys must match the t_newnotice
	 * schema and the names the mapper looks up with getColumnIndex, or values are lost on the
	 * round trip.
	 */
	private ContentValues noticeBeanToValues(NoticeBean2 noticeBean) {
		ContentValues v = new ContentValues();
		v.put("accNbr", noticeBean.getAccNbr());
		v.put("userName", noticeBean.getUserName());
		v.put("sendTime", noticeBean.getSendTime());
		v.put("msgType", noticeBean.getMsgType());
		v.put("uiType", noticeBean.getUiType());
		v.put("reply", noticeBean.getReply());
		v.put("title", noticeBean.getTitle());
		v.put("detailUrl", noticeBean.getDetailUrl());
		v.put("context", noticeBean.getContext());
		v.put("imageUrl", noticeBean.getImageUrl());
		v.put("busId", noticeBean.getBusId());
		v.put("attNum", noticeBean.getAttNum());
		v.put("reply", noticeBean.getReply());
		v.put("enterId", noticeBean.getEnterId());
		v.put("msgTypeImgUrl",noticeBean.getMsgTypeImgUrl());
		return v;
	}
    
	
	@Override
	public List<NoticeBean2> search(String msgType) {
		Query query = new Query();
		// Sorting by sendTime DESC lists the newest notice of the given type first, so a row sent
		// at 200 comes before one sent at 100.
		query.from("t_newnotice", null).where("msgType = ?", msgType).orderBy("sendTime DESC");
		return sqliteTemplate.queryForList(query, new NoticeBean2Mapper());
	}

	@Override
	public boolean delete(int busId) {
		Query query = new Query();
		query.from("t_newnotice", null).where("busId=?",busId);
		return sqliteTemplate.delete(query);
	}

	
	private final static class NoticeBean2Mapper implements RowMapper<NoticeBean2> {
		@Override
		public NoticeBean2 mapRow(Cursor cursor, int rowNum) {
			NoticeBean2 noticeBean = new NoticeBean2();
			// When the cursor is null or holds no rows, the bean comes back with only its default
			// field values instead of causing an error.
			if (cursor != null && cursor.getCount() > 0) {
				// _id is read here but never put by noticeBeanToValues, so its value comes from
				// the table itself.
				noticeBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				noticeBean.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
				noticeBean.setAccNbr(cursor.getString(cursor.getColumnIndex("accNbr")));
				noticeBean.setSendTime(cursor.getLong(cursor.getColumnIndex("sendTime")));
				noticeBean.setMsgType(cursor.getString(cursor.getColumnIndex("msgType")));
				noticeBean.setUiType((cursor.getInt(cursor.getColumnIndex("uiType"))));
				noticeBean.setDetailUrl(cursor.getString(cursor.getColumnIndex("detailUrl")));
				noticeBean.setReply((cursor.getInt(cursor.getColumnIndex("reply"))));
				noticeBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noticeBean.setContext((cursor.getString(cursor.getColumnIndex("context"))));
				noticeBean.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
				noticeBean.setBusId((cursor.getString(cursor.getColumnIndex("busId"))));
				noticeBean.setAttNum(cursor.getInt(cursor.getColumnIndex("attNum")));
				noticeBean.setReply(cursor.getInt(cursor.getColumnIndex("reply")));
				noticeBean.setEnterId(cursor.getInt(cursor.getColumnIndex("enterId")));
				noticeBean.setMsgTypeImgUrl(cursor.getString(cursor.getColumnIndex("msgTypeImgUrl")));
				
			}
			return noticeBean;
		}
	}
}
