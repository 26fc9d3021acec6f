/*
 * Fetches the industry list from EnterService, and the account number is the only request
 * parameter. The listener constructor chains to the error-only one. executeRequest opens the
 * transport, builds a key, calls getIndustryList and closes the transport in finally. Every Thrift
 * failure becomes a bare ThriftException.
 */
package com.android.volley.thrift.request;

import cn.calnotra.service.thrift.enter.EnterService;
import cn.calnotra.service.thrift.enter.IndustryListResult;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 获取行业列表请求
 */
public class GetIndustryListRequest extends ThrirtRequest<IndustryListResult> {

    public static final String SERVER_NAME = "EnterService";

    public GetIndustryListRequest(String accNbr, Response.Listener<IndustryListResult> listener, Response.ErrorListener errorListener) {
        this(accNbr, errorListener);
        mListener = listener;
    }

    public GetIndustryListRequest(String accNbr, Response.ErrorListener errorListener) {
        super(accNbr, errorListener);
    }

    @Override
    public IndustryListResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
        IndustryListResult userInfoResult = null;
        try {
            // The service tag here is EnterService, not the account service used by most of the
            // other requests.
            TMultiplexedProtocol multiplexedProtocol = new TMultiplexedProtocol(protocol, SERVER_NAME);
            EnterService.Client userClient = new EnterService.Client(multiplexedProtocol);
            transport.open();

            String secretKey = generateSecretKey();
			userInfoResult = userClient.getIndustryList(secretKey, accNbr);
        } catch (TTransportException e) {
            e.printStackTrace();
            throw new ThriftException();
        } catch (TException e) {
            e.printStackTrace();
            throw new ThriftException();
        } finally {
            // Closing in finally covers success and both catch paths.
            transport.close();
        }
        return userInfoResult;
    }

    @Override
    public String getCacheKey() {
        // Depends only on accNbr, so all industry-list requests for one account share a key.
        return GetIndustryListRequest.class.getName() + "accNbr:"+accNbr;
    }
}
