/*
 * Defines the t_friendrelation table, with one row per friend keyed by userid. The row holds a
 * memo, a mobile number and the fgid of the friend group it belongs to, and an index on fgid
 * supports listing friends by group.
 */
package cn.calnotra.db.table;

public class FriendRelationTable
{
	public static final String	TABLE_NAME				= "t_friendrelation";

	public static final String	FIELD_USERID			= "userid";
	public static final String	FIELD_MEMO				= "memo";
	public static final String	FIELD_MOBILE			= "mobile";
	public static final String	FIELD_FGID				= "fgid";

	/**
	 * Because userid is the sole primary key, each friend can belong to at most one group at a
	 * time.
	 */
	public static final String	CREATE_TABLE			= "create table " + TABLE_NAME + " (" + FIELD_USERID
																+ " integer primary key  ," + FIELD_MEMO
																+ " text , " + FIELD_MOBILE
																+ " text , " + FIELD_FGID
																+ " integer " + ")";
	
	/**
	 * Indexes fgid, matching the column of the same name in FriendGroupTable, for fetching all
	 * friends in one group.
	 */
	public static final String	CREATE_FRIENDGROUPID_INDEX = "create index if not exists fgid_index on " + TABLE_NAME + "("
    																+ FIELD_FGID + ")";
}
