/*
 * Holds the DDL and column names for video message bodies, one row per text message id. Each row
 * stores the video URL, an image URL, a file name, an integer file length and an integer duration.
 */
package cn.calnotra.db.table;

public class VideoMsgBodyTable {

	public static final String TABLE_NAME = "t_video";
	public static final String CREATE_TABLE = 
			"create table "+TABLE_NAME+" ("+
			VideoMsgBodyTable.FIELD_MESSAGEID+"  text primary key  ,"+
			VideoMsgBodyTable.FIELD_VIDEOURL+" text ,"+
			VideoMsgBodyTable.FIELD_IMAGEURL+" text ,"+
			VideoMsgBodyTable.FIELD_FILENAME+" text ,"+
			VideoMsgBodyTable.FIELD_FILELENGTH+" integer ,"+
			VideoMsgBodyTable.FIELD_DURATION+" integer "+
			")";
	
	public static final String FIELD_MESSAGEID = "id";//消息ID
	public static final String FIELD_VIDEOURL = "videourl";//video URL
	public static final String FIELD_IMAGEURL = "imageurl";
	public static final String FIELD_FILENAME = "filename";
	public static final String FIELD_FILELENGTH = "filelength";
	public static final String FIELD_DURATION = "duration";
	 
}
