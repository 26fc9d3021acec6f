/*
 * Defines the user-profile table: CREATE_TABLE builds the schema, the FIELD_ constants name each
 * column and TABLE_COLUMNS lists them all for a projection. Unlike the per-enterprise member
 * table, rows here are keyed on user_id alone. enterid, depart_id and the buddy and self info
 * version counters are ordinary columns, so one row holds a single enterprise and department per
 * user.
 */
package cn.calnotra.db.table;

import android.provider.BaseColumns;

public class UserInfoTable implements BaseColumns{

	public static final String TABLE_NAME = "t_userinfo";
	/**
	 * user_id is declared long primary key. Under SQLite only the exact type INTEGER makes a
	 * primary key an alias of the rowid, so this is a unique key stored beside a separate rowid.
	 * birthday, declared last, is plain text.
	 */
	public static final String CREATE_TABLE = 
			"create table "+TABLE_NAME+" ("+
			UserInfoTable.FIELD_USERID	+ " long primary key ,"+
			UserInfoTable.FIELD_NICKNAME	+" text , "+
			UserInfoTable.FIELD_REMARK	+" text , "+
			UserInfoTable.FIELD_BYNAME	+" text, "+
			UserInfoTable.FIELD_SEX + " integer, "+				
			UserInfoTable.FIELD_NBR	+ " integer, "+
			UserInfoTable.FIELD_UACEVIEW+" integer, "+
			UserInfoTable.FIELD_EMAIL	 	+ " text, "+
			UserInfoTable.FIELD_SIGN	+ " text, "+
			UserInfoTable.FIELD_PINYIN	+ " text, "+
			UserInfoTable.FIELD_PINYIN2	+ " text, "+
			UserInfoTable.FIELD_MOBILE	+ " text, "+
			UserInfoTable.FIELD_TELFIXHOME	+ " text, "+
			UserInfoTable.FIELD_TELFIXWORK	+ " text, "+
			UserInfoTable.FIELD_TELFIXEXT	+ " text, "+
			UserInfoTable.FIELD_FACE	+ " text, "+
			UserInfoTable.FIELD_FACEURL	+ " text, "+
			UserInfoTable.FIELD_LOGINNAME+" text, "+
			UserInfoTable.FIELD_PARENTDEPARTID	+" text, "+
			UserInfoTable.FIELD_ENTERID	+" long,"+
			UserInfoTable.FIELD_BINDMOBILE + " text,"+
			UserInfoTable.FIELD_REALNAME + " text,"+
			UserInfoTable.FIELD_AUTHFLAG + " integer,"+
			UserInfoTable.FIELD_BUDDY_INFO_VER +" integer,"+
			UserInfoTable.FIELD_SELF_INFO_VER + " integer,"+
			UserInfoTable.FIELD_BIRTHDAY + " text "+	//生日
			")";

 
	public static final String FIELD_USERID = "user_id";//用户id
	public static final String FIELD_NICKNAME = "nickname";//用户昵称
	public static final String FIELD_REMARK = "remark";//用户员工号

	public static final String FIELD_BYNAME = "byname";//用户别名
	public static final String FIELD_SEX = "sex";//用户性别
	public static final String FIELD_NBR = "nbr";//帐号
	public static final String FIELD_UACEVIEW = "uaceview";//融合帐号
	public static final String FIELD_EMAIL = "email";
	public static final String FIELD_TELFIXHOME = "tel_fix_home";//家庭电话
	public static final String FIELD_TELFIXWORK = "tel_fix_work";//工作电话
	public static final String FIELD_TELFIXEXT = "tel_fix_ext";//分机号
	public static final String FIELD_FACE = "face";//face
	public static final String FIELD_FACEURL = "face_url";//下载路径
	
	public static final String FIELD_MOBILE  = "mobile";
	
	public static final String FIELD_LOGINNAME = "login_name";//name
	
	public static final String FIELD_ENTERID = "enterid";//企业ID
	
    public static final String FIELD_PINYIN = "pinyin";//拼音
    public static final String FIELD_PINYIN2 = "pinyin2";//拼音
    
    public static final String FIELD_PARENTDEPARTID = "depart_id";//部门ID
    
    public static final String FIELD_SIGN = "sign";//签名
    
    public static final String FIELD_BIRTHDAY = "birthday";
    
    public static final String FIELD_BINDMOBILE = "bindmobile";
    public static final String FIELD_REALNAME = "realname";
    public static final String FIELD_AUTHFLAG = "authflag";
    public static final String FIELD_BUDDY_INFO_VER = "buddyInfoVer";
    public static final String FIELD_SELF_INFO_VER = "selfInfoVer";
	
	/**
	 * Lists all 26 columns of CREATE_TABLE in its own order: uaceview, seventh in the DDL, comes
	 * last here, and birthday and depart_id follow face_url. Positions read from this projection
	 * thus differ from the table's, and a new column needs adding both here and in the DDL.
	 */
	public static final String[] TABLE_COLUMNS = {
		FIELD_USERID,FIELD_NICKNAME,FIELD_BYNAME,FIELD_REMARK,FIELD_SEX, FIELD_EMAIL, FIELD_MOBILE
		,FIELD_NBR, FIELD_TELFIXHOME, FIELD_TELFIXWORK, FIELD_TELFIXEXT, FIELD_FACE,  FIELD_FACEURL
		,FIELD_BIRTHDAY , FIELD_PARENTDEPARTID
		, FIELD_PINYIN, FIELD_PINYIN2,FIELD_SIGN,FIELD_LOGINNAME, FIELD_ENTERID
		, FIELD_BINDMOBILE, FIELD_REALNAME,FIELD_AUTHFLAG,FIELD_BUDDY_INFO_VER,FIELD_SELF_INFO_VER,FIELD_UACEVIEW
	};
				
}
