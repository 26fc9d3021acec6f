/*
 * Fetches public user info for a list of numbers from the multiplexed UserService, with a retry
 * policy of two retries. The class declares its own accNbr field, which the empty check, the
 * service call and the cache key all read. The transport is opened only after the check passes and
 * is closed in finally.
 */
package com.android.volley.thrift.request.userservice;

import cn.calnotra.service.thrift.user.UserPublicInfoResult;
import cn.calnotra.service.thrift.user.UserService;
import cn.calnotra.util.TextUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class GetUserPublicInfoByNbrsRequest  extends ThrirtRequest<UserPublicInfoResult>{
    public static final String SERVER_NAME = "UserService";
    /**
     * Stays null when the two-argument constructor is used, and is then sent to the service as
     * null.
     */
    private List<String> nbrs ;
    /**
     * Hides the inherited accNbr. Both constructors set it, because the four-argument one chains
     * through the two-argument one.
     */
    public  String accNbr;

    public GetUserPublicInfoByNbrsRequest(String accNbr,List<String> nbrs,Response.Listener<UserPublicInfoResult> listener,Response.ErrorListener errorListener) {
        this(accNbr,errorListener);
        mListener = listener;
        this.nbrs = nbrs;
        // The retry count is fixed at 2, with Volley's default timeout and backoff multiplier.
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public GetUserPublicInfoByNbrsRequest(String accNbr, Response.ErrorListener listener) {
        super(accNbr, listener);
        this.accNbr =accNbr;
    }
    @Override
    public UserPublicInfoResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException  {
        // 判断参数
        if(TextUtil.isEmpty(accNbr)){
            throw new ThriftException("请求的用户资料不能为空");
        }

        try {
            TMultiplexedProtocol tMultiplexedProtocol = new TMultiplexedProtocol(protocol,SERVER_NAME);
            UserService.Client userClient = new UserService.Client(tMultiplexedProtocol);
            transport.open();
            // The nbrs list is sent as is, with no size limit and no check for empty.
            UserPublicInfoResult userResult = userClient.getUserPublicInfoByNbrs(generateSecretKey(), accNbr,nbrs);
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
        String url = GetUserPublicInfoByNbrsRequest.class.getName();
        String accNbrStr = "accNbr:" + accNbr;
        // This uses List.toString, so ["a","b"] gives ",nbrs:[a, b]" and a null list gives
        // ",nbrs:null".
        String nbrStr = ",nbrs:" + nbrs;
        return url + accNbrStr + nbrStr;
    }
}
