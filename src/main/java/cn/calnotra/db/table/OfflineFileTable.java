/*
 * Defines the SQL schema for a table of offline-file records, keyed by a text message id, as one
 * CREATE TABLE string built from the column-name constants below. Callers run CREATE_TABLE and
 * refer to columns only through these constants.
 */
package cn.calnotra.db.table;

public class OfflineFileTable {

	public static final String TABLE_NAME = "t_offlinefile";
	/**
	 * The qualified references let this initializer use constants declared further down. Since
	 * each is a compile-time string constant, the whole statement is one constant with no null
	 * parts.
	 */
	public static final String CREATE_TABLE = 
			"create table "+TABLE_NAME+" ("+
			OfflineFileTable.FIELD_MESSAGEID+"  text primary key  ,"+
			OfflineFileTable.FIELD_URL+" text ,"+
			OfflineFileTable.FIELD_SERVERURL+" text ,"+
			OfflineFileTable.FIELD_MD5+" text ,"+
			OfflineFileTable.FIELD_REQUESTID+" text ,"+
			OfflineFileTable.FIELD_FILESIZE+" integer ,"+
			OfflineFileTable.FIELD_FILENAME+"  text "+
			")";
	 
	public static final String FIELD_MESSAGEID = "id";//消息ID
	public static final String FIELD_URL = "latitude";//文件URL
	public static final String FIELD_SERVERURL = "serverdownloadurl";//文件下载地址
	public static final String FIELD_MD5 = "filemd5";//文件MD5
	public static final String FIELD_REQUESTID = "requestid";//文件requestid
	public static final String FIELD_FILESIZE = "filesize";//文件大小
	public static final String FIELD_FILENAME = "longitude";//文件名
}
