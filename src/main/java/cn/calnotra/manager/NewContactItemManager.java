package cn.calnotra.manager;

public class NewContactItemManager {

	private static final NewContactItemManager instance = new NewContactItemManager();

	public static NewContactItemManager getInstance() {
		return instance;
	}
}
