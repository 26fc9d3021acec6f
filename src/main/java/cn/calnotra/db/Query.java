/*
 * The builder is mutable and meant for one statement. where and orderBy only append and nothing
 * clears them, so reusing a Query keeps the earlier clauses and arguments. insert and replace use
 * only the table and values. update and delete use the table, the joined where clause and the
 * arguments. select runs the text from toString with the same arguments.
 */
package cn.calnotra.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * SQL语句构造器: collects the table, columns, where clauses (each one bracketed and joined with
 * AND, their ? filled from the given values), order and limit, then runs the statement on its db.
 */
public class Query {

	private SQLiteDatabase db;
	private String table;
	private String[] columns;
	private final List<String> wheres = new ArrayList<String>();
	private final List<String> whereArgs = new ArrayList<String>();
	private final List<String> orders = new ArrayList<String>();
	private String limit;
	private ContentValues values = new ContentValues();

	public Query() {
	}

	public Query(SQLiteDatabase db) {
		this.db = db;
	}

	public Query setDb(SQLiteDatabase db) {
		this.db = db;
		return this;
	}

	public Query from(String table) {
		return from(table, null);
	}

	public Query from(String table, String[] columns) {
		this.table = table;
		this.columns = columns;
		return this;
	}

	public Query into(String table) {
		return setTable(table);
	}

	public Query setTable(String table) {
		this.table = table;
		return this;
	}

	/**
	 * Arguments are appended in call order, so the ? marks across all clauses must appear in that
	 * order. For example, where("a=?",1).where("b=?","x") gives (a=?) AND (b=?) with the arguments
	 * "1" and "x". A null argument becomes the string "null".
	 */
	public Query where(String clause, Object... args) {
		wheres.add("(" + clause + ")");
		for (Object arg : args) {
			whereArgs.add(String.valueOf(arg));
		}
		return this;
	}

	public Query orderBy(String order) {
		orders.add(order);
		return this;
	}

	/** -1 stands for no offset, or for no limit. */
	public Query limit(int offset, int count) {
		// limit(-1,20) gives LIMIT 20, and limit(-1,-1) gives no LIMIT. limit(10,20) gives LIMIT
		// 10,20. With a non-negative offset a negative count is passed through as it is, which
		// SQLite reads as no limit.
		if (offset < 0) {
			return count < 0 ? limit(null) : limit(count);
		}
		return limit(offset + "," + count);
	}

	public Query limit(int count) {
		return limit(String.valueOf(count));
	}

	public Query limit(String limit) {
		this.limit = limit;
		return this;
	}

	public Query values(ContentValues values) {
		this.values = values;
		return this;
	}

	public ContentValues getContentValues() {
		return values;
	}

	private String whereClause() {
		// Returns null rather than an empty string when there are no clauses, so update and delete
		// then act on every row.
		return wheres.isEmpty() ? null : join(wheres, " AND ");
	}

	private String[] args() {
		return whereArgs.toArray(new String[whereArgs.size()]);
	}

	private static String join(List<String> parts, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			// The separator goes before every part except the first, tested by the builder still
			// being empty.
			sb.append(sb.length() == 0 ? "" : separator).append(part);
		}
		return sb.toString();
	}

	public long insert() {
		return db.insert(table, null, values);
	}

	public long replace() {
		return db.replace(table, null, values);
	}

	public int update() {
		return db.update(table, values, whereClause(), args());
	}

	public int delete() {
		return db.delete(table, whereClause(), args());
	}

	public Cursor select() {
		return select(toString());
	}

	public Cursor select(String sql) {
		return db.rawQuery(sql, args());
	}

	@Override
	public String toString() {
		StringBuilder sql = new StringBuilder("SELECT ");
		if (columns == null) {
			sql.append("*");
		} else {
			for (int i = 0; i < columns.length; i++) {
				sql.append(i == 0 ? "" : ",").append(columns[i]);
			}
		}
		// Table and column names are pasted into the text as given; only where values are bound
		// through the ? marks.
		sql.append(" FROM ").append(table);
		if (!wheres.isEmpty()) {
			sql.append(" WHERE ").append(whereClause());
		}
		if (!orders.isEmpty()) {
			sql.append(" ORDER BY ").append(join(orders, ","));
		}
		if (limit != null) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}
}
