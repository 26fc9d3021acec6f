/*
 * Checks a user's permission for a purview code in an organisation through the multiplexed
 * UserService. There are two constructors: one takes a single ThriftResponseListener for both
 * success and error, the other takes separate listeners. executeRequest opens the transport, calls
 * getUserPurviewList once and closes the transport in finally. The cache key holds every argument
 * sent.
 */
package com.android.volley.thrift.request.userservice;

import cn.calnotra.service.thrift.user.PurviewResult;
import cn.calnotra.service.thrift.user.UserService;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;
import com.android.volley.thrift.response.listener.ThriftResponseListener;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class GetPurviewRequest extends ThrirtRequest<PurviewResult>{
    public static final String SERVER_NAME = "UserService";
    /**
     * Public and mutable, so a change made before dispatch changes both the call and the cache
     * key.
     */
    public long enterId;
    public String purvCode ;
    /**
     * The same listener object is passed to the superclass as the error listener and stored as
     * mListener.
     */
    public GetPurviewRequest(String accNbr,long enterId, String purvCode,ThriftResponseListener<PurviewResult> listener) {
        super(accNbr, listener);
        this.enterId=enterId;
        this.purvCode=purvCode;
        mListener =listener;
    }

    public GetPurviewRequest(String accNbr,long enterId, String purvCode,Response.Listener<PurviewResult> listener,Response.ErrorListener errorListener) {
        super(accNbr, errorListener);
        this.enterId=enterId;
        this.purvCode=purvCode;
        mListener =listener;
    }
    @Override
    public PurviewResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
        try {
            TMultiplexedProtocol tMultiplexedProtocol = new TMultiplexedProtocol(protocol,SERVER_NAME);
            UserService.Client userClient = new UserService.Client(tMultiplexedProtocol);
            transport.open();
            // The arguments go in this order: secret key, account number, organisation id, purview
            // code.
            return userClient.getUserPurviewList(generateSecretKey(),accNbr,enterId, purvCode);
        } catch (TTransportException e) {
            // Both catch branches turn the failure into a ThriftException with no message.
            e.printStackTrace();
            throw new ThriftException();
        } catch (TException e) {
            e.printStackTrace();
            throw new ThriftException();
        }finally{
            transport.close();
        }
    }


    @Override
    public String getCacheKey() {
        // For example, accNbr "A", enterId 2 and purvCode "P" give the class name followed by
        // "accNbr:A,enterId:2,purvCode:P". A null purvCode appears as "null".
        String url = GetPurviewRequest.class.getName();
        String accNbrStr = "accNbr:" + accNbr;
        String enterIdStr = ",enterId:"+enterId;
        String purvCodeStr = ",purvCode:"+purvCode;
        return url + accNbrStr + enterIdStr + purvCodeStr;
    }

}
