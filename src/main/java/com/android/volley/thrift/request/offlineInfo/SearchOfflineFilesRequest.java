/*
 * Searches offline files using a caller-supplied OfflineSearchCond. Unlike
 * SearchOfflineMessageRequest, it extends ThrirtRequest directly and does its own multiplexed
 * setup. It opens the transport, calls searchOfflineFiles with a generated secret key, the account
 * number and the condition, and closes the transport in finally. The endpoint comes from the
 * configured roaming Thrift address.
 */
package com.android.volley.thrift.request.offlineInfo;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.service.thrift.offline.OfflineFilesResult;
import cn.calnotra.service.thrift.offline.OfflineInfoService;
import cn.calnotra.service.thrift.vo.OfflineSearchCond;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 搜索离线文件
 */
public class SearchOfflineFilesRequest extends ThrirtRequest<OfflineFilesResult>{
    public static final String SERVER_NAME = "OfflineInfoService";
    /**
     * Null when the two-argument constructor is used, in which case executing the request returns
     * null.
     */
    OfflineSearchCond offlineSearchCond;
    public SearchOfflineFilesRequest(String accNbr, Response.ErrorListener listener) {
        super(accNbr, listener);
    }

    /**
     * This is the only constructor that sets a success listener and a search condition.
     */
    public SearchOfflineFilesRequest(String accNbr,OfflineSearchCond offlineSearchCond , Response.Listener<OfflineFilesResult> listener, Response.ErrorListener errorListener) {
        super(accNbr, errorListener);
        this.offlineSearchCond = offlineSearchCond;
        mListener = listener;
    }

    /**
     * 执行请求
     *
     * @param transport
     * @param protocol
     * @return
     */
    @Override
    public OfflineFilesResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
        try {
            // Returning early skips the call and transport.open(), but the finally block still
            // calls transport.close().
            if(offlineSearchCond == null)
                return null;
            TMultiplexedProtocol tMultiplexedProtocol = new TMultiplexedProtocol(protocol,SERVER_NAME);
            OfflineInfoService.Client client = new OfflineInfoService.Client(tMultiplexedProtocol);
            transport.open();
            // generateSecretKey() is computed anew for each call and goes first, before the
            // account number and the condition.
            return client.searchOfflineFiles(generateSecretKey(),accNbr,offlineSearchCond);
        } catch (TTransportException e) {
            // Both catch branches print the trace and rethrow with an empty message, so the error
            // reaching the listener carries no detail from Thrift.
            e.printStackTrace();
            throw new ThriftException("");
        } catch (TException e) {
            e.printStackTrace();
            throw new ThriftException("");
        }finally{
            transport.close();
        }
    }

    @Override
    protected String getThriftUrl() {
        // The URL is looked up in configuration on each call rather than stored with the request.
        return SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR);

    }
}
