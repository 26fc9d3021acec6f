package cn.calnotra.activitys.org.bean;

/**
 * Opens a sub-department in the department tree.
 */
public class NextDepartEvent {

	public long departid;

	public String title;

	public NextDepartEvent(long departid, String title) {
		this.departid = departid;
		this.title = title;
	}
}
