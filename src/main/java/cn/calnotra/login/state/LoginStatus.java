/*
 * Base class for the login stages. Each stage stores a requestStatus and the time it was last set,
 * logs every change through SimbaLog, and turns the value into readable text.
 */
package cn.calnotra.login.state;

import cn.calnotra.util.SimbaLog;

public abstract class LoginStatus {
	//成功
	public static final int SUCCEE = 1;
	//失败
	public static final int FAIL = -1;
	//请求中
	public static final int REQUESTING = 2;
	//处理结果
	public static final int PARAMING = 3;
	
	private static final String TAG = LoginStatus.class.getName();
	
	//当前状态
	public int requestStatus = 0;
	/**
	 * Milliseconds since the epoch, taken at the last setStatusValue call; reSetStatus does not
	 * clear it.
	 */
	public long setStatusValueTime = 0;
	
	
	
	public abstract void requestLogin();
	public abstract String getName();
	
	public boolean isRequesting()
	{
		// REQUESTING and PARAMING both count as in progress; 0, SUCCEE and FAIL do not.
		if(this.requestStatus == LoginStatus.REQUESTING || this.requestStatus == LoginStatus.PARAMING)
		{
			return true;
		}
		return false;
	}
	
	public int getStatus()
	{
		return this.requestStatus;
	}
	
	public void setStatusValue(int statusValue)
	{
		this.requestStatus = statusValue;
		this.setStatusValueTime = System.currentTimeMillis();
		printStatus();
	}
	
	public void printStatus()
	{
		SimbaLog.i(TAG, String.format("【%s】 statusValue = %s", getName(),getStatusDescript()));
	}
	
	public String getStatusDescript()
	{
		String str = "";
		// The cases use the numbers of the constants above. Both 0 and any unknown value give an
		// empty string.
		switch (requestStatus) {
		case 0:
			break;
		case 1:
			str = "请求成功";
			break;
		case -1:
			str = "请求失败";
			break;
		case 2:
			str = "发起请求";
			break;
		case 3:
			str = "处理请求结果";
			break;
		default:
			break;
		}
		return str;
	}
	
	public void reSetStatus()
	{
		this.requestStatus = 0;
	}
	
}
