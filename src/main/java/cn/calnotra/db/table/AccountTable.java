/*
 * Holds the table name, the column names and the CREATE TABLE statement for the stored account
 * table, built by string concatenation from the same constants the rest of the code uses to name
 * columns.
 */
package cn.calnotra.db.table;

public class AccountTable
{
	public static final String	TABLE_NAME					= "t_account";

	/**
	 * Column names used in CREATE_TABLE and by code that reads or writes account rows; renaming
	 * one changes the schema.
	 */
	public static final String	FIELD_PASSWORD				= "password";
	public static final String	FIELD_IDMD5					= "md5";
	public static final String	FIELD_USERID				= "userid";
	public static final String	FIELD_LOGINTIME				= "loginTime";
	public static final String	FIELD_REALNAME				= "realname";
	public static final String	FIELD_PICURL				= "picurl";
	public static final String	FIELD_REMEBERPASSWORD		= "savepassword";
	public static final String	FIELD_AUTOLOGIN				= "autologin";
	public static final String	FIELD_USERNAME				= "username";

	/**
	 * Username is the only primary key, so storing a second account with the same username
	 * conflicts with the existing row. The other columns are typed text or integer as listed, and
	 * the column order here sets the table's column order.
	 */
	public static final String	CREATE_TABLE				= "create table " + TABLE_NAME
																	+ " ("
																	+ FIELD_USERID + " text ,"
																	+ FIELD_PASSWORD + " text ,"
																	+ FIELD_LOGINTIME + " text ,"
																	+ FIELD_REALNAME + " text ,"
																	+ FIELD_PICURL + " text ,"
																	+ FIELD_REMEBERPASSWORD + " integer ,"
																	+ FIELD_AUTOLOGIN + " integer ,"
																	+ FIELD_IDMD5 + " integer ,"
																	+ FIELD_USERNAME + "  text primary key )";



}
