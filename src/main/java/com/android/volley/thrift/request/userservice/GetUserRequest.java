/*
 * Fetches one user's full info, for the number objectNb, from the multiplexed UserService on
 * behalf of accNbr. Constructors chain to the three-argument one; one of them also sets a
 * caller-chosen retry count. executeRequest rejects an empty objectNb before opening the
 * transport, makes one getUserInfo call and closes the transport in finally. The cache key is
 * built from accNbr and objectNb.
 */
package com.android.volley.thrift.request.userservice;

import cn.calnotra.service.thrift.user.UserResult;
import cn.calnotra.service.thrift.user.UserService;
import cn.calnotra.util.TextUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class GetUserRequest  extends ThrirtRequest<UserResult>{
    public static final String SERVER_NAME = "UserService";
    /**
     * Public, so a change made before dispatch affects both the call and the cache key.
     */
    public  String objectNb;

    public GetUserRequest(String accNbr,String objectNb,int maxRetries,Response.Listener<UserResult> listener, Response.ErrorListener errorListener) {
        this(accNbr,objectNb,errorListener);
        mListener = listener;
        // maxRetries replaces the default retry count, while the timeout and backoff stay at
        // Volley's defaults. For example, 0 means no retry.
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    public GetUserRequest(String accNbr,String objectNb,Response.Listener<UserResult> listener, Response.ErrorListener errorListener) {
        this(accNbr,objectNb,errorListener);
        mListener = listener;
    }

    /**
     * Leaves mListener unset, so only failures reach a listener.
     */
    public GetUserRequest(String accNbr, String objectNb, Response.ErrorListener listener) {
        super(accNbr, listener);
        this.objectNb =objectNb;
    }
    @Override
    public UserResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException  {
        // 判断参数
        if(TextUtil.isEmpty(objectNb)){
            throw new ThriftException("请求的用户资料不能为空");
        }

        try {
            TMultiplexedProtocol tMultiplexedProtocol = new TMultiplexedProtocol(protocol,SERVER_NAME);
            UserService.Client userClient = new UserService.Client(tMultiplexedProtocol);
            transport.open();
            // The argument order is secret key, the requesting account, then the user being looked
            // up.
            UserResult userResult = userClient.getUserInfo(generateSecretKey(), accNbr,objectNb);
            return userResult;
        } catch (TTransportException e) {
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
        String url = GetUserRequest.class.getName();
        String accNbrStr = "accNbr:" + accNbr;
        // For example, accNbr "A" and objectNb "B" give the class name followed by
        // "accNbr:A,objectNb:B".
        String objectNbStr = ",objectNb:" + objectNb;
        return url + accNbrStr + objectNbStr;
    }
}
