/*
 * Maps CompanyBean objects to and from rows of t_company through the inherited sqliteTemplate.
 * insert writes every column with the template's replace call, while update writes only a subset
 * of columns on the row matched by enter_id. Lookups go by enter_id, by id, or by a keyword
 * matched with LIKE against name, pinyin and pinyin2, with the keyword's quotes escaped before it
 * is placed in the SQL text. CompanyMapper turns rows back into beans and returns null when the
 * cursor is empty.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.dao.CompanyDao;

import java.util.ArrayList;
import java.util.List;

public class CompanyDaoImpl extends BaseDao implements CompanyDao{

	/**
	 * Builds the full 17-column row used by insert, including both the id and enter_id keys and
	 * the member count.
	 */
	private ContentValues companyToValues(final CompanyBean company){
		ContentValues values = new ContentValues();
        values.put("address", company.address);
        values.put("id", company.id);
        values.put("domain", company.domain);
        values.put("enter_id", company.enterId);
        values.put("name", company.name);
        values.put("short_name", company.short_name);
        values.put("nbr", company.nbr);
        values.put("post_no", company.post_no);
        values.put("ver", company.ver);
        values.put("tdbs", company.tdbs);
        values.put("link_man", company.link_man);
        values.put("tel_no", company.tel_no); 
        values.put("fax_no", company.fax_no);
        values.put("email", company.email);
        values.put("pinyin", company.pinyin);
        values.put("pinyin2", company.pinyin2); 
        values.put("membercount", company.memberCount);
        return values;
	}

	@Override
	public boolean delete() {
		Query query = new Query();
		// Without a where condition this delete targets every company row; the boolean returned is
		// whatever the template's delete reports.
		query.from("t_company", null);
		return sqliteTemplate.delete(query);
	}

	@Override
	public boolean delete(final long enter_id) {
		Query query = new Query();
		query.from("t_company", null);
		
		query.where("enter_id = ?", enter_id);
		return sqliteTemplate.delete(query);
	}

	@Override
	public void update(final CompanyBean company) {
        Query query = new Query();
        
        // Matches on enter_id and writes only the eight columns from companyPartToValues, so
        // address, id, nbr, post_no, ver, tdbs, fax_no and membercount keep their stored values.
        query.from("t_company", null).where("enter_id = ?", company.enterId);
        query.values(companyPartToValues(company));
        sqliteTemplate.upload(query);
	}
	
	private ContentValues companyPartToValues(final CompanyBean company){
		ContentValues values = new ContentValues();
		
        values.put("domain", company.domain);
        values.put("name", company.name);
        values.put("short_name", company.short_name);
        values.put("link_man", company.link_man);
        values.put("tel_no", company.tel_no); 
        values.put("email", company.email);
        values.put("pinyin", company.pinyin);
        values.put("pinyin2", company.pinyin2); 
        return values;
	}
	
	@Override
	public void insert(final CompanyBean company) {
		Query query = new Query();
	
		// Uses the template's replace call with every column, unlike update, which writes a
		// subset.
		query.into("t_company").values(companyToValues(company));
		sqliteTemplate.replace(query);
	}
	
	@Override
	public CompanyBean searchByClanid(final long clanid) {
		Query query = new Query();
		query.from("t_company", null);
		// Matches on the id column, not on enter_id as search does.
		query.where("id=?", clanid);
		
		return sqliteTemplate.queryForObject(query, new CompanyMapper());
	}

	@Override
	public CompanyBean search(final long enterid) {
		Query query = new Query();
		query.from("t_company", null);
		query.where("enter_id=?", enterid);
		
		return sqliteTemplate.queryForObject(query, new CompanyMapper());
	}

	@Override
	public List<CompanyBean> searchAll() {
		Query query = new Query();
		query.from("t_company", null);
		List<CompanyBean> companys = sqliteTemplate.queryForList(query, new CompanyMapper());
		// A null result from the template is replaced with an empty list, so searchAll itself
		// never returns null.
		if(companys == null)
			companys = new ArrayList<CompanyBean>();
		return companys;
	}

	@Override
	public CompanyBean searchFirstCompany() {
		Query query = new Query();
		// With no where condition and no ordering, the row returned is whichever the template
		// yields first for the whole table.
		query.from("t_company", null);
		CompanyBean company = sqliteTemplate.queryForObject(query, new CompanyMapper());
		return company;
	}
	
	

	@Override
	public List<CompanyBean> searchByKey(final String key) {
		// Passing -1 fails the limit>0 test in the two-argument overload, so no limit is applied.
		return searchByKey( key,-1);
	}

	@Override
	public List<CompanyBean> searchByKey(final String key, final int limit) {
		// The key goes into three LIKE patterns inside quoted SQL literals, so it is escaped
		// first: a key of O'Neil becomes O''Neil, and the pattern '%O''Neil%' matches values
		// containing O'Neil. Results are ordered with the highest enter_id first.
		String safeKey = escapeQuotes(key);
		Query query = new Query();
		query.from("t_company", null).where("name like '%"+safeKey+"%' or pinyin like '%"+safeKey+"%' or pinyin2 like '%"+safeKey+"%'").orderBy("enter_id DESC ");
        
		// A limit of 0 or below leaves the query unlimited.
		if(limit>0)
			query.limit(limit);
		return sqliteTemplate.queryForList(query, new CompanyMapper());
	}
	
	@Override
	public List<CompanyBean> searchByKey(final String key,int starts,int limit){
		String safeKey = escapeQuotes(key);
		Query query = new Query();
		query.from("t_company", null).where("name like '%"+safeKey+"%' or pinyin like '%"+safeKey+"%' or pinyin2 like '%"+safeKey+"%'").orderBy("enter_id DESC ");
        // Unlike the two-argument overload, both values are always passed to limit, with no check
        // on their range.
        query.limit(starts, limit);
		return sqliteTemplate.queryForList(query, new CompanyMapper());
	}
	
	@Override
	public int searchCountByKey(final String key){
		String safeKey = escapeQuotes(key);
		Query query = new Query();
		// Uses the same filter as searchByKey but passes SEARCH_COUNT as the column list and reads
		// the result as a single int through queryForInt.
		query.from("t_company", SEARCH_COUNT).where("name like '%"+safeKey+"%' or pinyin like '%"+safeKey+"%' or pinyin2 like '%"+safeKey+"%'").orderBy("enter_id DESC ");
		return sqliteTemplate.queryForInt(query);
	}

	/** Doubles single quotes so the key stays inside the SQL string literal. */
	private static String escapeQuotes(final String key){
		// A null key is returned as null without calling replace.
		return key == null ? null : key.replace("'", "''");
	}
	

	/**
	 * Unlike the chat mappers, this one returns null when the cursor is null or has no rows, and
	 * builds a CompanyBean only when there is data.
	 */
	private static final class CompanyMapper implements RowMapper<CompanyBean> {
		@Override
		public CompanyBean mapRow(final Cursor cursor, final int rowNum) {
			CompanyBean company = null;
			if (cursor!=null&&cursor.getCount() > 0){
				company = new CompanyBean();
				company.address = cursor.getString(cursor.getColumnIndex("address"));
				company.domain = cursor.getString(cursor.getColumnIndex("domain"));
				company.enterId = cursor.getLong(cursor.getColumnIndex("enter_id"));
				company.id = cursor.getLong(cursor.getColumnIndex("id"));
				company.short_name = cursor.getString(cursor.getColumnIndex("short_name"));
				company.name = cursor.getString(cursor.getColumnIndex("name"));
				company.nbr = cursor.getString(cursor.getColumnIndex("nbr"));
				company.post_no = cursor.getString(cursor.getColumnIndex("post_no"));
				company.short_name = cursor.getString(cursor.getColumnIndex("short_name"));
				company.tdbs = cursor.getInt(cursor.getColumnIndex("tdbs"));
				company.ver = cursor.getInt(cursor.getColumnIndex("ver"));
				company.fax_no = cursor.getString(cursor.getColumnIndex("fax_no"));
				company.tel_no = cursor.getString(cursor.getColumnIndex("tel_no"));
				company.email = cursor.getString(cursor.getColumnIndex("email"));
				company.link_man = cursor.getString(cursor.getColumnIndex("link_man"));
				company.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
				company.pinyin2 = cursor.getString(cursor.getColumnIndex("pinyin2"));
				company.memberCount = cursor.getInt(cursor.getColumnIndex("membercount"));
			}
			return company;
		}
	}

}
