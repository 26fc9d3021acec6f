/*
 * Defines the t_chat_msg_key_interval table, where each row records a begin and end point by
 * timestamp, sequence and message key for a contact type, session and user. The key spans
 * contactType, sessionid, beginTimeStamp, endTimeStamp and ccuserid, so one session can hold
 * several intervals as long as their begin or end timestamps differ.
 */
package cn.calnotra.db.table;

public class ChatMsgKeyIntervalTable
{
	public static final String	TABLE_NAME						= "t_chat_msg_key_interval";

	public static final String	FIELD_BEGIN_TIMESTAMP			= "beginTimeStamp";
	public static final String	FIELD_BEGIN_SEQ					= "beginSeq";
	public static final String	FIELD_BEGIN_MSGKEY				= "beginMsgKey";
	public static final String	FIELD_END_TIMESTAMP				= "endTimeStamp";	// string
	public static final String	FIELD_END_SEQ					= "endSeq";
	public static final String	FIELD_END_MSGKEY				= "endMsgKey";		// string
	public static final String	FIELD_CONTACT_TYPE				= "contactType";	// string
	public static final String	FIELD_SESSIONID					= "sessionid";
	public static final String	FIELD_CCUSERID					= "ccuserid";

	/**
	 * Begin columns are declared long but end columns text, so comparisons between the two sides
	 * depend on how the database compares mixed types. The five-column key puts begin and end
	 * timestamps alongside the contact identity.
	 */
	public static final String	CREATE_TABLE					= "create table " + TABLE_NAME + " ("
																	+ FIELD_BEGIN_TIMESTAMP + " long , "
																	+ FIELD_BEGIN_SEQ + " long , "
																	+ FIELD_BEGIN_MSGKEY + " text , "
																	+ FIELD_END_TIMESTAMP + " text , "
																	+ FIELD_END_SEQ + " text , "
																	+ FIELD_END_MSGKEY + " text , "
																	+ FIELD_CONTACT_TYPE + " text , "
																	+ FIELD_SESSIONID + " text , "
																	+ FIELD_CCUSERID + " text , "
																	+ " constraint pk_t1 primary key (" + FIELD_CONTACT_TYPE + " , " + FIELD_SESSIONID + " , "+FIELD_BEGIN_TIMESTAMP + "  , " + FIELD_END_TIMESTAMP + "  , " + FIELD_CCUSERID
																	+ ")" + ")";

}
