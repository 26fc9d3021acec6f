/*
 * Completes a general profile update: the current user captured in the constructor is persisted
 * and set back as current when resultcode is 200. Otherwise a failed UpdateUserInfoEvent is posted
 * and AotImFeatureCom.getUserInfo is called for the current simba id. Image data and account data
 * are not touched here.
 */
package com.android.volley.thrift.response.listener;

import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.service.thrift.vo.Result;

import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class UpdateUserInfoListener extends ThriftResponseListener<Result> {
    public UserInfoBean user;
    public UpdateUserInfoListener(){
        user= GlobalVarData.getInstance().getCurrentUser();
    }
    @Override
    public void onResponse(Result response) {
        // A null response or any code other than 200 counts as failure.
        if (response != null && response.resultcode == 200) {

            DaoFactory.getInstance().getUserInfoDao().insert(user);
            LogUtils.i(user.nickname);
            GlobalVarData.getInstance().setCurrentUser(user);

            EventBus.getDefault().post(new UserEvent.UpdateUserInfoEvent(0, response.resultmsg));
        } else {

            String errMsg = null;
           if (response != null) {
        	   errMsg = response.resultmsg;
           }
            // Unlike the customer-update listener, this failure event carries no result code.
            EventBus.getDefault().post(new UserEvent.UpdateUserInfoEvent(-1, errMsg));
            AotImFeatureCom.getUserInfo(GlobalVarData.getInstance().getCurrentSimbaId());
        }
    }

	@Override
	public void onErrorResponse(VolleyError error) {
        // Network errors post -1 without the getUserInfo call.
        EventBus.getDefault().post(new UserEvent.UpdateUserInfoEvent(-1));
	}
}
