/*
 * Deletes a user identified by a `UserParam` through EosService's `deleteUser` and returns the
 * server's `Result`. `executeRequest` wraps the supplied protocol with the service name, opens the
 * transport, makes the call and closes the transport in `finally`. Transport and protocol failures
 * alike are logged and rethrown as a plain `ThriftException`, so the caller sees no cause detail.
 */
package com.android.volley.thrift.request.eosservice;

import cn.calnotra.service.thrift.eos.EosService;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.service.thrift.vo.UserParam;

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
 * 功能：删除用户
 */
public class DeleteUserRequest extends ThrirtRequest<Result> {

	public static final String SERVER_NAME = "EosService" ;
	/**
	 * Only the reference is kept, and it is sent as is; null is not checked here.
	 */
	UserParam mUserParam ;
	
	public DeleteUserRequest(String accNbr,UserParam mUserParam ,Response.ErrorListener errorListener, Response.Listener<Result> listener) {
		super(accNbr,errorListener);
		this.mListener = listener ;
		this.mUserParam = mUserParam ;
	}

	@Override
	public Result executeRequest(TTransport transport,
			TProtocol tProtocol) throws ThriftException {
    	Result result = null ;
        TMultiplexedProtocol protocol = null;
        EosService.Client enterClient = null;
		try {
			protocol = new TMultiplexedProtocol(tProtocol, SERVER_NAME);
			enterClient = new EosService.Client(protocol) ;
			// The client is built before the transport opens, and the transport is opened once per
			// execution.
			transport.open();
			result = enterClient.deleteUser(generateSecretKey(), accNbr, mUserParam) ;
		} catch (TTransportException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} finally {
	    	// Guarantees the close after a failed open or a failed call.
	    	transport.close() ;
		}
    	return result;
	}

	
}
