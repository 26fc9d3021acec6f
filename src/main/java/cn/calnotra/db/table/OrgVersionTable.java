/*
 * Holds the DDL and column names for a table of per-enterprise version records: one row per entid,
 * with the stored version number and an integer download-finished flag.
 */
package cn.calnotra.db.table;

public class OrgVersionTable {
	public static final String TABLE_NAME = "t_org";
	public static final String CREATE_TABLE = "create table "+TABLE_NAME+" ("+
			OrgVersionTable.FIELD_ENTID+" long primary key ,"+
			OrgVersionTable.FIELD_VERSION+" integer, "+
			OrgVersionTable.FIELD_DOWNLOADFINISH+" integer " +
			")";
	public static final String FIELD_ENTID = "entid";//主键
	public static final String FIELD_VERSION = "version";//版本号
	public static final String FIELD_DOWNLOADFINISH  = "download_finish";//是否下载完成
}
