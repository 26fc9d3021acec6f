/*
 * Defines the t_friendgroup table, where each friend group has an integer fgid key and a text
 * name, along with an ordered column list and an index statement on fgid.
 */
package cn.calnotra.db.table;

public class FriendGroupTable
{
	public static final String	TABLE_NAME				= "t_friendgroup";

	public static final String	FIELD_FGID				= "fgid";
	public static final String	FIELD_GROUPNAME			= "groupname";

	/**
	 * Listed in the same order as the columns in CREATE_TABLE: fgid first, then groupname.
	 */
	public static final String TABLE_COLUMNS []	= {FIELD_FGID,FIELD_GROUPNAME};
	
	public static final String	CREATE_TABLE			= "create table " + TABLE_NAME + " (" + FIELD_FGID
																+ " integer primary key  ," + FIELD_GROUPNAME
																+ " text " + ")";
	
	/**
	 * Named groupid_index and created only if absent.
	 */
	public static final String	CREATE_FRIENDGROUPID_INDEX  		= "create index if not exists groupid_index on " + TABLE_NAME + "("
																	+ FIELD_FGID + ")";
	
}
