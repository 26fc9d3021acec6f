/*
 * Defines the t_depart table of departments within an enterprise, plus an index on the parent
 * column for walking the tree. Departments point at their parent through parent_id. The composite
 * key of id and enterId lets the same department id exist under different enterprises.
 */
package cn.calnotra.db.table;

public class DepartTable
{
	public static final String	TABLE_NAME			= "t_depart";
	
	public static final String	FIELD_DEPARTID		= "id";									// 部门id
	public static final String	FIELD_PARENTID		= "parent_id";							// 上级部门id		
	public static final String	FIELD_ORDER			= "orderid";							// 部门排序	
	public static final String	FIELD_NAME			= "name";								// 部门名字
	public static final String	FIELD_UACEVIEW		= "uace_view";
	public static final String	FIELD_SYNOPSIS		= "synopsis";
	public static final String	FIELD_PINYIN		= "pinyin";		// 拼音
	public static final String	FIELD_PINYIN2		= "pinyin2";
	public static final String	FIELD_MEMBERCOUNT	= "membercount";	// 部门成员数
	public static final String	FIELD_ENTERID		= "enterId";	// 企业Id
	
	/**
	 * Every id-like column is text, including enterId, so lookups must bind them as strings. The
	 * key pair means department "10" in enterprise "A" and department "10" in enterprise "B" are
	 * separate rows.
	 */
	public static final String	CREATE_TABLE		= "create table " + TABLE_NAME + " ("
															+ FIELD_DEPARTID + " text ,"
															+ FIELD_PARENTID + " text ,"
															+ FIELD_ORDER + " integer ,"
															+ FIELD_MEMBERCOUNT + " integer ,"
															+ FIELD_NAME + " text ,"
															+ FIELD_SYNOPSIS + " text ,"
															+ FIELD_PINYIN + " text ,"
															+ FIELD_PINYIN2 + " text ,"
															+ FIELD_ENTERID + " text ,"
															+ " constraint pk_DepartID primary key (" + FIELD_DEPARTID + "," + FIELD_ENTERID + ")"
															+ ")";

	/**
	 * Despite its constant name, this indexes parent_id, which serves queries for the child
	 * departments of a given parent.
	 */
	public static final String	CREATE_DEPARTID_INDEX = "create index if not exists depart_parentid_index on " + TABLE_NAME + "("
																+ FIELD_PARENTID + ")";
}
