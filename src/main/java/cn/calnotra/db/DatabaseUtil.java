/*
 * Tests for a column by running a query on the table that returns no rows and looking the column
 * name up in the cursor. Any failure, such as a missing table, reads as false.
 */
package cn.calnotra.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtil {

	/**
	 * 判断表中是否有某一列
	 */
	public static boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + tableName + " limit 0", null);
			return cursor.getColumnIndex(columnName) != -1;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
