/*
 * Records which group, friend, department and enterprise ids have already had a subscription
 * registration sent, using one shared instance that holds four id lists and a friends-loaded flag.
 * Group and friend lookups are check-and-mark: the first query for an id records it and reports
 * false, and later queries report true until the id is removed or clear() empties every list.
 */
package cn.calnotra.im.push;

import java.util.ArrayList;
import java.util.List;

public class ImGroupRegisterManager {

	private static ImGroupRegisterManager instance = new ImGroupRegisterManager();

	private boolean isGetFriendOK = false;

	public List<Long> sendRegistDepartIdList = null;
	public List<Long> sendRegistGroupIdList = null;
	public List<Long> sendRegistFriendIdList = null;
	public List<Long> sendRegistEnterIdList = null;

	private ImGroupRegisterManager() { 
		sendRegistDepartIdList = new ArrayList<Long>(10);
		sendRegistGroupIdList = new ArrayList<Long>(10);
		sendRegistFriendIdList = new ArrayList<Long>(10);
		sendRegistEnterIdList = new ArrayList<Long>(10); 
	}

	public boolean isSendRegistDepartId(long departid) {
		return false;
	}
	
	/**
	 * 是否订阅过企业企信
	 * 
	 * @param departid
	 * @return 是否订阅过
	 */
	public boolean isSendRegistEnterId(long departid) {
		return false;
	}

	public void setSendRegistEnterId(long departid) {
	}
	
	/**
	 * 将企业号从列表中移除
	 * @param departid
	 */
	public void removeRegistEnterId(long departid){
		if (sendRegistEnterIdList.contains(departid)) {
			// A primitive long cannot widen to int, so it is boxed and remove(Object) deletes the
			// matching id instead of treating it as an index.
			sendRegistEnterIdList.remove(departid);
		}
	}

	/**
	 * 是否订阅过群企信
	 * 
	 * @param groupid
	 * @return 是否订阅过
	 */
	public boolean isSendRegistGroupId(long groupid) {
		// Example: with an empty list, a call for 42 adds 42 and returns false, and a second call
		// for 42 returns true.
		boolean result = true;
		if (sendRegistGroupIdList.contains(groupid)) {
			result = true;
		} else {
			sendRegistGroupIdList.add(groupid);
			result = false;
		}
		return result;
	}

	public void removeRegistGroupId(long gid) {
		if (sendRegistGroupIdList.contains(gid)) {
			sendRegistGroupIdList.remove(gid);
		}
	}

	public static ImGroupRegisterManager getInstance() {
		if (null == instance) {
			instance = new ImGroupRegisterManager();
		}
		return instance;
	}

	public void clear() {

		// After this reset, each group or friend check reports false again for the first id it
		// sees.
		isGetFriendOK = false;

		if (sendRegistGroupIdList != null) {
			sendRegistGroupIdList.clear();
		}
		if (sendRegistDepartIdList != null) {
			sendRegistDepartIdList.clear();
		}
		if (sendRegistFriendIdList != null) {
			sendRegistFriendIdList.clear();
		}

		if (sendRegistEnterIdList != null) {
			sendRegistEnterIdList.clear();
		}
	}

	public boolean isGetFriendOK() {
		return isGetFriendOK;
	}

	public void setGetFriendOK(boolean isGetFriendOK) {
		this.isGetFriendOK = isGetFriendOK;
	}

	public boolean isSendFriendid(long userId) {

		boolean result = true;
		if (sendRegistFriendIdList.contains(userId)) {
			result = true;
		} else {
			sendRegistFriendIdList.add(userId);
			result = false;
		}
		return result;
	}
}
