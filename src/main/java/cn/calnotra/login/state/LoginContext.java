package cn.calnotra.login.state;

/**
 * The login's stages: the server config, the password check and the IM server login. The config
 * stage's value 1 (SUCCEE) moves on to the password stage.
 */
public class LoginContext {

	private static LoginContext instance;

	public final LgsConfigStatus lgsConfigStatus = new LgsConfigStatus(this);
	public final LgsAuthStatus lgsAuthStatus = new LgsAuthStatus(this);
	public final ImsLoginStatus imsLoginStatus = new ImsLoginStatus(this);

	private LoginStatus state = lgsConfigStatus;
	private int lgsConfigInit;

	public static synchronized LoginContext getInstance() {
		if (instance == null) {
			instance = new LoginContext();
		}
		return instance;
	}

	public void setState(LoginStatus state) {
		this.state = state;
	}

	public void setLgsConfigStatusValue(int value) {
		lgsConfigStatus.setStatusValue(value);
		if (value == LoginStatus.SUCCEE) {
			setState(lgsAuthStatus);
		}
	}

	/**
	 * True once a config has been taken in (1); -1 marks a failed one.
	 */
	public boolean getLgsConfigInit() {
		return lgsConfigInit == 1;
	}

	public void setLgsConfigInit(int lgsConfigInit) {
		this.lgsConfigInit = lgsConfigInit;
	}

	public void reSetStatus() {
		lgsConfigStatus.reSetStatus();
		lgsAuthStatus.reSetStatus();
		imsLoginStatus.reSetStatus();
		state = lgsConfigStatus;
	}
}
