/*
 * Defines the t_chat_msg_key table, and also carries public instance fields that mirror its six
 * columns so the class can double as a row holder. The primary key of contactType, sessionid and
 * ccuserid allows at most one stored timestamp, seq and msgKey per contact.
 */
package cn.calnotra.db.table;

public class ChatMsgKeyTable
{
	public static final String	TABLE_NAME						= "t_chat_msg_key";

	public static final String	FIELD_TIMESTAMP					= "timeStamp";		// long
	public static final String	FIELD_SEQ						= "seq";
	public static final String	FIELD_MSGKEY					= "msgKey";			// String
	public static final String	FIELD_CONTACT_TYPE				= "contactType";	// int
	public static final String	FIELD_SESSIONID					= "sessionid";		// int
	public static final String	FIELD_CCUSERID					= "ccuserid";		// int

	/**
	 * Instance fields line up one-for-one with the FIELD_ constants. A change to one side needs
	 * the same change to the other.
	 */
	public long					timeStamp;
	public String				seq;
	public String				msgKey;
	public int					contactType;
	public int					sessionid;
	public int					ccuserid;

	/**
	 * The key is the last three columns, so for contactType 1, sessionid 2, ccuserid 3 only a
	 * single timestamp, seq and msgKey can be stored at a time.
	 */
	public static final String	CREATE_TABLE					= "create table " + TABLE_NAME + " ("
																	+ FIELD_TIMESTAMP + " integer ,"
																	+ FIELD_SEQ + " text ,"
																	+ FIELD_MSGKEY + " text ,"
																	+ FIELD_CONTACT_TYPE + " integer ,"
																	+ FIELD_SESSIONID + " integer ,"
																	+ FIELD_CCUSERID + "  integer ," + " constraint pk_t1 primary key (" + FIELD_CONTACT_TYPE + ","
																	+ FIELD_SESSIONID + "," + FIELD_CCUSERID + ")" + ")";

}
