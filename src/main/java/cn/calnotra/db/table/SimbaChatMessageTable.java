/*
 * Declares the chat-record table: its DDL, two composite indexes over ccuserid, chattype and
 * sessionid, and for each column a name constant. Most columns also get a zero-based position
 * constant that matches the order in CREATE_TABLE, so a cursor from a select of all columns can be
 * read by position.
 */
package cn.calnotra.db.table;

import android.provider.BaseColumns;

public class SimbaChatMessageTable implements BaseColumns{

	public static final String TABLE_NAME = "t_chatrecord";
	/**
	 * _ID comes from Android's BaseColumns and is declared here as a text primary key rather than
	 * an integer one.
	 */
	public static final String CREATE_TABLE = 
			"create table "+TABLE_NAME+" ("+
			_ID+" text primary key ,"+
			SimbaChatMessageTable.FIELD_FROMID+" integer ,"+
			SimbaChatMessageTable.FIELD_CONTACTTYPE+" text , "+
			SimbaChatMessageTable.FIELD_ISSHOW+" text , "+
			SimbaChatMessageTable.FIELD_MSGTYPE+" integer, "+
			SimbaChatMessageTable.FIELD_SESSIONID+" integer, "+
			SimbaChatMessageTable.FIELD_DATETIME+" text, "+
			SimbaChatMessageTable.FIELD_MSGCONTENT+" text, "+
			SimbaChatMessageTable.FIELD_CCUSERID+" integer, "+
			SimbaChatMessageTable.FIELD_STATUS+" integer, "+
			SimbaChatMessageTable.FIELD_ORDER+" long, "+
			SimbaChatMessageTable.FIELD_USERNAME+" text, "+
			SimbaChatMessageTable.FIELD_BODYCONTENT+" text "+
			")";
	
	/**
	 * The index leads with ccuserid, so it serves lookups that filter on ccuserid, then chattype,
	 * then sessionid. DROP_SESSION_INDEX removes it by the same name, and "if not exists" lets
	 * this statement run again without error.
	 */
	public static final String CREATE_CHATRECORD_ID_INDEX = "create index if not exists sessionid_index on "+TABLE_NAME+"("+SimbaChatMessageTable.FIELD_CCUSERID+","+SimbaChatMessageTable.FIELD_CONTACTTYPE+","+SimbaChatMessageTable.FIELD_SESSIONID+")";
	
	public static final String DROP_SESSION_INDEX = "DROP INDEX IF EXISTS sessionid_index";
	
	/**
	 * Same three columns in reverse order, so a query filtering on sessionid alone can still use
	 * an index prefix.
	 */
	public static final String CREATE_CHATMSG_ID_INDEX = "create index if not exists chattype_index on "+TABLE_NAME+"("+SimbaChatMessageTable.FIELD_SESSIONID+","+SimbaChatMessageTable.FIELD_CONTACTTYPE+","+SimbaChatMessageTable.FIELD_CCUSERID+")";
	
	public static final String FIELD_FROMID = "senduserid";//发送者id
	/**
	 * Each _INDEX value is the column's position in CREATE_TABLE: _id is 0 and senduserid 1, up
	 * through orderid at 10. Reordering the DDL shifts these values.
	 */
	public static final int FIELD_SENDUSERID_INDEX = 1;
	
	public static final String FIELD_CONTACTTYPE = "chattype";//会话类型
	public static final int FIELD_CONTACTTYPE_INDEX = 2;
	
	public static final String FIELD_ISSHOW = "isshow";
	public static final int FIELD_ISSHOW_INDEX = 3;
	
	public static final String FIELD_MSGTYPE = "msgtype";
	public static final int FIELD_MSGTYPE_INDEX = 4;//消息类型
	
	public static final String FIELD_SESSIONID = "sessionid";
	public static final int FIELD_SESSIONID_INDEX = 5;
	
	public static final String FIELD_DATETIME = "datetime";
	public static final int FIELD_DATETIME_INDEX = 6;//发送时间
	
	public static final String FIELD_MSGCONTENT = "msgcontent";
	public static final int FIELD_MSGCONTENT_INDEX  = 7;//发送内容
	
	public static final String FIELD_CCUSERID = "ccuserid";
	public static final int FIELD_CCUSERID_INDEX = 8;//ccid
	
	public static final String FIELD_STATUS = "msgstatus";
	public static final int FIELD_STATUS_INDEX = 9;
	
	public static final String FIELD_ORDER = "orderid";
	public static final int FIELD_ORDER_INDEX = 10;
	
	public static final String FIELD_USERNAME = "username";
	
	public static final String FIELD_BODYCONTENT = "body";//body json格式
	/**
	 * username sits at position 11 in the DDL, which puts body at 12.
	 */
	public static final int FIELD_BODY_INDEX  = 12;
	
	/**
	 * _id is the first column declared, hence position 0.
	 */
	public static final int _ID_INDEX = 0;
				
}
