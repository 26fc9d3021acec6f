/*
 * Gives subclass DAOs a per-instance SqliteTemplate and a count(*) column list.
 */
package cn.calnotra.db.dao.impl;

import cn.calnotra.db.SqliteTemplate;

public class BaseDao {
	protected SqliteTemplate sqliteTemplate = new SqliteTemplate();
	public static final String[] SEARCH_COUNT = { "count(*)" };
}
