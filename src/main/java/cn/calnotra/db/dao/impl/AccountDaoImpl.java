/*
 * Stores saved login accounts in table t_account of AccountDatabase, writing rows built by
 * accountToValues and reading them back through AccountBeanMapper. The template created in the
 * constructor sends every read, delete and update to AccountDatabase. insert and inserts instead
 * set a database handle on the Query themselves and write with replace. List and latest-account
 * lookups skip rows whose userid is 0 and sort by loginTime descending. Because accountToValues
 * stamps loginTime with the current time, the account most recently inserted or updated through it
 * sorts first.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.AccountBean;
import cn.calnotra.db.AccountDatabase;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.SqliteTemplate;
import cn.calnotra.db.dao.AccountDao;
import cn.calnotra.util.TextUtil;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class AccountDaoImpl implements AccountDao {
	private SqliteTemplate sqliteTemplate = null;

	/**
	 * The anonymous subclass answers every getDb request, readable or writable, with
	 * AccountDatabase's handle, so all template calls in this class hit the account database.
	 */
	public AccountDaoImpl() {
		this.sqliteTemplate = new SqliteTemplate() {
			public SQLiteDatabase getDb(boolean writable) {
				return AccountDatabase.getDb(writable);
			}
		};
	}

	public List<AccountBean> search() {
		Query query = new Query();
		// Rows with userid 0 are left out, and the newest loginTime comes first.
		query.from("t_account", null).where("userid <> ?", new Object[] { Integer.valueOf(0) }).orderBy("loginTime DESC ");
		return this.sqliteTemplate.queryForList(query, new AccountBeanMapper());
	}

	/**
	 * With no where clause, this removes every saved account.
	 */
	public void deleteAllAccount() {
		Query query = new Query();
		query.from("t_account", null);
		this.sqliteTemplate.delete(query);
	}

	public AccountBean searchByAccount(String username) {
		Query query = new Query();
		// Unlike isExists, this ignores a matching username whose row has userid 0.
		query.from("t_account", null).where("userid <> 0 and username = ?",
				new Object[] { username });
		return this.sqliteTemplate.queryForObject(query,
				new AccountBeanMapper());
	}

	/**
	 * There is no userid filter, so a userid-0 row with this username is removed too.
	 */
	public void deleteByUserName(String username) {
		Query query = new Query();
		query.from("t_account", null).where("username = ?",
				new Object[] { username });
		this.sqliteTemplate.delete(query);
	}

	/**
	 * loginTime is always overwritten with System.currentTimeMillis() as text, so each insert or
	 * update makes the account the newest. isMd5 is stored as 1 or 0 and read back by the mapper's
	 * == 1 test.
	 */
	private ContentValues accountToValues(AccountBean account) {
		ContentValues v = new ContentValues();
		v.put("password", account.password);
		v.put("userid", Long.valueOf(account.userId));
		v.put("username", account.username);
		v.put("autologin", Integer.valueOf(account.autoLogin));
		v.put("picurl", account.picUrl);
		v.put("savepassword", Integer.valueOf(account.remeberPwd));
		v.put("loginTime", "" + System.currentTimeMillis());
		v.put("md5", Integer.valueOf(account.isMd5 ? 1 : 0));
		v.put("realname", account.realname);
		return v;
	}

	/**
	 * Uses the same filter and order as search(), so the row mapped comes from a result led by the
	 * latest loginTime.
	 */
	public AccountBean searchByLastLonginTime() {
		Query query = new Query();
		query.from("t_account", null)
		.where("userid <> ?", new Object[] { Integer.valueOf(0) })
		.orderBy("loginTime DESC ");
		
		return this.sqliteTemplate.queryForObject(query,
				new AccountBeanMapper());
	}

	public void insert(AccountBean account) {
		Query query = new Query();
		// This Query is not run through sqliteTemplate, so the writable handle has to be attached
		// before replace().
		query.setDb(AccountDatabase.getDb(true));
		query.into("t_account");
		query.values(accountToValues(account));
		query.replace();
	}

	/**
	 * Compares userid exactly, so unlike the other lookups it can return a userid-0 row.
	 */
	public AccountBean search(long userid) {
		Query query = new Query();
		query.from("t_account", null).where("userid=?", userid)
				.orderBy("loginTime DESC ");
		return this.sqliteTemplate.queryForObject(query,
				new AccountBeanMapper());
	}

	public static final class AccountBeanMapper implements
			RowMapper<AccountBean> {
		/**
		 * When the cursor is null or empty, the mapper returns an AccountBean with default fields
		 * rather than null.
		 */
		public AccountBean mapRow(Cursor cursor, int rowNum) {
			boolean isTrue = true;
			AccountBean account = new AccountBean();
			if ((cursor != null) && (cursor.getCount() > 0)) {
				account.username = cursor.getString(cursor
						.getColumnIndex("username"));
				account.password = cursor.getString(cursor
						.getColumnIndex("password"));
				account.userId = cursor.getLong(cursor.getColumnIndex("userid"));
				account.remeberPwd = cursor.getInt(cursor
						.getColumnIndex("savepassword"));
				account.autoLogin = cursor.getInt(cursor
						.getColumnIndex("autologin"));
				account.picUrl = cursor.getString(cursor
						.getColumnIndex("picurl"));
				// isMd5 becomes true only when the stored value is exactly 1; 0 or any other
				// number gives false.
				account.isMd5 = (cursor.getInt(cursor.getColumnIndex("md5")) == 1)
						? isTrue
						: false;
				account.realname = cursor.getString(cursor.getColumnIndex("realname"));
			}
			return account;
		}
	}

	/**
	 * Each account is written into the caller's db, so the caller controls any transaction around
	 * the batch. loginTime is put only when account.loginTime is empty, and md5 and realname are
	 * not put here.
	 */
	public void inserts(List<AccountBean> accounts, SQLiteDatabase db) {
		for (AccountBean account : accounts) {
			Query query = new Query();
			query.setDb(db);
			query.into("t_account");
			ContentValues v = new ContentValues();
			v.put("password", account.password);
			v.put("userid", Long.valueOf(account.userId));
			v.put("username", account.username);
			v.put("autologin", Integer.valueOf(account.autoLogin));
			v.put("savepassword", Integer.valueOf(account.remeberPwd));
			v.put("picurl", account.picUrl);
			if (TextUtil.isEmpty(account.loginTime))
				v.put("loginTime", "" + System.currentTimeMillis());
			query.values(v);
			query.replace();
		}
	}

	/* (non-Javadoc)
	 * @see cn.calnotra.db.dao.AccountDao#isExists(java.lang.String)
	 */
	public boolean isExists(String accountName){
		// Opens a read-only handle and returns true when at least one row has this username,
		// whatever its userid; the cursor is closed before returning.
		Query query = new Query(AccountDatabase.getDb(false));
		query.from("t_account",null);
		query.where("username = ?",accountName);
		Cursor cursor = query.select();
		boolean result= false;
		if(cursor != null && cursor.getCount() > 0){
			result = true;
		}
		if(cursor != null){
			cursor.close();
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see cn.calnotra.db.dao.AccountDao#update(cn.calnotra.bean.AccountBean)
	 */
	public void update(AccountBean account) {
		// Matches rows by userid and rewrites every column from accountToValues, which also
		// refreshes loginTime to now.
		Query query = new Query();
		query.from("t_account",null);
		query.where("userid = ?",account.userId)
		.values(accountToValues(account));
		sqliteTemplate.upload(query);
	}
	
}
