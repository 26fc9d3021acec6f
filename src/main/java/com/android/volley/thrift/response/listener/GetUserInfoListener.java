/*
 * Handles a user-info lookup for the given simbaid. Parsing, the cache and the database insert run
 * on the application thread pool instead of the calling thread. Whatever happens, a
 * UserObtainInfoEvent carrying a result code is posted, and the raw response is forwarded to any
 * extandListener. After that comes one of two public hooks: parseUser on success, or the empty
 * errorPesponse otherwise.
 */
package com.android.volley.thrift.response.listener;

import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.service.thrift.user.UserResult;

import com.android.volley.VolleyError;
import com.android.volley.thrift.parse.UserResultParse;

import org.greenrobot.eventbus.EventBus;

public class GetUserInfoListener extends ThriftResponseListener<UserResult>
{
    /**
     * Sent back in every UserObtainInfoEvent, so subscribers can tell which lookup finished.
     */
    public long simbaid;
    public GetUserInfoListener(long simbaid){
        this.simbaid=simbaid;
    }

    @Override
    public void onResponse(final UserResult response)
    {
        SimbaApplication.simbaThreadpool.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 unless parsing yields a user. A null response or a null parse result is
                // reported as -1.
                int code = -1;
                UserInfoBean user =null;
                try {
                    if(response!=null){
                        user= UserResultParse.parser(response);
                        if (user != null) {
                            // 当前登录用户的资料，同步到全局数据并通知
                            if(user.userid== GlobalVarData.getInstance().getCurrentUserId()){
                                // Only when the user is the one logged in does the global current
                                // user get replaced and broadcast code 45 get sent.
                                GlobalVarData.getInstance().setCurrentUser(user);
                                AotImCallReceiverHandle.sendBroadcast(45);
                            }
                            // Set before the cache and database writes, so if those throw, the
                            // event in finally still reports 0.
                            code = 0 ;
                            UserCacheManager.getInstance().put(user);//加入到缓存
                            DaoFactory.getInstance().getUserInfoDao().insert(user);//插入到数据库中
                        }

                    }

                } finally {
                    // Because this sits in finally, the event, the forwarding and the hook run
                    // even when the parser or the database write throws.
                    EventBus.getDefault().post(new UserEvent.UserObtainInfoEvent(code,simbaid));
                    if (extandListener != null) {
                        extandListener.onResponse(response);
                    }
                    if(user!=null){
                        parseUser(user);
                    }else{
                        errorPesponse();
                    }
                }
            }
        });
    }
    /**
     * Posts a sticky event built with the no-argument constructor, so later subscribers still
     * receive it. Subclasses can override this.
     */
    public void parseUser(UserInfoBean userInfo){
        if(userInfo!=null){
            EventBus.getDefault().postSticky(new UserEvent.UserObtainInfoEvent());
        }
    }

    /**
     * Empty hook reached on both failure paths, for subclasses to override.
     */
    public void errorPesponse(){

    }
	@Override
	public void onErrorResponse(VolleyError error) {
        // A network error posts -1 and calls the hook, but does not reach extandListener.
        EventBus.getDefault().post(new UserEvent.UserObtainInfoEvent(-1,simbaid));
        errorPesponse();
	}
}
