/*
 * Defines the t_grouprelation table of group memberships: one row per group id and user id with
 * the member's name, number, sex, group type, permission flag and label. An index on gid serves
 * per-group member lists.
 */
package cn.calnotra.db.table;

public class GroupRelationTable
{

	public static final String	TABLE_NAME				= "t_grouprelation";

	public static final String	FIELD_GID				= "gid";
	public static final String	FIELD_USERID			= "userid";
	public static final String	FIELD_USERNAME			= "username";
	public static final String	FIELD_NBR				= "nbr";
	public static final String	FIELD_SEX				= "sex";
	public static final String	FIELD_GROUPTYPE			= "group_type";
	public static final String	FIELD_POPEDOM_FLAG		= "popedom_flag";
	public static final String	FIELD_PERSON_LABEL		= "person_label";

	/**
	 * The key gid plus userid allows a user to join many groups but only once per group. nbr, sex
	 * and group_type are integers, and popedom_flag and person_label are text.
	 */
	public static final String	CREATE_TABLE			= "create table " + TABLE_NAME + " (" + FIELD_GID
																+ " integer ," + FIELD_USERID
																+ " integer ," + FIELD_USERNAME
																+ " text ," + FIELD_NBR
																+ " integer ," + FIELD_SEX
																+ " integer ," + FIELD_GROUPTYPE
																+ " integer ," + FIELD_POPEDOM_FLAG
																+ " text ," + FIELD_PERSON_LABEL
																+ " text ,"
																+ " constraint pk_t2 primary key ("
																+ FIELD_GID + "," + FIELD_USERID
																+ ")" + ")";
	
	/**
	 * Created only if absent, so an existing index with the same name is left as it is.
	 */
	public static final String	CREATE_GROUPID_INDEX		= "create index if not exists groupid_index on " + TABLE_NAME + "("
																+ FIELD_GID + ")";

}
