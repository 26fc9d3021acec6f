package cn.calnotra.db;

import android.database.Cursor;

/**
 * Turns the cursor's current row into one object (see SqliteTemplate).
 */
public interface RowMapper<T> {

	T mapRow(Cursor cursor, int rowNum);
}
