/*
 * Describes a table of permission codes, where each row ties a clanid, an enterprise id and a
 * purvcode to an objscope value.
 */
package cn.calnotra.db.table;

public class PurviewInfoTable {

	public static final String TABLE_NAME = "t_purviewinfo";
	/**
	 * The key pk_PurID spans clanid, enterid and purvcode, so inserting an existing triple
	 * conflicts. objscope is outside the key, so each triple holds exactly one scope value.
	 */
	public static final String CREATE_TABLE = 
			"create table "+TABLE_NAME+" ("+
					PurviewInfoTable.FIELD_ID	+ " TEXT ,"+
					PurviewInfoTable.FIELD_ENTERID	+" INTEGER,"+
					PurviewInfoTable.FIELD_PURVCODE	+" TEXT,"+
					PurviewInfoTable.FIELD_SCOPE	+" INTEGER" + 
					", constraint pk_PurID primary key ("+PurviewInfoTable.FIELD_ID+","+PurviewInfoTable.FIELD_ENTERID+","+PurviewInfoTable.FIELD_PURVCODE+")"+
			")";
	
	public static final String FIELD_ID = "clanid";//主键
	public static final String FIELD_ENTERID = "enterid";//企业ID
	public static final String FIELD_PURVCODE = "purvcode";
	public static final String FIELD_SCOPE = "objscope";
}
