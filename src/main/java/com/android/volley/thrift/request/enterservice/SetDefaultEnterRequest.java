/*
 * Asks the EnterService endpoint to make the organization `enterId` the master one for the
 * account, through `setMasterEnter`, and hands back the server's `Result`. `executeRequest`
 * rejects a non-positive id before any network use. It then wraps the supplied protocol under the
 * service name, opens the transport, makes the call and closes the transport in `finally`.
 * `getCacheKey` builds its key from the class name, account and id.
 */
package com.android.volley.thrift.request.enterservice;

import cn.calnotra.service.thrift.enter.EnterService;
import cn.calnotra.service.thrift.vo.Result;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class SetDefaultEnterRequest extends ThrirtRequest<Result>{

	/**
	 * Name under which `TMultiplexedProtocol` tags each call; it has to equal the name the server
	 * registered the service under, or the call is not routed.
	 */
	public static final String SERVER_NAME = "EnterService" ;
	
    private long enterId;
	
	public SetDefaultEnterRequest(String accNbr,long enterId,Response.Listener<Result> listener, Response.ErrorListener errorListener) {
		// The full constructor reuses the three-argument one and then adds the success listener,
		// so both paths store `enterId` the same way.
		this(accNbr,enterId,errorListener) ;
		this.mListener = listener ;
	}

	public SetDefaultEnterRequest(String accNbr,long enterId,Response.ErrorListener errorListener) {
		super(accNbr,errorListener);
		this.enterId = enterId ;
	}

	@Override
	public Result executeRequest(TTransport transport,
			TProtocol tProtocol) throws ThriftException {
    	Result result = null ;
    	// The check runs before the transport is opened, so an id of 0 or -5 fails fast and leaves
    	// the transport untouched.
    	if(enterId <= 0){
    		throw new ThriftException("组织ID小于等于0");
    	}
        TMultiplexedProtocol protocol = null;
        EnterService.Client enterClient = null;
		try {
			protocol = new TMultiplexedProtocol(tProtocol, SERVER_NAME);
			enterClient = new EnterService.Client(protocol) ;
			// The transport is opened only after the client exists.
			transport.open();
			result = enterClient.setMasterEnter(generateSecretKey(), accNbr, enterId) ;
		} catch (TTransportException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} finally {
	    	transport.close() ;
		}
    	return result;
	}

	@Override
	public String getCacheKey() {
		
		// For account "A1" and id 7 the key is the class's full name followed directly by
		// "accNbr:A1,enterId:7".
		String key = SetDefaultEnterRequest.class.getName()+"accNbr:"+accNbr
				+",enterId:"+enterId;
		return key;
	}
	
	

}
