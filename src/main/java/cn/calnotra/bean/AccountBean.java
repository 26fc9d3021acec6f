/*
 * Holds the signed-in user's account fields and saves them through the account DAO. It inserts a
 * new row, or updates the existing one, keyed by userId.
 */
package cn.calnotra.bean;

import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.TextUtil;

/**
 * 登录用户信息javabean
 */
public class AccountBean {
	private static final String TAG = AccountBean.class.getName();

	/** 尚未设置为自动登录--没有足够的登录信息保存 **/
	public static final int LOGINSTATUS_NOAUTOLOGIN = 0;

	/** 进入自动登录流程，即自动登录中 **/
	public static final int LOGINSTATUS_AUTOLOGIN = 1;

	/** 注销 **/
	public static final int LOGINSTATUS_LOGOUT = 2;

	public long userId;

	public String username;

	/** 密码 **/
	public String password;

	/** 登录时间 **/
	public String loginTime;

	/** 昵称 **/
	public String realname;

	/** 是否启用自动登录，值为0、1 **/
	public int autoLogin;

	/** 是否记住密码，值为0、1 **/
	public int remeberPwd;

	/** 头像上传相关--返回用户头像图片http地址 **/
	public String picUrl;
	
	/** md5加密过的密码 **/
	public boolean isMd5;

	/** 是否保存密码 **/
	public boolean isRemeberPwd() {
		return remeberPwd == 1;
	}

	/** 是否自动登录 **/
	public boolean isAutoLogin() {
		return autoLogin == 1;
	}

	public void save(){
		
		// Nothing is written when the username is empty, contains "@simba.test", or the userId is
		// zero.
		if(TextUtil.isEmpty(username) || username.contains("@simba.test") || userId==0)
			return;
        
		AccountBean temp=  DaoFactory.getInstance().getAccountDao().search(userId);
		// Inserts when no row exists for this userId or the row found carries a different id;
		// otherwise it overwrites the stored row.
		if(temp == null  ||  temp.userId == 0 || temp.userId != userId) {
			DaoFactory.getInstance().getAccountDao().insert(this);
		}else {
            DaoFactory.getInstance().getAccountDao().update(this);
		}
	}
}
