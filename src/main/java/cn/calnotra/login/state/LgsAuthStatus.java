/*
 * Login state for the lgs auth stage. Setting SUCCEE stores the value as the base class does, then
 * makes the Ims stage the current state of the shared LoginContext.
 */
package cn.calnotra.login.state;

/**
 * lgs登陆认证阶段
 *
 */
public class LgsAuthStatus extends LoginStatus{
	LoginContext loginContext;
	
	public LgsAuthStatus(LoginContext loginContext){
		this.loginContext = loginContext;
	}

	@Override
	public String getName() {
		return LgsAuthStatus.class.getSimpleName();
	}

	@Override
	public void requestLogin() {
		
	}
	@Override
	 public void setStatusValue(int statusValue)
	 {
		super.setStatusValue(statusValue);
		if(statusValue == LoginStatus.SUCCEE)
		{
			//切换至Ims登陆阶段
			loginContext.setState(loginContext.imsLoginStatus);
		}
	 }
}
