/*
 * Adds one user, described by a `UserAddParam`, to department `depId` via EosService's `addUser`
 * and returns the server's `UserAddResult`. `executeRequest` wraps the supplied protocol with the
 * service name, opens the transport, makes the single call and closes the transport in `finally`.
 * Any transport or protocol error is printed and rethrown as a plain `ThriftException`.
 */
package com.android.volley.thrift.request.eosservice;

import cn.calnotra.service.thrift.eos.EosService;
import cn.calnotra.service.thrift.eos.UserAddResult;
import cn.calnotra.service.thrift.vo.UserAddParam;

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
 * 功能：添加用户
 */
public class AddUserRequest extends ThrirtRequest<UserAddResult> {

	public static final String SERVER_NAME = "EosService" ;
	long depId ;
	/**
	 * Stored by reference and sent unchanged; no field of it is checked before the call.
	 */
	UserAddParam userAddParam ;
	
	public AddUserRequest(String accNbr,long depId,UserAddParam userAddParam ,Response.ErrorListener errorListener, Response.Listener<UserAddResult> listener) {
		super(accNbr,errorListener);
		this.mListener = listener ;
		this.depId = depId ;
		this.userAddParam = userAddParam ;
	}

	@Override
	public UserAddResult executeRequest(TTransport transport,
			TProtocol tProtocol) throws ThriftException {
    	UserAddResult result = null ;
        TMultiplexedProtocol protocol = null;
        EosService.Client enterClient = null;
		try {
			protocol = new TMultiplexedProtocol(tProtocol, SERVER_NAME);
			enterClient = new EosService.Client(protocol) ;
			// A failure to open is caught below just like a failed call.
			transport.open();
			result = enterClient.addUser(generateSecretKey(), accNbr, depId, userAddParam) ;
		} catch (TTransportException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} finally {
	    	// Runs on every path out of the try, so the transport is never left open after this
	    	// method.
	    	transport.close() ;
		}
    	return result;
	}

	
}
