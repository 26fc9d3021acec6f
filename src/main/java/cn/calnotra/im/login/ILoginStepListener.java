/*
 * Callback contract for login progress: SIP login success, then success or failure of the
 * contact-data fetch.
 */
package cn.calnotra.im.login;

public interface ILoginStepListener {
	/**
	 * sip登陆成功
	 */
	public void imsLoginSuccee();
	/**
	 * 获取联系人列表成功
	 */
	public void getUserDataSuccee();
	/**
	 * 获取联系人列表失败
	 */
	public void getUserDataFail();
}
