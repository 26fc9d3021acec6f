/*
 * Defines the t_notice table, where each notice is keyed by a text noticeId and holds its sender,
 * title, publish time, read and reply flags, type, attachment flag, content, reply permission,
 * enterprise and recipient.
 */
package cn.calnotra.db.table;

public class NoticeTable
{
	public static final String	TABLE_NAME						= "t_notice";

	public static final String	FIELD_NOTICEID					= "noticeId";
	public static final String	FIELD_USERNAME					= "userName";
	public static final String	FIELD_SENDSIMBAID				= "sendSimbaid";
	public static final String	FIELD_TITLE						= "title";
	public static final String	FIELD_PUBLISHTIME				= "publishTime";
	/**
	 * The read, reply, attachment and canReply flags are integer columns, and the values they use
	 * are set by the code that writes them.
	 */
	public static final String	FIELD_ISREAD					= "isRead";
	public static final String	FIELD_ISREPLY					= "isReply";
	public static final String	FIELD_NOTICETYPE				= "noticeType";
	public static final String	FIELD_ISATTACHMENT				= "isattachment";
	public static final String	FIELD_CONTENT					= "content";
	public static final String	FIELD_CANREPLY					= "canReply";
	public static final String	FIELD_ENTERID					= "enterid";
	public static final String	FIELD_RECIPIENT					= "recipient";

	/**
	 * noticeId is the only key, so storing a notice whose id already exists conflicts with the
	 * stored row. publishTime is text while sendSimbaid, enterid and recipient are integers.
	 */
	public static final String	CREATE_TABLE					= "create table " + TABLE_NAME + " (" + FIELD_NOTICEID
																	+ " text primary key ,"
																	+ FIELD_USERNAME + " text ,"
																	+ FIELD_SENDSIMBAID + " integer ,"
																	+ FIELD_TITLE + " text ,"
																	+ FIELD_PUBLISHTIME + " text ,"
																	+ FIELD_ISREAD + " integer ,"
																	+ FIELD_ISREPLY + " integer ,"
																	+ FIELD_NOTICETYPE + " integer ,"
																	+ FIELD_ISATTACHMENT + " integer ,"
																	+ FIELD_CONTENT + " text ,"
																	+ FIELD_CANREPLY + " integer ,"
																	+ FIELD_ENTERID + " integer ,"
																	+ FIELD_RECIPIENT + " integer "
																	+ ")";

}
