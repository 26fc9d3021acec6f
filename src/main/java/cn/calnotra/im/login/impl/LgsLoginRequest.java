/*
 * Holds one set of login credentials and hands them to AotImCom.LgsAuth when lgsAuth is called. If
 * TextUtil.isEmpty finds the account or the password empty, the call returns without contacting
 * AotImCom and without any signal to the caller.
 */
package cn.calnotra.im.login.impl;

import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.login.ILgsLoginRequest;
import cn.calnotra.util.TextUtil;

public class LgsLoginRequest implements ILgsLoginRequest {
	
	private String userName;//帐号
	private String pwd;//密码
	/**
	 * Passed through unchanged; tells LgsAuth whether pwd already holds an MD5 digest.
	 */
	public boolean isMd5;//pwd是否为md5加密
	public boolean isSimbaid;//是否为simba账号登陆
	
	public LgsLoginRequest(String userName, String pwd,boolean isMd5,boolean isSimbaid){
		this.userName = userName;
		this.pwd = pwd;
		this.isMd5 = isMd5;
		this.isSimbaid = isSimbaid;
	}
	
	/**
	 * 登陆LGS
	 */
	public void lgsAuth(){
		if (TextUtil.isEmpty(userName) || TextUtil.isEmpty(pwd)) {
			return;
		}

		AotImCom.getInstance().LgsAuth(userName, pwd,isMd5,isSimbaid);
	}
}
