/*
 * Persists permission entries in t_purviewinfo and reads them back as PurviewInfo objects. One
 * PurviewInfo can carry several object ids, and insert stores it as one row per id in the clanid
 * column. search and delete(String, long, String) select single rows by clanid, enterid and
 * purvcode. purviewInfoToValues builds the shared column values. PurviewInfoMapper reads enterid,
 * purvcode and objscope back, but never clanid or objIds.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.PurviewInfoDao;
import cn.calnotra.service.thrift.vo.ObjScope;
import cn.calnotra.service.thrift.vo.PurviewInfo;

import java.util.List;

public class PurviewInfoImpl extends BaseDao implements PurviewInfoDao {

	private static final class PurviewInfoMapper implements
			RowMapper<PurviewInfo> {

		@Override
		public PurviewInfo mapRow(Cursor cursor, int rowNum) {
			PurviewInfo purviewInfo = new PurviewInfo();

			if (cursor != null && cursor.getCount() > 0) {

				purviewInfo.enterId = cursor.getLong(cursor
						.getColumnIndex("enterid"));
				purviewInfo.purvCode = cursor.getString(cursor
						.getColumnIndex("purvcode"));
				// The stored objscope number is used as an index into ObjScope.values(). It must
				// lie between 0 and the number of constants minus one, or an
				// ArrayIndexOutOfBoundsException is thrown.
				purviewInfo.objScope = ObjScope.values()[cursor.getInt(cursor
						.getColumnIndex("objscope"))];

			}
			return purviewInfo;
		}

	}

	@Override
	public void insert(PurviewInfo purviewInfo) {
		ContentValues values = purviewInfoToValues(purviewInfo);
		boolean inserted = false;
		// Each id gets its own copy of the shared values with clanid replaced, so objIds ["a","b"]
		// writes two rows that differ only in clanid. When objIds is null or empty, inserted stays
		// false and one row is written with the clanid set by purviewInfoToValues.
		if (purviewInfo.objIds != null) {
			for (String id : purviewInfo.objIds) {
				ContentValues row = new ContentValues(values);
				row.put("clanid", id);
				replaceRow(row);
				inserted = true;
			}
		}
		if (!inserted) {
			replaceRow(values);
		}
	}

	private void replaceRow(ContentValues values) {
		Query query = new Query();
		query.into("t_purviewinfo");
		query.values(values);
		sqliteTemplate.replace(query);
	}

	@Override
	public void delete(PurviewInfo purviewInfo) {
		for (String id : purviewInfo.objIds) {
			delete(id, purviewInfo.enterId, purviewInfo.purvCode);
		}

	}

	public void delete(String objId, long enterId, String purvCode) {
		Query query = new Query();
		// The three arguments are bound by position to the three placeholders, with enterId turned
		// into its decimal text.
		query.from("t_purviewinfo", null)
				.where("clanid= ? and enterid= ? and purvcode= ?",
						new String[] { objId, "" + enterId, purvCode });
		sqliteTemplate.delete(query);
	}

	@Override
	public List<PurviewInfo> serachAll() {
		return null;
	}

	@Override
	public PurviewInfo search(String objId, long enterId, String purvCode) {
		Query query = new Query();
		// Three separate where calls on one query; a row must match clanid, enterid and purvcode
		// as Query combines them.
		query.from("t_purviewinfo", null)
				.where("clanid =?", objId)
				.where("enterid =?", enterId)
				.where("purvcode = ?", purvCode);
		PurviewInfo purvInfo = sqliteTemplate.queryForObject(query,
				new PurviewInfoMapper());
		return purvInfo;
	}

	@Override
	public void deleteAll() {
		Query query = new Query();
		query.from("t_purviewinfo", null);
		sqliteTemplate.delete(query);
	}

	private ContentValues purviewInfoToValues(PurviewInfo purviewInfo) {
		ContentValues v = new ContentValues();
		v.put("clanid", "");
		v.put("enterid", purviewInfo.getEnterId());
		v.put("purvcode", purviewInfo.getPurvCode());
		// getObjScope must not return null here, or getValue throws a NullPointerException.
		v.put("objscope", purviewInfo.getObjScope()
				.getValue());
		return v;
	}

	public PurviewInfo searchByEnterId(long enterId) {
		Query query = new Query();
		// Several permission rows can share one enterid, but only one object is returned, chosen
		// by queryForObject and the row order.
		query.from("t_purviewinfo", null).where("enterid =?", enterId);
		return sqliteTemplate.queryForObject(query, new PurviewInfoMapper());

	}
}
