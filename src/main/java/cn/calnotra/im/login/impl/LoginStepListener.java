/*
 * Tracks which login steps have finished and starts the follow-up fetches. imsLoginSuccee and
 * getUserDataSuccee each set their own flag and then run subscriptionMsg. The tribe list is
 * requested only while both flags are true. The recent-contacts list is requested on the first
 * subscriptionMsg call after construction or after reSetValue.
 */
package cn.calnotra.im.login.impl;

import cn.calnotra.data.GroupData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImUserSyncCom;
import cn.calnotra.im.login.ILoginStepListener;
import cn.calnotra.util.SimbaLog;

public class LoginStepListener implements ILoginStepListener {
	private static final String TAG = LoginStepListener.class.getName();
	
	/**
	 * Set before the recent-contacts request is sent, so a request that throws is not retried
	 * until reSetValue clears the flag.
	 */
	private boolean isGetRecentContactsBuddyList = false;//是否已获取最近联系人列表
	private boolean imsLoginSuccee = false;
	private boolean getUserDataSuccee = false;
	
	@Override
	public void imsLoginSuccee() {
		SimbaLog.d(TAG, "imsLoginSuccee");
		imsLoginSuccee = true;
		subscriptionMsg();
	}

	@Override
	public void getUserDataSuccee() {
		SimbaLog.d(TAG, "getUserDataSuccee");
		getUserDataSuccee = true;
		subscriptionMsg();
	}

	@Override
	public void getUserDataFail() {
		
	}
	
	public void reSetValue(){
		SimbaLog.d(TAG, "reSetValue");
		// Only the recent-contacts flag is cleared; the two step flags stay as they were, so if
		// both were already true the next step event fetches the tribe list again at once.
		isGetRecentContactsBuddyList = false;
	}
	
	private void subscriptionMsg(){
		try
		{
			SimbaLog.d(TAG, "subscriptionMsg");
			// Example: IMS login arrives first, so the tribe list is skipped and recent contacts
			// are fetched. User data then arrives, so the tribe list is fetched with the current
			// clan info version and recent contacts are skipped. Every later call made with both
			// flags set fetches the tribe list again.
			if (getUserDataSuccee && imsLoginSuccee) {
				AotImCom.getInstance().FeatureGetTribeList(GroupData.getInstance().getClanInfoVer(),0);
			}
			//获取最近联系人
			if (!isGetRecentContactsBuddyList) {
				isGetRecentContactsBuddyList = true;
				AotImUserSyncCom.getRecentContactsBuddyList();
			}
		}catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}
