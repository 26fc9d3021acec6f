/*
 * Login state for the Ims stage: it keeps the shared LoginContext and gives its simple class name
 * as its name.
 */
package cn.calnotra.login.state;

/**
 * Ims登录阶段
 *
 */
public class ImsLoginStatus extends LoginStatus{
	LoginContext loginContext;
	
	public ImsLoginStatus(LoginContext loginContext){
		this.loginContext = loginContext;
	}

	@Override
	public String getName() {
		return ImsLoginStatus.class.getSimpleName();
	}

	@Override
	public void requestLogin() {
		
		
	}
	
}
