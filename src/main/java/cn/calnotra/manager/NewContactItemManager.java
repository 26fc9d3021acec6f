package cn.calnotra.manager;

import cn.calnotra.data.FriendGroupData;

/**
 * 通讯录的初始化
 */
public class NewContactItemManager {

	private static final NewContactItemManager instance = new NewContactItemManager();

	public static NewContactItemManager getInstance() {
		return instance;
	}

	/** Reads the friend groups and friends of the new account into memory. */
	public void initContacts() {
		FriendGroupData.getInstance().initFriendNodesByDB();
		FriendGroupData.getInstance().initFriendDataByDB();
	}
}
