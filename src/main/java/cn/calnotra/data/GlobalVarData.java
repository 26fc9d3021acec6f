package cn.calnotra.data;

import cn.calnotra.bean.AccountBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.DaoFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局数据: the logged-in user and account, kept in memory while the program runs.
 */
public class GlobalVarData {

	private static final GlobalVarData instance = new GlobalVarData();

	private UserInfoBean currentUser;

	private AccountBean account;

	/** 当前用户在各企业的管理员标志: enterId to manager */
	public Map<Long, Integer> managerMaps = new HashMap<Long, Integer>();

	private boolean foceUpdate;

	private String versionChangeLog;

	public static GlobalVarData getInstance() {
		return instance;
	}

	public UserInfoBean getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(UserInfoBean user) {
		currentUser = user;
	}

	public long getCurrentUserId() {
		return currentUser == null ? 0 : currentUser.userid;
	}

	public long getUserid() {
		return getCurrentUserId();
	}

	public long getCurrentSimbaId() {
		return currentUser == null ? 0 : currentUser.simbaid;
	}

	public String getCurrentSimbaIdStr() {
		return String.valueOf(getCurrentSimbaId());
	}

	public String getCurrentUserName() {
		return currentUser == null ? "" : currentUser.getNickName();
	}

	/** 登录账号: the account logged in last, read once from the saved accounts. */
	public synchronized AccountBean getAccount() {
		if (account == null) {
			account = DaoFactory.getInstance().getAccountDao().searchByLastLonginTime();
		}
		return account;
	}

	/** The account logging in now. */
	public synchronized void setAccount(AccountBean account) {
		this.account = account;
	}

	public List<CompanyBean> getCompanyList() {
		return DaoFactory.getInstance().getCompanyDao().searchAll();
	}

	public void editOneManager(long enterId, int manager) {
		managerMaps.put(enterId, manager);
	}

	public void setFoceUpdate(boolean foceUpdate) {
		this.foceUpdate = foceUpdate;
	}

	public void setVersionChangeLog(String versionChangeLog) {
		this.versionChangeLog = versionChangeLog;
	}

	/** 清空内存: forgets the user and account at logout. */
	public synchronized void clearMemory() {
		currentUser = null;
		account = null;
		managerMaps.clear();
	}
}
