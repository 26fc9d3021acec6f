/*
 * Defines the t_contactrecord table, which holds a row per conversation entry, and an index on its
 * time column. The composite primary key of sessionid, type and ccuserid allows only one row per
 * session, type and user combination. Writing a newer message for the same trio therefore has to
 * update that row, not add another.
 */
package cn.calnotra.db.table;

public class ChatContactRecordTable
{
	public static final String	TABLE_NAME					= "t_contactrecord";

	public static final String	FIELD_SESSIONID				= "sessionid";
	public static final String	FIELD_TYPE					= "type";
	public static final String	FIELD_CCUSERID				= "ccuserid";
	public static final String	FIELD_NAME					= "name";
	public static final String	FIELD_SETTOP				= "settop";
	public static final String	FIELD_CONTENT				= "content";
	public static final String	FIELD_TIME					= "time";
	public static final String	FIELD_MSGID					= "msgid";
	public static final String	FIELD_TYPE_URL				= "url_type";		//用来区分消息是否是链接类型消息分享
	/**
	 * Stored as an integer column, listed last in CREATE_TABLE before the key constraint.
	 */
	public static final String	FIELD_MSG_STATUS				= "send_status";

	/**
	 * The table constraint named pk_t3 makes the trio sessionid, type and ccuserid unique. For
	 * example, sessionid 5, type 1, ccuserid 9 can appear at most once.
	 */
	public static final String	CREATE_TABLE				= "create table " + TABLE_NAME
																	+ " (" + FIELD_SESSIONID + " integer  ,"
																	+ FIELD_TYPE + " integer  ,"
																	+ FIELD_NAME + " text  ,"
																	+ FIELD_TIME + " text ,"
																	+ FIELD_CONTENT + " text ,"
																	+ FIELD_CCUSERID + " integer ,"
																	+ FIELD_SETTOP + " integer ,"
																	+ FIELD_TYPE_URL + " text ,"
																	+ FIELD_MSGID + " text ,"
																	+ FIELD_MSG_STATUS + " integer ,"
																	+ " constraint pk_t3 primary key (" + FIELD_SESSIONID + "," + FIELD_TYPE + "," + FIELD_CCUSERID + ")" + ")";

	/**
	 * Uses the literal table name t_contactrecord rather than TABLE_NAME, so both must be changed
	 * together. "if not exists" lets this run again without error.
	 */
	public static final String	CREATE_TIME_INDEX			= "create index if not exists index1 on t_contactrecord(time)";
}
