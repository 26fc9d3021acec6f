/*
 * Describes a table of each user's picture data, one row per text user id. It stores a face URL,
 * default and gray default image ids, a self-info version, a last-modified time, a picture URL and
 * a face value.
 */
package cn.calnotra.db.table;

public class UserImageTable {

	public static final String TABLE_NAME = "t_userimage";
	/**
	 * userid is the sole primary key, so writing a second row for the same id conflicts. Updates
	 * must target the existing row or replace it.
	 */
	public static final String CREATE_TABLE = 
			"create table "+TABLE_NAME+" ("+
			UserImageTable.FIELD_USERID+"  text  primary key ,"+
			UserImageTable.FIELD_FACEURL+" text ,"+
			UserImageTable.FIELD_DEFAULT+" integer ,"+
			UserImageTable.FIELD_SELF_INFO_VERSION + " integer ,"+
			UserImageTable.FIELD_GRAY_DEFAULT+" integer ,"+
			UserImageTable.FIELD_LAST_MODIFY_TIME+" integer ,"+ 
			UserImageTable.FIELD_PICURL+" text ,"+
			UserImageTable.FIELD_FACE+"  text "+
			")";

	public static final String FIELD_USERID = "userid";//用户id
	public static final String FIELD_FACEURL = "faceurl";//下载路径
	public static final String FIELD_DEFAULT = "defaultImageId";//默认图片ID
	public static final String FIELD_SELF_INFO_VERSION = "selfInfoVer";//selfInfoVer
	public static final String FIELD_GRAY_DEFAULT = "gray_defaultImageId";//灰色默认图片ID
	public static final String FIELD_LAST_MODIFY_TIME = "lastModifyTime";//最后修改的时间
	public static final String FIELD_PICURL = "picurl";
	public static final String FIELD_FACE = "face";
}
