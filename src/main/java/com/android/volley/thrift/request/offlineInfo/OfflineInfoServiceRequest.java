/*
 * Base for requests to the multiplexed OfflineInfoService. The final executeRequest wraps the
 * supplied protocol under the service name, builds a client, opens the transport and passes the
 * client to the abstract executeRequest that subclasses implement. A TException from any of these
 * steps is rethrown as a ThriftException with no message, and the finally block closes the
 * transport whether the call succeeded or failed.
 */
package com.android.volley.thrift.request.offlineInfo;

import cn.calnotra.service.thrift.offline.OfflineInfoService;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

/**
 * 获取离线信息
 */
public abstract class OfflineInfoServiceRequest<T> extends ThrirtRequest<T>{

    public static final String SERVER_NAME = "OfflineInfoService";
    /**
     * Replaced on every execution, so it only ever holds the client from the most recent call.
     */
    private OfflineInfoService.Client client = null;

    public OfflineInfoServiceRequest(String accNbr, Response.ErrorListener listener) {
        super(accNbr, listener);
    }

    @Override
    public final T executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
        try {
            // With TMultiplexedProtocol each message is tagged with SERVER_NAME, which lets one
            // server endpoint route it to the matching service.
            TMultiplexedProtocol tMultiplexedProtocol = new TMultiplexedProtocol(protocol,SERVER_NAME);
            client = new OfflineInfoService.Client(tMultiplexedProtocol);
            transport.open();
            return executeRequest(client);
        } catch (TException e) {
            throw new ThriftException();
        }finally{
            if(transport != null){
                transport.close();
            }
        }
    }
    /**
     * Runs one service call after the transport is open, so implementations must not open or close
     * it themselves.
     */
    public abstract T executeRequest(OfflineInfoService.Client client)throws ThriftException, TException;

}
