package cn.calnotra.activitys.org.bean;

/**
 * A row under a department: type 0 a separator, 1 a sub-department, 2 a member.
 */
public class NewDepartSubNodeItem {

	public int type;

	public long departid;

	public long userid;

	public String name;

	public String getNodeTitle() {
		return name;
	}
}
