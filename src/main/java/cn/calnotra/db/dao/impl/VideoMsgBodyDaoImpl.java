/*
 * Stores video message bodies in t_video and reads one back by id. insert writes the six columns
 * from videoToValues through sqliteTemplate.replace, and VideoBodyMapper reads the same six
 * columns back. Each field round-trips under its column name, with fileSize stored as filelength.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.VideoMsgBody;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.VideoMsgBodyDao;

public class VideoMsgBodyDaoImpl extends BaseDao implements VideoMsgBodyDao{

	@Override
	public void insert(VideoMsgBody videoBody) {
		Query query = new Query();
		
		query.into("t_video").values(videoToValues(videoBody));
		
		sqliteTemplate.replace(query);
	}

	@Override
	public VideoMsgBody search(String id) {
		Query query = new Query();
		
		// Matches a single id, so the descending order only matters if several rows share that id.
		query.from("t_video", null)
			 .where("id = ?", id)
			 .orderBy("id DESC ");
		
		return sqliteTemplate.queryForObject(query, new VideoBodyMapper());
	}
	
	private ContentValues videoToValues(VideoMsgBody videoBody){
		ContentValues values = new ContentValues();
		
		values.put("id", videoBody.id);
		values.put("duration", videoBody.duration);
		values.put("filelength", videoBody.fileSize);
		values.put("filename", videoBody.fileName);
		values.put("imageurl", videoBody.imageUrl);
		values.put("videourl", videoBody.videoUrl);
		
		return values;
	}
	
	private final static class VideoBodyMapper implements RowMapper<VideoMsgBody> {

		@Override
		public VideoMsgBody mapRow(Cursor cursor, int rowNum) {
			VideoMsgBody videoBody = new VideoMsgBody();
			
			// A null or empty cursor yields an empty VideoMsgBody, never null.
			if(cursor != null && cursor.getCount() > 0){
				videoBody.id = cursor.getString(cursor.getColumnIndex("id"));
				videoBody.duration = cursor.getLong(cursor.getColumnIndex("duration"));
				videoBody.fileName = cursor.getString(cursor.getColumnIndex("filename"));
				videoBody.fileSize = cursor.getLong(cursor.getColumnIndex("filelength"));
				videoBody.videoUrl = cursor.getString(cursor.getColumnIndex("videourl"));
				videoBody.imageUrl = cursor.getString(cursor.getColumnIndex("imageurl"));
			}
			
			return videoBody;
		}
		
	}

}
