package cn.calnotra.manager;

public class OrganizationLoadManager {

	private static final OrganizationLoadManager instance = new OrganizationLoadManager();

	public static OrganizationLoadManager getInstance() {
		return instance;
	}
}
