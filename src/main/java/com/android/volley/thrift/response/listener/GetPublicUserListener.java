/*
 * Turns a batch of public user records into image and user-info beans. It puts them in the
 * in-memory caches at once and hands the database writes to RxUtils.syncExec. Subscribers are told
 * through a UserStatusEvent posted after both writes.
 */
package com.android.volley.thrift.response.listener;

import cn.calnotra.activitys.event.UserStatusEvent;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.rximpl.RxUtils;
import cn.calnotra.image.cache.UserImageCacheLoader;
import cn.calnotra.service.thrift.user.UserPublicInfoResult;
import cn.calnotra.service.thrift.vo.UserPublicInfo;

import com.android.volley.VolleyError;
import com.android.volley.thrift.parse.UserResultParse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class GetPublicUserListener extends ThriftResponseListener<UserPublicInfoResult> {

    @Override
    public void onResponse(UserPublicInfoResult response) {
        final List<UserImageBean> listUserImageBean = new ArrayList<UserImageBean>();
        // Expects a non-null response; only the result list inside it is checked for null.
        List<UserPublicInfo> listUserinfo = response.getResult();
        final List<UserInfoBean> userInfoBeans=new ArrayList<>();
        if (listUserinfo != null) {
            for (UserPublicInfo user : listUserinfo) {
                UserImageBean userImageBean = new UserImageBean();
                userImageBean.picUrl = user.getPicUrl();
                userImageBean.userId = user.getInnerId();
                userImageBean.selfInfoVer = user.selfInfoVer;
                listUserImageBean.add(userImageBean);
                // Each image bean goes to both UserImageCacheManager and UserImageCacheLoader, and
                // each parsed user to UserCacheManager, before anything is stored in the database.
                UserImageCacheManager.getInstance().put(userImageBean);
                UserInfoBean userInfoBean  = UserResultParse.buildUserForUserResult(user);
                userInfoBeans.add(userInfoBean);
                UserImageCacheLoader.getInstance().putCache(userImageBean);
                UserCacheManager.getInstance().put(userInfoBean);
            }

            // The two lists are final so the anonymous Callable can capture them. An empty result
            // still runs this block and posts the event.
            RxUtils.syncExec(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    DaoFactory.getInstance().getUserImageDao().inserts(listUserImageBean);
                    DaoFactory.getInstance().getUserInfoDao().insertOrUpdateUserPublicInfo(userInfoBeans);
                    // Posted after both inserts so that handlers see the new rows.
                    EventBus.getDefault().post(new UserStatusEvent());
                    return null;
                }
            });
        }

    }

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
