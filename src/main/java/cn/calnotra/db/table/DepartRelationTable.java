/*
 * Defines the t_departrelation table that links a department, a company and a user with a duty and
 * a sort order. It also provides an index on depart_id for lookups by department.
 */
package cn.calnotra.db.table;

public class DepartRelationTable 
{
	public static final String	TABLE_NAME			= "t_departrelation";
	
	public static final String	FIELD_DEPARTID		= "depart_id";							// 部门id	
	public static final String	FIELD_COMPANYID		= "company_id";							// 企业id		
	public static final String	FIELD_USERID		= "user_id";							// 成员id			
	public static final String	FIELD_DUTY			= "duty";								// 职位
	public static final String	FIELD_ORDER			= "orderid";							// 部门排序	
	public static final String	FIELD_UACEVIEW		= "uaceview";
	
	
	/**
	 * The composite key depart_id, company_id, user_id lets one user appear in several departments
	 * or companies, but only once per exact trio.
	 */
	public static final String	CREATE_TABLE	= "create table " + TABLE_NAME + " ("
			+ FIELD_DEPARTID + " text ,"
			+ FIELD_COMPANYID + " text ,"
			+ FIELD_USERID + " text ,"
			+ FIELD_DUTY + " text ,"
			+ FIELD_ORDER + " integer ,"		
			+ " constraint pk_t3 primary key (" + FIELD_DEPARTID + "," + FIELD_COMPANYID + "," + FIELD_USERID+ ")"
			+ ")";
	/**
	 * The key already leads with depart_id. This separate index is created only if absent, so
	 * running it again is harmless.
	 */
	public static final String CREATE_DEPARTID_INDEX = "create index if not exists departid_index on " + TABLE_NAME + "(" + FIELD_DEPARTID + ")";
}
