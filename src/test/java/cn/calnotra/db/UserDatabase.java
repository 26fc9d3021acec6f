package cn.calnotra.db;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Logs a new user in for a test: that user's own database, as the login does.
 */
public class UserDatabase {

	private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis() % 1000000 * 100);

	public static UserInfoBean open() {
		UserInfoBean user = new UserInfoBean();
		user.userid = ids.incrementAndGet();
		user.simbaid = user.userid + 5000000;
		user.nickname = "me";
		GlobalVarData.getInstance().setCurrentUser(user);
		SimbaDatabase.getInstance(SimbaApplication.mContext, user.userid + "");
		return user;
	}
}
