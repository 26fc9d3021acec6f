/*
 * Defines the t_company table: the column-name constants and a CREATE TABLE statement that lists
 * them in a fixed order. The column named id, held in FIELD_DEPARTID, is the single text primary
 * key. Every other column is text except membercount, which is integer. That includes ids such as
 * enter_id, indstId, provinceId and cityId, and the isCert flag. Code that reads these columns
 * must therefore convert strings itself.
 */
package cn.calnotra.db.table;

public class CompanyTable
{
	public static final String TABLE_NAME		= "t_company";
	
	/**
	 * The constant is named FIELD_DEPARTID but holds "id", and it is the table's primary key
	 * column.
	 */
	public static final String	FIELD_DEPARTID	= "id";
	public static final String	FIELD_NAME		= "name";								// 企业名称						
	public static final String	FIELD_ENTERID	= "enter_id";							// 企业id
	public static final String	FIELD_VER		= "ver";								// 企业版本号
	public static final String	FIELD_DOMAIN	= "domain";								// 企业域名
	/**
	 * Short name, postal number, tdbs, address, phone, fax, email and nbr are all plain text
	 * columns with no constraint.
	 */
	public static final String	FIELD_SHORTNAME	= "short_name";
	public static final String	FIELD_POSTNO	= "post_no";
	public static final String	FIELD_TDBS		= "tdbs";
	public static final String	FIELD_ADDRESS	= "address";
	public static final String	FIELD_TELNO		= "tel_no";
	public static final String	FIELD_FAXNO		= "fax_no";
	public static final String	FIELD_EMAIL		= "email";
	public static final String	FIELD_NBR		= "nbr";
	public static final String	FIELD_MEMBERCOUNT	= "membercount";				// 企业成员数
	public static final String	FIELD_PINYIN	= "pinyin";								// 拼音
	public static final String	FIELD_PINYIN2	= "pinyin2";
	
	/**
	 * These constants use mixed-case suffixes such as FIELD_website, and other code must refer to
	 * them exactly as written.
	 */
	public static final String FIELD_LINKMAN		= "link_man";								// 企业联系人	
	public static final String FIELD_website		= "website";							// 网址	
	public static final String FIELD_synopsis		= "synopsis";							// 介绍	
	public static final String FIELD_privacy		= "privacy";							// 隐私	
	public static final String FIELD_indstId		= "indstId";							// 所属行业 id
	public static final String FIELD_provinceId		= "provinceId";							// 所属省份 id
	public static final String FIELD_cityId			= "cityId";								// 所属城市	 id
	public static final String FIELD_isCert			= "isCert";								// 是否部门认证	
	public static final String FIELD_sid			= "sid";								// 部门sid	
							
	
	/**
	 * Only id carries a key constraint, so two rows may share enter_id or name. The last column,
	 * sid, is followed directly by ")" with no comma, and any new column must be inserted before
	 * it with its own trailing comma.
	 */
	public static final String	CREATE_TABLE	= "create table " + TABLE_NAME + " ("
														+ FIELD_DEPARTID + " text primary key ,"
														+ FIELD_NAME + " text  ,"
														+ FIELD_ENTERID + " text  ,"
														+ FIELD_NBR + " text , "
														+ FIELD_VER + " text, "
														+ FIELD_DOMAIN + " text, "
														+ FIELD_SHORTNAME + " text, "
														+ FIELD_POSTNO + " text, "
														+ FIELD_TDBS + " text, "
														+ FIELD_ADDRESS + " text, "
														+ FIELD_TELNO + " text, "
														+ FIELD_FAXNO + " text, "
														+ FIELD_EMAIL + " text, "
														+ FIELD_MEMBERCOUNT + " integer ,"
														+ FIELD_PINYIN + " text, "
														+ FIELD_PINYIN2 + " text, "
														+ FIELD_LINKMAN+ " text ,"	
														+ FIELD_website+ " text ,"		
														+ FIELD_synopsis+ " text ,"		
														+ FIELD_privacy+ " text ,"	
														+ FIELD_indstId+ " text ,"		
														+ FIELD_provinceId+ " text ,"		
														+ FIELD_cityId+ " text ,"		
														+ FIELD_isCert+ " text ,"		
														+ FIELD_sid+ " text "											
														+ ")";
	
}
