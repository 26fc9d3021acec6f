/*
 * Login state for the lgs config stage, which records its first result apart from the inherited
 * status.
 */
package cn.calnotra.login.state;

/**
 * lgs配置阶段
 *
 */
public class LgsConfigStatus extends LoginStatus{

	LoginContext loginContext;
	
	//登录是否成功的标识
		public int isLoginSuccee=0;
	
	public LgsConfigStatus(LoginContext loginContext){
		this.loginContext = loginContext;
	}

	@Override
	public String getName() {
		return LgsConfigStatus.class.getSimpleName();
	}

	@Override
	public void requestLogin() {
		
		
	}
	@Override
	 public void setStatusValue(int statusValue)
	 {
		 // While isLoginSuccee is 0, the first SUCCEE or FAIL goes only into isLoginSuccee and
		 // requestStatus is left alone. For example, FAIL then REQUESTING sets isLoginSuccee to -1
		 // and then requestStatus to 2.
		 if(statusValue == LoginStatus.FAIL && isLoginSuccee == 0)
		 {
			 isLoginSuccee = LoginStatus.FAIL;
		 }else if(statusValue == LoginStatus.SUCCEE && isLoginSuccee == 0)
		 {
			 isLoginSuccee = LoginStatus.SUCCEE;
		 }else{
			 super.setStatusValue(statusValue);
		 }
	 }
	@Override
	public void reSetStatus() {
		super.reSetStatus();
	}
}
