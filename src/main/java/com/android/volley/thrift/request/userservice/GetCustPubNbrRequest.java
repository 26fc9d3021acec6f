/*
 * Calls getCustPubNbr on the multiplexed UserService for the requesting account. The only
 * constructor sets both listeners. executeRequest opens the transport, makes one call and closes
 * it in finally. Any TException becomes a ThriftException with no message, after its stack trace
 * is printed.
 */
package com.android.volley.thrift.request.userservice;

import cn.calnotra.service.thrift.user.CustPubNbrResult;
import cn.calnotra.service.thrift.user.UserService;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * The request takes no input besides the account number it inherits from ThrirtRequest.
 */
public class GetCustPubNbrRequest extends ThrirtRequest<CustPubNbrResult>{
    public static final String SERVER_NAME = "UserService";
    public GetCustPubNbrRequest(String accNbr,Response.Listener<CustPubNbrResult> listener,Response.ErrorListener errorListener) {
        super(accNbr, errorListener);
        mListener = listener;
    }
    @Override
    public CustPubNbrResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException  {
        try {
            TMultiplexedProtocol tMultiplexedProtocol = new TMultiplexedProtocol(protocol,SERVER_NAME);
            UserService.Client userClient = new UserService.Client(tMultiplexedProtocol);
            transport.open();
            // The secret key is generated per call and sent with the account number.
            return userClient.getCustPubNbr(generateSecretKey(), accNbr);
        } catch (TTransportException e) {
            // Transport and other Thrift failures are handled the same way, so the error listener
            // sees no difference between them.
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
        // The key varies only with accNbr, the only input the call sends.
        String url = GetUserRequest.class.getName();
        String accNbrStr = "accNbr:" + accNbr;
        return url + accNbrStr;
    }
}
