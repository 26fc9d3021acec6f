/*
 * Finishes a customer-profile update for the current user. The user is captured when the listener
 * is built; resultcode 200 makes that object persisted and current. A cached image entry
 * additionally refreshes the account's name and picture and the self-info version. Other results
 * post a failed UpdateUserInfoEvent with the server message and code, then call
 * AotImFeatureCom.getUserInfo for the current simba id.
 */
package com.android.volley.thrift.response.listener;

import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.bean.AccountBean;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.service.thrift.user.CustUserUpdateResult;

import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新客户资料
 */
public class UpdateCustUserInfoListener extends ThriftResponseListener<CustUserUpdateResult> {
    /**
     * Read in the field initializer, so this is the current user at construction. A null value
     * would fail on the success path.
     */
    public UserInfoBean user = GlobalVarData.getInstance().getCurrentUser();
    @Override
    public void onResponse(CustUserUpdateResult response) {

        // Only code 200 counts as success. A null response takes the failure branch.
        if (response != null && response.resultcode == 200) {
            DaoFactory.getInstance().getUserInfoDao().insert(user);
            LogUtils.i(user.nickname);
            GlobalVarData.getInstance().setCurrentUser(user);
            UserImageBean userImageBean = UserImageCacheManager.getInstance().getUserImage(user.userid);
            // The account fields and the version update are skipped when no image entry is cached
            // for this user.
            if (userImageBean != null) {
                // The realname is set from the current user and saved. It is then set again,
                // together with picUrl, from the captured user and saved a second time.
                if (GlobalVarData.getInstance().getAccount() != null && GlobalVarData.getInstance().getCurrentUser() != null) {
                    GlobalVarData.getInstance().getAccount().realname = GlobalVarData.getInstance().getCurrentUser().nickname;
                    GlobalVarData.getInstance().getAccount().save();
                }
                final AccountBean accountBean = GlobalVarData.getInstance().getAccount();
                if (accountBean != null) {
                    accountBean.picUrl = user.faceUrl;
                    accountBean.realname = user.nickname;
                    accountBean.save();
                }

                // The server's new selfInfoVer is stored on the image entry and passed to
                // AotImCom.
                userImageBean.selfInfoVer = response.selfInfoVer;
                DaoFactory.getInstance().getUserImageDao().insert(userImageBean);
                AotImCom.getInstance().UpdateSelfHeaderVersion(response.selfInfoVer);

            }


            EventBus.getDefault().post(new UserEvent.UpdateUserInfoEvent(0, response.resultmsg));
        } else {
            String errMsg = null;
            // A null response is reported with a null message and code 0. Otherwise, for example
            // 500 with message "x", the event carries (-1, "x", 500).
            int code = 0;

            if (response != null) {
     		   	errMsg = response.resultmsg;
     		   	code = response.resultcode;
			}
			EventBus.getDefault().post(new UserEvent.UpdateUserInfoEvent(-1, errMsg, code));
			AotImFeatureCom.getUserInfo(GlobalVarData.getInstance().getCurrentSimbaId());
		}
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network error posts -1 only, without the refetch made for failed responses.
        EventBus.getDefault().post(new UserEvent.UpdateUserInfoEvent(-1));
    }
}
