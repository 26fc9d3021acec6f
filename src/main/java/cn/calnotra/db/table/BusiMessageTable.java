/*
 * Defines the schema of the t_newnotice table: one constant per column name plus a CREATE TABLE
 * statement that joins them in a fixed order. Each row gets an auto-incrementing integer _id as
 * its key. The other columns are plain text or integer fields with no uniqueness rule, so the same
 * busId can be stored more than once.
 */
package cn.calnotra.db.table;

public class BusiMessageTable
{
	public static final String	TABLE_NAME						= "t_newnotice";

	/**
	 * Auto-increment integer key, so rows get ids from the database and the code need not supply
	 * one on insert.
	 */
	public static final String	FIELD_ID						= "_id";
	public static final String	FIELD_BUSID						= "busId";
	public static final String	FIELD_USERNAME					= "userName";
	public static final String	FIELD_MSGTYPEIMGURL				= "msgTypeImgUrl";
	/**
	 * Declared integer in CREATE_TABLE, so send times are stored as numbers rather than text,
	 * unlike NoticeTable's publishTime.
	 */
	public static final String	FIELD_SENDTIME					= "sendTime";
	public static final String	FIELD_MSGTYPE					= "msgType";
	public static final String	FIELD_UITYPE					= "uiType";
	public static final String	FIELD_TITLE						= "title";
	public static final String	FIELD_CONTEXT					= "context";
	public static final String	FIELD_IMAGEURL					= "imageUrl";
	public static final String	FIELD_REPLY						= "reply";
	public static final String	FIELD_DETAILURL					= "detailUrl";
	public static final String	FIELD_ACCNBR					= "accNbr";
	public static final String	FIELD_ENTERID					= "enterId";
	public static final String	FIELD_ISSHOW					= "isshow";
	public static final String	FIELD_ATTNUM					= "attNum";
	public static final String	FIELD_PUBFLG					= "pubFlg";
	public static final String	FIELD_SUBCONTENT				= "subContent";
	public static final String	FIELD_ENTERNAME					= "enterName";
	/**
	 * Two pinyin columns are kept as plain text. How they differ is set by the code that fills
	 * them.
	 */
	public static final String	FIELD_PINYIN					= "pinyin";
	public static final String	FIELD_PINYIN2					= "pinyin2";

	/**
	 * Each column's SQL type comes from the literal after its name. For example, the line with
	 * FIELD_UITYPE yields "uiType integer ,". The final column must close with ")" and no trailing
	 * comma.
	 */
	public static final String	CREATE_TABLE					= "create table " + TABLE_NAME + " ("
																	+ FIELD_ID + " " + " integer primary key autoincrement ,"
																	+ FIELD_BUSID + " text ,"
																	+ FIELD_USERNAME + " text ,"
																	+ FIELD_MSGTYPEIMGURL + " text ,"
																	+ FIELD_SENDTIME + " integer ,"
																	+ FIELD_MSGTYPE + " text ,"
																	+ FIELD_UITYPE + " integer ,"
																	+ FIELD_TITLE + " text ,"
																	+ FIELD_CONTEXT + " text ,"
																	+ FIELD_IMAGEURL + " text ,"
																	+ FIELD_REPLY + " integer ,"
																	+ FIELD_DETAILURL + " text ,"
																	+ FIELD_ACCNBR + " text ,"
																	+ FIELD_ENTERID + " integer ,"
																	+ FIELD_ISSHOW + " integer ,"
																	+ FIELD_ATTNUM + " integer ,"
																	+ FIELD_PUBFLG + " integer ,"
																	+ FIELD_SUBCONTENT + " text ,"
																	+ FIELD_ENTERNAME + " text ,"
																	+ FIELD_PINYIN + " text ,"
																	+ FIELD_PINYIN2 + " text )";

}
