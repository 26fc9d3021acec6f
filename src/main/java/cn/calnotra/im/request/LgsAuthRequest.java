/*
 * Login request that sends the user name, password and two mode flags through the IM connection,
 * optionally with a capped retry policy. Once it is cancelled, every later send returns false
 * without contacting the connection. Its private helpers resend through the retry policy, clear
 * the queue's login slot, turn off auto-login and blank the stored password after an auth failure,
 * and start an organization download when needed.
 */
package cn.calnotra.im.request;

import cn.fxtone.activity.R;
import cn.calnotra.AotImEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.retry.DefaultAotimRetryPolicy;
import cn.calnotra.manager.OrganizationLoadManager;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SimbaLog;

import java.util.List;

public class LgsAuthRequest extends AotImRequest {

	private static final String TAG = LgsAuthRequest.class.getName();

	public String userName;
	public String passWord;
	public boolean isMd5;
	public boolean isSimba;

	public LgsAuthRequest(String userName, String passWord, boolean isMd5, boolean isSimba) {
		this.userName = userName;
		this.passWord = passWord;
		this.isMd5 = isMd5;
		this.isSimba = isSimba;
	}

	public LgsAuthRequest(String userName, String passWord, boolean isMd5, boolean isSimba, int maxNumRetries) {
		this.userName = userName;
		this.passWord = passWord;
		this.isMd5 = isMd5;
		this.isSimba = isSimba;
		// Retries are capped at 10, so 15 becomes 10; zero or a negative count leaves retry null,
		// so attemptRetry never resends.
		if (maxNumRetries > 10) {
			maxNumRetries = 10;
		}
		if (maxNumRetries > 0) {
			this.retry = new DefaultAotimRetryPolicy(maxNumRetries);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.calnotra.im.request.AotImRequest#sendAotImCmd()
	 */
	@Override
	public boolean sendAotImCmd() {
		return isCancel() ? false : AotImCom.getInstance().LgsAuth(userName, passWord, isMd5, isSimba);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.calnotra.im.request.AotImRequest#handlerResponse(AotImEvent)
	 */
	@Override
	public void handlerResponse(AotImEvent evt) {
	}

	/**
	 * 重试
	 */
	private boolean attemptRetry() {
		boolean isSend = false;
		if (retry != null && !isCancel()) {
			// With DefaultAotimRetryPolicy(3), the count goes 1, 2, 3 and each passes the count <=
			// 3 check; the fourth call returns false and nothing is sent.
			if (retry.retry()) {
				isSend = sendAotImCmd();
				if(isSend){
					SimbaLog.i(TAG, "重连重新发送");
				}
			}
		}
		return isSend;
	}

	/**
	 * 请求完成
	 */
	private void requestFinish() {
		AotImRequestQueue.getInstance().cancelLgsAuthRequest();
	}

	/**
	 * 授权登录失败
	 */
	private void onAuthFail() {
		SharePrefs.setAutoLogin(SimbaApplication.mContext, false);
		if (GlobalVarData.getInstance().getAccount() != null) {
			GlobalVarData.getInstance().getAccount().password = "";
			// 关闭自动登录
			GlobalVarData.getInstance().getAccount().autoLogin = 0;
			GlobalVarData.getInstance().getAccount().save();
		}
	}

	/**
	 * 下载组织结构
	 */
	private void downloadOrgs() {
		// If the resource flag is off and companies are already stored locally, the download is
		// skipped; otherwise a full organization download is requested.
		if (!SimbaApplication.mContext.getResources().getBoolean(R.bool.is_need_update_enters)) {
			List<CompanyBean> companyBeans = DaoFactory.getInstance().getCompanyDao().searchAll();
			if (companyBeans != null && companyBeans.size() > 0) {
				return;
			}
		}
		OrganizationLoadManager.getInstance().putOrgVersionBeanForDownLoadAll();
	}
}
