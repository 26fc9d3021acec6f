/*
 * Defines the t_group table of group records keyed by an integer gid, with descriptive text
 * columns and a few integer ones. CREATE_TABLE concatenates the constants in a fixed column order.
 * Each type literal belongs to the column named just before it, so the pattern is the name, then
 * its type, then the next name.
 */
package cn.calnotra.db.table;

public class GroupTable
{

	/**
	 * Shares its gid column name with GroupRelationTable, which is how membership rows refer to
	 * groups here.
	 */
	public static final String	TABLE_NAME					= "t_group";

	public static final String	FIELD_GID					= "gid";
	public static final String	FIELD_GROUPNAME				= "groupname";
	public static final String	FIELD_BROADCAST				= "broadcast";
	public static final String	FIELD_MEMO					= "memo";
	public static final String	FIELD_VER					= "ver";
	public static final String	FIELD_CREATOR				= "creator";
	public static final String	FIELD_PIC					= "pic";
	public static final String	FIELD_TYPE					= "type";
	public static final String	FIELD_TDBS					= "tdbs";
	public static final String	FIELD_SYNOPSIS				= "synopsis";
	public static final String	FIELD_AUTHFLAG				= "auth_flag";
	public static final String	FIELD_PICURL				= "picurl";
	public static final String	FIELD_PINYIN				= "pinyin";
	public static final String	FIELD_PINYIN2				= "pinyin2";
	/**
	 * add_date and clan_attribute are the only integer columns besides gid, and all other columns
	 * are text.
	 */
	public static final String	FIELD_ADD_DATE				= "add_date";
	public static final String	FIELD_BUDDYVERSION			= "clan_buddy_version";
	public static final String	FIELD_CLAN_ATTRIBUTE		= "clan_attribute";

	/**
	 * In this concatenation the type string after each field closes that field. For example,
	 * FIELD_GID is followed by " integer primary key  ,", which then runs into FIELD_GROUPNAME.
	 * The last column, clan_attribute, ends with no comma before ")".
	 */
	public static final String	CREATE_TABLE				= "create table " + TABLE_NAME + " (" + FIELD_GID
																	+ " integer primary key  ," + FIELD_GROUPNAME
																	+ " text  ," + FIELD_BROADCAST
																	+ " text  ," + FIELD_MEMO
																	+ " text  ," + FIELD_VER
																	+ " text  ," + FIELD_CREATOR
																	+ " text," + FIELD_PIC
																	+ " text  ," + FIELD_TYPE
																	+ " text  ," + FIELD_TDBS
																	+ " text  ," + FIELD_SYNOPSIS
																	+ " text  ," + FIELD_AUTHFLAG
																	+ " text  ," + FIELD_PICURL
																	+ " text  ," + FIELD_PINYIN
																	+ " text, " + FIELD_PINYIN2
																	+ " text, " + FIELD_ADD_DATE
																	+ " integer , " + FIELD_BUDDYVERSION
																	+ " text  ," + FIELD_CLAN_ATTRIBUTE
																	+ " integer  " + ")";
}
