/*
 * Fetches public info for a list of user numbers from the multiplexed UserService. The list must
 * be non-empty and shorter than 1000 entries, checked before the transport is opened. The call
 * sends the secret key, the inherited account number and the list, and the transport is closed in
 * finally. The cache key lists every number in order after the class name and account.
 */
package com.android.volley.thrift.request.userservice;

import cn.calnotra.service.thrift.user.UserPublicInfoResult;
import cn.calnotra.service.thrift.user.UserService;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 获取用户公共信息
 */
public class GetUserPublicInfoRequest extends ThrirtRequest<UserPublicInfoResult> {
    public static final String SERVER_NAME = "UserService";
    /**
     * getCacheKey iterates this list without a null check, so it must be set before a key is
     * built.
     */
    private List<String> nbrs = null;

    public GetUserPublicInfoRequest(String accNbr, List<String> nbrs, Response.Listener<UserPublicInfoResult> listener, Response.ErrorListener errorListener) {
        // Chains to the three-argument constructor and then sets the success listener.
        this(accNbr,nbrs,errorListener);
        mListener = listener;
    }

    public GetUserPublicInfoRequest(String accNbr, List<String> nbrs, Response.ErrorListener errorListener) {
        super(accNbr, errorListener);
        this.nbrs = nbrs;
    }

    @Override
    public UserPublicInfoResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
        // 检测参数：用户号码不能为空，一次最多不到1000个
        if(nbrs == null || nbrs.size() == 0)
            throw new ThriftException();
        // Because the check is >=, 999 numbers pass and 1000 throw.
        if(nbrs.size() >= 1000)
            throw new ThriftException("最多一次只能获取1000个成员信息");
        try {
            TMultiplexedProtocol tMultiplexedProtocol = new TMultiplexedProtocol(protocol, SERVER_NAME);
            UserService.Client client = new UserService.Client(tMultiplexedProtocol);
            transport.open();
            // Unlike GetUserPublicInfoByNbrsRequest, this class reads the inherited accNbr.
            UserPublicInfoResult userPublicInfoResult = client.getUserPublicInfoByNbrs(generateSecretKey(),accNbr,nbrs);
            return userPublicInfoResult;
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
        StringBuilder builder = new StringBuilder();

        builder.append(GetUserPublicInfoRequest.class.getName());
        // There is no separator after the class name, for example
        // "...GetUserPublicInfoRequestaccNbr:A,nbrs:,x,y".
        builder.append("accNbr:" + accNbr);
        builder.append(",nbrs:");
        // Each number is prefixed with a comma, so order matters and duplicates repeat in the key.
        for(String nbr : nbrs){
            builder.append("," + nbr);
        }


        return builder.toString();
    }
}
