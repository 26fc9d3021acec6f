/*
 * Supplies the CREATE TABLE text and column names for stored push messages. Each message holds a
 * sender name and number, message type, business code, time, title, a type URL and a push type.
 */
package cn.calnotra.db.table;

public class PushMessageTable {

	public static final String TABLE_NAME = "t_pushmessage";
	/**
	 * id is integer primary key autoincrement, so SQLite assigns it when an insert leaves it out
	 * and does not reuse the ids of deleted rows. Inserts should therefore omit it rather than
	 * invent one.
	 */
	public static final String CREATE_TABLE = "create table "+TABLE_NAME+" (" + 
			PushMessageTable.FIELD_ID+"  integer primary key autoincrement ,"+
			PushMessageTable.FIELD_SENDER_NAME+" text ," +
			PushMessageTable.FIELD_SENDER_NBR+" integer  ," +
			PushMessageTable.FIELD_MSG_TYPE+" text  ," +
			PushMessageTable.FIELD_BUSI_CODE+" integer , "+
			PushMessageTable.FIELD_TIME+" text , "+
			PushMessageTable.FIELD_TITLE+" text, "+ 
			PushMessageTable.FIELD_MSG_TYPE_URL+" text, "+
			PushMessageTable.FIELD_TYPE+" integer )"; 

	public static final String FIELD_ID = "id";//自增id
	public static final String FIELD_SENDER_NAME = "sendername";//发送者名称
	public static final String FIELD_SENDER_NBR = "sendernbr";//发送者号码
	public static final String FIELD_MSG_TYPE = "msgtype";//消息类型
	public static final String FIELD_BUSI_CODE = "busicode";//消息业务码
	public static final String FIELD_TIME = "time";//消息时间
	public static final String FIELD_TITLE = "title";//消息内容
	public static final String FIELD_MSG_TYPE_URL = "msg_type_url";
	public static final String FIELD_TYPE = "type";//推送消息类型
}
