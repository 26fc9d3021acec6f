/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: its native libraries load on no
 * JVM, so every call is handed on to android.database.sqlite (Robolectric's real SQLite). The
 * passphrase is ignored.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Forwards each call to one plain Android database; a hook gets preKey then postKey back to back,
 * where SQLCipher applies the key between them.
 */
public class SQLiteDatabase {

	public interface CursorFactory {
	}

	final android.database.sqlite.SQLiteDatabase db;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	public static void loadLibs(Context context) {
	}

	public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory, SQLiteDatabaseHook hook) {
		android.database.sqlite.SQLiteDatabase opened = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null);
		SQLiteDatabase database = new SQLiteDatabase(opened);
		if (hook != null) {
			hook.preKey(database);
			hook.postKey(database);
		}
		return database;
	}

	public void rawExecSQL(String sql) {
		if (!sql.trim().toLowerCase().startsWith("pragma cipher")) {
			db.execSQL(sql);
		}
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public Cursor rawQuery(String sql, String[] args) {
		return db.rawQuery(sql, args);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public long replace(String table, String nullColumnHack, ContentValues values) {
		return db.replace(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public SQLiteStatement compileStatement(String sql) {
		return new SQLiteStatement(db.compileStatement(sql));
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public int getVersion() {
		return db.getVersion();
	}

	public void close() {
		db.close();
	}
}
