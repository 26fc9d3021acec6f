/*
 * Searches offline messages through the OfflineInfoServiceRequest base, which opens and closes the
 * transport around executeRequest(client). The search condition is not a constructor argument. It
 * must be set with setOfflineSearchCond before the request runs, or the result is null.
 */
package com.android.volley.thrift.request.offlineInfo;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.service.thrift.offline.OfflineInfoService;
import cn.calnotra.service.thrift.offline.OfflineMessageResult;
import cn.calnotra.service.thrift.vo.OfflineSearchCond;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;

import org.apache.thrift.TException;

/**
 * 搜索离线消息
 */
public class SearchOfflineMessageRequest extends OfflineInfoServiceRequest<OfflineMessageResult>{
    /**
     * Hides the parent's constant with the same value, so either name sends messages to the same
     * multiplexed service.
     */
    public static final String SERVER_NAME = "OfflineInfoService";
    private OfflineSearchCond offlineSearchCond;


    /**
     * Leaves mListener unset, so only errors are reported to a listener.
     */
    public SearchOfflineMessageRequest(String accNbr, Response.ErrorListener listener) {
        super(accNbr, listener);
    }

    public SearchOfflineMessageRequest(String accNbr, Response.Listener<OfflineMessageResult> listener, Response.ErrorListener errorListener) {
        super(accNbr, errorListener);
        mListener = listener;
    }

    @Override
    protected String getThriftUrl() {
        return SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR);

    }

    @Override
    public OfflineMessageResult executeRequest(OfflineInfoService.Client client) throws ThriftException, TException{
        // By this point the base class has already opened the transport, so a null condition still
        // costs one open and close with no call made.
        if(offlineSearchCond == null)
            return null;
        return client.searchOfflineMessage(generateSecretKey(), accNbr, offlineSearchCond);
    }

    /**
     * Must be called before the request is dispatched, because executeRequest reads the field at
     * run time.
     */
    public void setOfflineSearchCond(OfflineSearchCond offlineSearchCond) {
        this.offlineSearchCond = offlineSearchCond;
    }
}
