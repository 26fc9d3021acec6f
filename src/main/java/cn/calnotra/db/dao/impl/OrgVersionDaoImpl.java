/*
 * Stores per-enterprise version records in the t_org table and reads them back as OrgVersionBean
 * objects. Every write turns a bean into ContentValues through orgVersionToValues. Every read
 * turns cursor rows back into beans through OrgVersionBeanMapper, so the two must name the same
 * three columns. Lookups, updates and single deletes all pick rows by the entid column, while
 * searchAll and deleteAll use no condition.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.OrgVersionBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.OrgVersionDao;

import java.util.List;

public class OrgVersionDaoImpl extends BaseDao implements OrgVersionDao {

	private static final class OrgVersionBeanMapper implements
			RowMapper<OrgVersionBean> {

		@Override
		public OrgVersionBean mapRow(Cursor cursor, int rowNum) {
			OrgVersionBean orgVersion = new OrgVersionBean();
			// When the cursor is null or empty, this mapper returns a bean left at its default
			// field values rather than null.
			if (cursor != null && cursor.getCount() > 0) {
				orgVersion.downLoadFinish = cursor.getInt(cursor
						.getColumnIndex("download_finish"));
				orgVersion.version = cursor.getInt(cursor
						.getColumnIndex("version"));
				orgVersion.entid = cursor.getLong(cursor
						.getColumnIndex("entid"));

			}
			return orgVersion;
		}

	}

	@Override
	public void insert(OrgVersionBean orgVersion) {
		Query query = new Query();
		query.into("t_org");
		query.values(orgVersionToValues(orgVersion));
		sqliteTemplate.replace(query);
	}

	@Override
	public List<OrgVersionBean> searchAll() {
		Query query = new Query();
		query.from("t_org");
		List<OrgVersionBean> list = sqliteTemplate.queryForList(query,
				new OrgVersionBeanMapper());
		return list;
	}

	@Override
	public OrgVersionBean search(long enterId) {
		Query query = new Query();
		query.from("t_org").where("entid =?", enterId);
		OrgVersionBean org = sqliteTemplate.queryForObject(query,
				new OrgVersionBeanMapper());
		return org;
	}

	@Override
	public void delete(long enterid) {
		Query query = new Query();
		query.from("t_org");
		query.where("entid =?", enterid);
		sqliteTemplate.delete(query);

	}

	@Override
	public void update(OrgVersionBean orgVersion) {
		Query query = new Query();
		query.from("t_org");
		// The where clause and the new values share one Query, and since the values include entid,
		// the key column is rewritten with the value it was matched on.
		query.where("entid =?", orgVersion.entid).values(
				orgVersionToValues(orgVersion));
		sqliteTemplate.upload(query);

	}

	@Override
	public void deleteAll() {
		Query query = new Query();
		query.from("t_org");
		// No where clause is set, so this delete covers every row of t_org.
		sqliteTemplate.delete(query);
	}

	private ContentValues orgVersionToValues(OrgVersionBean version) {
		ContentValues v = new ContentValues();
		v.put("download_finish", version.downLoadFinish);
		v.put("version", version.version);
		v.put("entid", version.entid);
		return v;
	}
}
