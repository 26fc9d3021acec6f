/*
 * Defines the per-enterprise member table through its DDL, its column-name constants and
 * TABLE_COLUMNS, a projection naming every column. Rows are keyed on user id together with
 * enterprise id, so one user id can occur once per enterid. The constants are shared by schema
 * creation and by whatever builds queries from TABLE_COLUMNS.
 */
package cn.calnotra.db.table;

import android.provider.BaseColumns;

public class UnitUserInfoTable implements BaseColumns{

	public static final String TABLE_NAME = "t_unituserinfo";
	/**
	 * The composite key pk_UnitUserInfoID rejects a second row with the same (user_id, enterid)
	 * pair, while user_id alone may repeat: user 5 under enterid 1 and under enterid 2 gives two
	 * rows. enterid is declared long, which under SQLite's type-affinity rules gets NUMERIC
	 * affinity.
	 */
	public static final String CREATE_TABLE = 
			"create table "+TABLE_NAME+" ("+
			UnitUserInfoTable.FIELD_USERID	+ " integer, "+
			UnitUserInfoTable.FIELD_NICKNAME	+" text , "+
			UnitUserInfoTable.FIELD_REMARK	+" text , "+
			UnitUserInfoTable.FIELD_BYNAME	+" text, "+
			UnitUserInfoTable.FIELD_SEX + " integer, "+				
			UnitUserInfoTable.FIELD_NBR	+ " integer, "+
			UnitUserInfoTable.FIELD_EMAIL	 	+ " text, "+
			UnitUserInfoTable.FIELD_PINYIN	+ " text, "+
			UnitUserInfoTable.FIELD_PINYIN2	+ " text, "+
			UnitUserInfoTable.FIELD_MOBILE	+ " text, "+
			UnitUserInfoTable.FIELD_TELFIXHOME	+ " text, "+
			UnitUserInfoTable.FIELD_TELFIXWORK	+ " text, "+
			UnitUserInfoTable.FIELD_TELFIXEXT	+ " text, "+
			UnitUserInfoTable.FIELD_FACE	+ " text, "+
			UnitUserInfoTable.FIELD_FACEURL	+ " text, "+
			UnitUserInfoTable.FIELD_MANAGER	+ " integer, "+
			UnitUserInfoTable.FIELD_ENTERNAME	+ " text, "+
			UnitUserInfoTable.FIELD_LOGINNAME+" text, "+
			UnitUserInfoTable.FIELD_ENTERID	+" long, "+
			UnitUserInfoTable.FIELD_SORTNO	+" integer, "+ 
			UnitUserInfoTable.FIELD_HEADSHIP	+" text, "+
			UnitUserInfoTable.FIELD_FAX	+" text, "+
			" constraint pk_UnitUserInfoID primary key ("+UnitUserInfoTable.FIELD_USERID+","+UnitUserInfoTable.FIELD_ENTERID+")"+
			")";

 
	public static final String FIELD_USERID = "user_id";//用户id
	public static final String FIELD_NICKNAME = "nickname";//用户昵称
	public static final String FIELD_REMARK = "remark";//用户员工号

	public static final String FIELD_BYNAME = "byname";//用户别名
	public static final String FIELD_SEX = "sex";//用户性别
	public static final String FIELD_NBR = "nbr";//帐号
	public static final String FIELD_EMAIL = "email";
	public static final String FIELD_TELFIXHOME = "tel_fix_home";//家庭电话
	public static final String FIELD_TELFIXWORK = "tel_fix_work";//工作电话
	public static final String FIELD_TELFIXEXT = "tel_fix_ext";//分机号
	public static final String FIELD_FACE = "face";//face
	public static final String FIELD_FACEURL = "face_url";//下载路径
	
	public static final String FIELD_MOBILE  = "mobile";
	
	public static final String FIELD_MANAGER = "manager";//manager
	
	public static final String FIELD_ENTERNAME = "entername";//企业名称
	public static final String FIELD_LOGINNAME = "login_name";//登录名
	
	public static final String FIELD_ENTERID = "enterid";//企业ID
	
    public static final String FIELD_PINYIN = "pinyin";//拼音
    public static final String FIELD_PINYIN2 = "pinyin2";//拼音
    public static final String FIELD_SORTNO = "sortNo";//排序
    public static final String FIELD_HEADSHIP = "headship";//职务
    public static final String FIELD_FAX = "fax";//传真
	
	/**
	 * All 22 columns of CREATE_TABLE appear here, but in a different order: byname precedes
	 * remark, and email and mobile precede nbr. Cursor positions from this projection therefore
	 * follow this array, not the table, and a column added to the DDL must also be added here to
	 * be selected.
	 */
	public static final String[] TABLE_COLUMNS = {
		FIELD_USERID,FIELD_NICKNAME,FIELD_BYNAME,FIELD_REMARK,FIELD_SEX, FIELD_EMAIL, FIELD_MOBILE
		,FIELD_NBR, FIELD_TELFIXHOME, FIELD_TELFIXWORK, FIELD_TELFIXEXT, FIELD_FACE,  FIELD_FACEURL
		, FIELD_MANAGER, FIELD_ENTERNAME, FIELD_PINYIN, FIELD_PINYIN2, FIELD_LOGINNAME, FIELD_ENTERID
		,FIELD_HEADSHIP,FIELD_SORTNO ,FIELD_FAX
	};
				
}
