/*
 * Fetches an organisation's tree from the multiplexed OrgService. It sends enterId together with
 * the caller's current tree version. It opens the transport, makes one getEnterTrees call and
 * closes the transport in finally, wrapping every TException as a ThriftException with no message.
 * The cache key holds every input sent, so each account, organisation and version is cached
 * separately.
 */
package com.android.volley.thrift.request.orgservice;

import cn.calnotra.service.thrift.org.EnterTreeResult;
import cn.calnotra.service.thrift.org.OrgService;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 获取单位组织架构
 *
 */
public class GetEnterTreesRequest extends ThrirtRequest<EnterTreeResult> {
    public static final String SERVER_NAME = "OrgService";
    private long enterId;
    /**
     * Sent to the server as the version the client already holds.
     */
    private int currentVer;
    /**
     * @param accNbr
     * @param enterId 单位id
     * @param currentVer  当前组织架构的版本号
     */
    public GetEnterTreesRequest(String accNbr,long enterId,int currentVer,Response.Listener<EnterTreeResult> listener,Response.ErrorListener errorListener) {
        // Chains to the error-only constructor, which stores the ids, and then sets the success
        // listener.
        this(accNbr,enterId,currentVer,errorListener);
        mListener = listener;
    }

    /**
     * @param accNbr
     * @param enterId 单位id
     * @param currentVer  当前组织架构的版本号
     */
    public GetEnterTreesRequest(String accNbr,long enterId,int currentVer,Response.ErrorListener errorListener) {
        super(accNbr, errorListener);
        this.enterId = enterId;
        this.currentVer = currentVer;
    }

    @Override
    public EnterTreeResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
        try {
            TMultiplexedProtocol tMultiplexedProtocol = new TMultiplexedProtocol(protocol,SERVER_NAME);
            OrgService.Client orgClient = new OrgService.Client(tMultiplexedProtocol);
            transport.open();
            // The arguments go in this order: secret key, account number, organisation id, current
            // version.
            return orgClient.getEnterTrees(generateSecretKey(), accNbr, enterId, currentVer);

        } catch (TTransportException e) {
            // Both branches print the trace and rethrow the same exception, so callers cannot tell
            // a transport failure from a protocol failure.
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
        // For example, accNbr "A", enterId 7 and currentVer 3 give the class name followed by
        // "accNbr:A,enterId:7,currentVer:3".
        StringBuilder builder = new StringBuilder();

        builder.append(GetEnterTreesRequest.class.getName());
        builder.append("accNbr:" + accNbr);
        builder.append(",enterId:" + enterId);
        builder.append(",currentVer:" + currentVer);

        return builder.toString();
    }

}
