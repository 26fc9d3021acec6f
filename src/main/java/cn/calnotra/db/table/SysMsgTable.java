/*
 * Gives the schema for stored system messages keyed by a text id. Each message has a type, a
 * message id, a JSON content string, an integer show flag, an integer processing result and a
 * time.
 */
package cn.calnotra.db.table;

public class SysMsgTable {

	public static final String TABLE_NAME = "t_sysmsg";
	public static final String CREATE_TABLE = "create table "+TABLE_NAME+" (" + 
			SysMsgTable.FIELD_ID+" text primary key ,"+
			SysMsgTable.FIELD_TYPE+" text  ," +
			SysMsgTable.FIELD_MSGID+" text  ," +
			SysMsgTable.FIELD_MSGCONTENT+" text  ," +
			SysMsgTable.FIELD_SHOW+" integer  ,"+
			SysMsgTable.FIELD_RESULT+" integer  ,"+
			SysMsgTable.FIELD_TIME+" text )"; 
	
	public static final String FIELD_ID = "id";//主键
	public static final String FIELD_TIME = "time";//消息时间
	public static final String FIELD_TYPE = "type";//消息类型
	public static final String FIELD_MSGID = "msgid";//消息ID
	public static final String FIELD_MSGCONTENT = "msgContent";//消息内容JSON
	public static final String FIELD_SHOW = "show";//是否显示消息本身
	public static final String FIELD_RESULT = "result";//处理结果
}
