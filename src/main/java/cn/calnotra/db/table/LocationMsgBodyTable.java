/*
 * Defines the t_location table, which holds a longitude and latitude per message keyed by a text
 * id, and the CREATE TABLE statement for it.
 */
package cn.calnotra.db.table;

public class LocationMsgBodyTable
{
	public static final String	TABLE_NAME				= "t_location";

	public static final String	FIELD_MESSAGEID			= "id";
	public static final String	FIELD_LONGITUDE			= "longitude";
	public static final String	FIELD_LATITUDE			= "latitude";

	/**
	 * Both coordinates are declared integer, and id as the text primary key allows one location
	 * per message.
	 */
	public static final String	CREATE_TABLE			= "create table " + TABLE_NAME + " ("
																+ FIELD_MESSAGEID + "  text primary key  ,"
																+ FIELD_LONGITUDE + " integer ,"
																+ FIELD_LATITUDE + "  integer )";
}
