/*
 * Sends an `EnterUpdateInfo` to EnterService's `updateEnterInfo` for the request's account and
 * returns the server's `Result`. `executeRequest` wraps the given protocol with the service name,
 * opens the transport, makes one call and closes the transport in `finally`. Every Thrift failure,
 * transport errors included, is logged and rethrown as a bare `ThriftException`.
 */
package com.android.volley.thrift.request.enterservice;

import cn.calnotra.service.thrift.enter.EnterService;
import cn.calnotra.service.thrift.vo.EnterUpdateInfo;
import cn.calnotra.service.thrift.vo.Result;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 
 * 功能：修改组织基础信息
 */
public class UpdateEnterInfoRequest extends ThrirtRequest<Result> {

	public static final String SERVER_NAME = "EnterService" ;
	/**
	 * Only the reference is stored, so edits to this object before the request runs are what gets
	 * sent.
	 */
	EnterUpdateInfo info;
	
	public UpdateEnterInfoRequest(String accNbr,EnterUpdateInfo info, Response.ErrorListener errorListener, Response.Listener<Result> listener) {
		super(accNbr,errorListener);
		this.mListener = listener ;
		this.info = info ;
	}

	@Override
	public Result executeRequest(TTransport transport,
			TProtocol tProtocol) throws ThriftException {
    	Result result = null ;
        TMultiplexedProtocol protocol = null;
        EnterService.Client enterClient = null;
		try {
			protocol = new TMultiplexedProtocol(tProtocol, SERVER_NAME);
			enterClient = new EnterService.Client(protocol) ;
			// `open` sits inside the try, so a failed open is also converted and still reaches the
			// `close` below.
			transport.open();
			result = enterClient.updateEnterInfo(generateSecretKey(), accNbr, info) ;
		} catch (TTransportException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} finally {
	    	// Runs on success and on failure, so each execution leaves the transport closed.
	    	transport.close() ;
		}
    	return result;
	}

}
