/*
 * Saves and loads the coordinates of a location message in t_location, one row per string id.
 * locationToValues writes the id, longitude and latitude columns, and LocationMapper reads them
 * back.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.LocationMsgBodyBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.LocationDao;

public class LocationDaoImpl extends BaseDao implements LocationDao{

	@Override
	public void insert(LocationMsgBodyBean body) {
		Query query = new Query();
	    query.into("t_location").values(locationToValues(body));
	    sqliteTemplate.replace(query);
	}
	
	@Override
	public LocationMsgBodyBean search(String id) {
		Query query = new Query();
	    // The sort is on id, the same column the filter fixes, so it does not change which row
	    // matches.
	    query.from("t_location", null).where("id = ?", id).orderBy("id DESC ");
		return sqliteTemplate.queryForObject(query, new LocationMapper());
	}
	 
	private ContentValues locationToValues(LocationMsgBodyBean location){
		ContentValues v = new ContentValues();
	    v.put("id", location.id);
	    v.put("longitude", location.mLongitude);
	    v.put("latitude", location.mLatitude);
	    return v;
	}
	
	/**
	 * An empty or null cursor yields a bean with no id. The coordinates are read with getInt.
	 */
	private static final class LocationMapper implements RowMapper<LocationMsgBodyBean>{

		@Override
		public LocationMsgBodyBean mapRow(Cursor cursor, int rowNum) {
			LocationMsgBodyBean location = new LocationMsgBodyBean();
	        if(cursor != null && cursor.getCount() >0){
	        	location.id = cursor.getString(cursor.getColumnIndex("id"));
	        	location.mLongitude = cursor.getInt(cursor.getColumnIndex("longitude"));
	        	location.mLatitude = cursor.getInt(cursor.getColumnIndex("latitude"));
	        }
			return location;
		}
	}

}
