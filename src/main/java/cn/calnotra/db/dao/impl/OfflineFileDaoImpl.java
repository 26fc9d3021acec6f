/*
 * Saves and loads offline file metadata in t_offlinefile, one row per message id.
 * offlineFileToValues and OfflineFileMapper apply the same column mapping in opposite directions,
 * so the column reuse has to change in both places together.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.OfflineFileBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.OfflineFileDao;

public class OfflineFileDaoImpl extends BaseDao implements OfflineFileDao{
	 
	@Override
    public void insert(OfflineFileBean offline) {
        Query query = new Query();
        query.into("t_offlinefile").values(offlineFileToValues(offline));
        sqliteTemplate.replace(query);
    }
	
	@Override
	public OfflineFileBean search(String id) {
		Query query = new Query();
	    // The filter fixes id, so the descending sort on id does not change which row is returned.
	    query.from("t_offlinefile", null).where("id = ?", id).orderBy("id DESC ");
		return sqliteTemplate.queryForObject(query, new OfflineFileMapper());
	}
	
	// url and filename are kept in the "latitude" and "longitude" columns
	private ContentValues offlineFileToValues(OfflineFileBean offlineFile){
		// The bean's msgid is stored as id, and filepath is stored in the serverdownloadurl
		// column.
		ContentValues v = new ContentValues();
	    v.put("id", offlineFile.msgid);
	    v.put("latitude", offlineFile.url);
	    v.put("longitude", offlineFile.filename);
	    v.put("filesize", offlineFile.filesize);
	    v.put("filemd5", offlineFile.fileMd5);
	    v.put("serverdownloadurl", offlineFile.filepath);
	    v.put("requestid", offlineFile.requestid);
	    return v;
	}
	
	/**
	 * Gives back an empty bean for a null or empty cursor. Otherwise it reads url from latitude,
	 * filename from longitude and filepath from serverdownloadurl, with filesize read as an int.
	 */
	private static final class OfflineFileMapper implements RowMapper<OfflineFileBean>{

		@Override
		public OfflineFileBean mapRow(Cursor cursor, int rowNum) {
			OfflineFileBean offlineFile = new OfflineFileBean();
	        if(cursor != null && cursor.getCount() >0){
	        	offlineFile.msgid = cursor.getString(cursor.getColumnIndex("id"));
	        	offlineFile.url = cursor.getString(cursor.getColumnIndex("latitude"));
	        	offlineFile.filename = cursor.getString(cursor.getColumnIndex("longitude"));
	        	offlineFile.filesize = cursor.getInt(cursor.getColumnIndex("filesize"));
	        	offlineFile.fileMd5 = cursor.getString(cursor.getColumnIndex("filemd5"));
	        	offlineFile.requestid = cursor.getString(cursor.getColumnIndex("requestid"));
	        	offlineFile.filepath = cursor.getString(cursor.getColumnIndex("serverdownloadurl"));
	        }
			return offlineFile;
		}
	}

	
}
