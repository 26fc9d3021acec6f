package cn.calnotra.im.push;

/**
 * Where the login stands: logging in, fetching the config, logging in to the IM server, and
 * whether the password was accepted.
 */
public class ImLoginStatusManager {

	private static ImLoginStatusManager instance;

	private boolean isLogining, imsLogining, lgsConfiging, initConfigStatus, auth;
	private boolean firstLogin = true;

	public static synchronized ImLoginStatusManager getInstance() {
		if (instance == null) {
			instance = new ImLoginStatusManager();
		}
		return instance;
	}

	public void setIsLogining(boolean isLogining) {
		this.isLogining = isLogining;
	}

	public void setImsLogining(boolean imsLogining) {
		this.imsLogining = imsLogining;
	}

	public void setLgsConfiging(boolean lgsConfiging) {
		this.lgsConfiging = lgsConfiging;
	}

	public void setInitConfigStatus(boolean initConfigStatus) {
		this.initConfigStatus = initConfigStatus;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public boolean isAuth() {
		return auth;
	}

	/**
	 * True for the first IM server login of the run only; asking uses it up.
	 */
	public synchronized boolean isFirstLogin() {
		boolean first = firstLogin;
		firstLogin = false;
		return first;
	}

	public void clear() {
		isLogining = false;
		imsLogining = false;
		lgsConfiging = false;
		initConfigStatus = false;
		auth = false;
	}
}
