package cn.calnotra.activitys.org.bean;

/**
 * One step of the department breadcrumb; steps are equal when they name the same department.
 */
public class NavigationTitleItem {

	public long departid;

	public String title;

	public NavigationTitleItem(long departid, String title) {
		this.departid = departid;
		this.title = title;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NavigationTitleItem && ((NavigationTitleItem) o).departid == departid;
	}

	@Override
	public int hashCode() {
		return (int) departid;
	}
}
