/*
 * Static entry points that build Thrift-over-Volley requests for user, enterprise, permission and
 * version data and hand each one to the shared ThriftClient instance. Nearly every request carries
 * the current account id from GlobalVarData, turned into a string, as its first argument, so these
 * calls read that global state at the moment they run. Apart from the version checks, each method
 * passes one listener object, either fresh or supplied by the caller, in both the success and the
 * error slot, and leaves result handling to that listener class. The version checks handle results
 * inline instead: they store the change log and signal through EventBus or a caller's Callable.
 */
package com.android.volley.thrift;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.event.VersionUpdateEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.cache.PurviewInfoCache;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.service.thrift.urlconfig.ConfigResult;
import cn.calnotra.service.thrift.user.UserPublicInfoResult;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.thrift.request.GetVersionInfoRequest;
import com.android.volley.thrift.request.enterservice.AcceptEnterInviteRequest;
import com.android.volley.thrift.request.enterservice.GetEnterConfigUrlRequest;
import com.android.volley.thrift.request.userservice.GetCustPubNbrRequest;
import com.android.volley.thrift.request.userservice.GetPurviewRequest;
import com.android.volley.thrift.request.userservice.GetUserPublicInfoRequest;
import com.android.volley.thrift.request.userservice.GetUserRequest;
import com.android.volley.thrift.request.userservice.UpdateCustUserInfoRequest;
import com.android.volley.thrift.response.listener.AcceptEnterInviteListener;
import com.android.volley.thrift.response.listener.GetCustPublicNbrInfoListener;
import com.android.volley.thrift.response.listener.GetEnterConfigUrlListener;
import com.android.volley.thrift.response.listener.GetPublicUserListener;
import com.android.volley.thrift.response.listener.GetPurviewListener;
import com.android.volley.thrift.response.listener.GetUserInfoListener;
import com.android.volley.thrift.response.listener.UpdateCustUserInfoListener;
import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class ThriftManager {



    /**
     * Converts the numeric id to its decimal string and delegates, so both overloads send the same
     * request; for example, 1024 becomes "1024".
     */
    public static Request getUserInfo(long simbaid) {
        return getUserInfo(String.valueOf(simbaid));
    }

    public static Request getUserInfo(String simbaid) {
        // The listener is keyed by the id converted back to a long through RegexUtils.getLong,
        // while the request itself carries the string form.
        GetUserInfoListener listener = new GetUserInfoListener(RegexUtils.getLong(simbaid));
        // The first argument is the caller's own account id and the second is the id being looked
        // up.
        GetUserRequest request = new GetUserRequest(GlobalVarData.getInstance().getCurrentSimbaId() + "", simbaid, listener, listener);
        ThriftClient.getInstance().addRequest(request);
        return request;
    }

    /**
     * Same request as above, but the caller chooses the listener instance instead of one being
     * built from the id.
     */
    public static Request getUserInfo(String simbaid, GetUserInfoListener listener) {
        GetUserRequest request = new GetUserRequest(GlobalVarData.getInstance().getCurrentSimbaId() + "", simbaid, listener, listener);
        ThriftClient.getInstance().addRequest(request);
        return request;
    }

    /**
     * 获取用户公有信息
     *
     * @param simbaid
     * @return
     */
    public static Request getPublicInfo(String simbaid, GetPublicUserListener listener) {
        // The request takes a list of numbers, so a single-element list asks for exactly one
        // user's public info.
        List<String> nbrs = new ArrayList<String>();
        nbrs.add(simbaid);
        Request<UserPublicInfoResult> request = new GetUserPublicInfoRequest(GlobalVarData.getInstance().getCurrentSimbaId() + "", nbrs, listener, listener);
        ThriftClient.getInstance().addRequest(request);
        return request;
    }
    /**
     * 获取权限列表
     */
    public static void getPurview() {
        // Reads enterprises from the local company DAO, not from the in-memory list that
        // getEnterConfigUrl uses.
        List<CompanyBean> list = DaoFactory.getInstance().getCompanyDao().searchAll();
        // The cache is cleared before any request is queued, so it empties even when the DAO
        // returns null or an empty list and no request goes out.
        PurviewInfoCache.clear();
        if (list != null) {
            for (CompanyBean bean : list) {
                if(bean == null)
                    continue;
                // There is one request and one listener per non-null company: three companies
                // yield three independent requests, each carrying the UACE_SEND_DEPARTMENT_MESSAGE
                // code.
                GetPurviewListener listener = new GetPurviewListener();
                GetPurviewRequest request = new GetPurviewRequest(GlobalVarData.getInstance().getCurrentSimbaId()+ "", bean.enterId, GetPurviewListener.UACE_SEND_DEPARTMENT_MESSAGE, listener, listener);
                ThriftClient.getInstance().addRequest(request);
            }
        }
    }

    /**
     * Single-enterprise variant; unlike the no-argument form, it leaves PurviewInfoCache
     * untouched.
     */
    public static void getPurview(long enterid) {
        GetPurviewListener listener = new GetPurviewListener();
        GetPurviewRequest request = new GetPurviewRequest(GlobalVarData.getInstance().getCurrentSimbaId()+ "",enterid, GetPurviewListener.UACE_SEND_DEPARTMENT_MESSAGE, listener, listener);
        ThriftClient.getInstance().addRequest(request);
    }


    /**
     * Passes maxRetries through to the request constructor, and builds the listener from the long
     * id directly rather than through RegexUtils.
     */
    public static Request getUserInfo(long simbaid, int maxRetries) {
        GetUserInfoListener listener = new GetUserInfoListener(simbaid);
        GetUserRequest request = new GetUserRequest(GlobalVarData.getInstance().getCurrentSimbaId() + "", simbaid + "", maxRetries, listener, listener);
        ThriftClient.getInstance().addRequest(request);
        return request;
    }


    /**
     * Sends the current user object held in GlobalVarData, so whatever that object contains at
     * call time is what the request carries.
     */
    public static Request updateMyUserInfo() {
        UpdateCustUserInfoListener listener = new UpdateCustUserInfoListener();
        UpdateCustUserInfoRequest request = new UpdateCustUserInfoRequest(GlobalVarData.getInstance().getCurrentSimbaId() + "", GlobalVarData.getInstance().getCurrentUser(), listener, listener);
        ThriftClient.getInstance().addRequest(request);
        return request;
    }

    public static Request acceptEnterInvite(long enterid, String inviteUserNbr, AcceptEnterInviteListener listener) {
        AcceptEnterInviteRequest acceptEnterInviteRequest = new AcceptEnterInviteRequest(GlobalVarData.getInstance().getCurrentSimbaId() + "", enterid, inviteUserNbr, listener, listener);
        ThriftClient.getInstance().addRequest(acceptEnterInviteRequest);
        return acceptEnterInviteRequest;
    }

    public static Request getCustPubNbr(){
        GetCustPublicNbrInfoListener listener = new GetCustPublicNbrInfoListener();
        GetCustPubNbrRequest custPubNbrRequest = new GetCustPubNbrRequest(GlobalVarData.getInstance().getCurrentSimbaId() + "",
                listener, listener);
        ThriftClient.getInstance().addRequest(custPubNbrRequest);
        return custPubNbrRequest;
    }


    public static Request getEnterConfigUrl() {
        // Uses the in-memory company list and skips null entries, so [A(enterId 7), null,
        // B(enterId 9)] yields [7, 9] and a single batched request.
        List<CompanyBean> list = GlobalVarData.getInstance().getCompanyList();
        List<Long> enterids = null;
        if (list != null) {
            enterids = new ArrayList<Long>();
            for (CompanyBean bean : list) {
                if(bean == null )
                    continue;
                if(enterids!=null){
                    enterids.add(bean.enterId);
                }
            }
        }
        // Stays null, and is returned as null, when the company list is null, empty or holds only
        // null entries, so callers must handle a null result.
        GetEnterConfigUrlRequest getEnterConfigUrlRequest =null;
        if (enterids != null && enterids.size() != 0) {
            GetEnterConfigUrlListener listener = new GetEnterConfigUrlListener();
            getEnterConfigUrlRequest = new GetEnterConfigUrlRequest(GlobalVarData.getInstance().getCurrentSimbaId() + "", enterids, listener, listener);
            ThriftClient.getInstance().addRequest(getEnterConfigUrlRequest);
        }
        return getEnterConfigUrlRequest;
    }

    /**
     * An empty verCode, as judged by TextUtil.isEmpty, sends nothing, returns null and posts no
     * VersionUpdateEvent.
     */
    public static Request getVersion(String verCode){
        GetVersionInfoRequest getVersionInfoRequest = null;
        if (TextUtil.isEmpty(verCode)) {
        } else {
            // Uses the string-form account id and the client sid string resource, so
            // SimbaApplication.mContext must be set before this runs.
            getVersionInfoRequest = new GetVersionInfoRequest(GlobalVarData.getInstance().getCurrentSimbaIdStr(), SimbaApplication.mContext.getString(R.string.customstr_client_sid), verCode, new Response.Listener<ConfigResult>() {
                @Override
                public void onResponse(ConfigResult response) {
                    // A non-200 result code is dropped silently: no change log is stored and no
                    // event is posted, unlike the error path.
                    if (response.getResultcode() != 200) {
                    } else {
                        GlobalVarData.getInstance().setVersionChangeLog(response.getResult());
                        // Posted sticky, so a subscriber that registers later still receives the
                        // most recent VersionUpdateEvent.
                        EventBus.getDefault().postSticky(new VersionUpdateEvent());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors also post the event, so subscribers are notified even though no
                    // change log was stored.
                    EventBus.getDefault().postSticky(new VersionUpdateEvent());
                }
            });
            ThriftClient.getInstance().addRequest(getVersionInfoRequest);
        }
        return getVersionInfoRequest;
    }

    /**
     * Same check, but completion is reported through callable, which must be non-null. It runs
     * immediately on an empty verCode, after the change log is stored on a 200 result, and on
     * error, but not on a non-200 result.
     */
    public static Request getVersion(String verCode, final Callable callable){
        GetVersionInfoRequest getVersionInfoRequest = null;
        if (TextUtil.isEmpty(verCode)) {
            try {
                // Any exception from the callable is caught and printed, here and in both
                // callbacks, so it never propagates to the caller or out of the response
                // callbacks.
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getVersionInfoRequest = new GetVersionInfoRequest(GlobalVarData.getInstance().getCurrentSimbaIdStr(), SimbaApplication.mContext.getString(R.string.customstr_client_sid), verCode, new Response.Listener<ConfigResult>() {
                @Override
                public void onResponse(ConfigResult response) {
                    if (response.getResultcode() != 200) {

                    } else {
                        LogUtils.i(response);
                        GlobalVarData.getInstance().setVersionChangeLog(response.getResult());
                        try {
                            callable.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        callable.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ThriftClient.getInstance().addRequest(getVersionInfoRequest);
        }
        return getVersionInfoRequest;
    }

    /**
     * Issues the enterprise config-URL request and the customer public number request back to
     * back. Their returned requests are discarded, and the first request is skipped when no
     * companies are loaded.
     */
    public static void loginInit() {
        // Both calls only queue their requests; the responses come in the order they were queued.
        getEnterConfigUrl();
        //获取客户公共号码
        getCustPubNbr();
    }
}
