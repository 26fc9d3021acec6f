/*
 * Changes a department's parent, name and order through EosService's `updateDepartment` and
 * returns the server's `Result`. The constructor stores `depId`, `parentDepId`, `depName` and
 * `depOrder`. `executeRequest` wraps the given protocol with the service name, opens the
 * transport, sends those values plus a trailing empty string, and closes the transport in
 * `finally`. Every Thrift failure, timeouts included, becomes a bare `ThriftException`.
 */
package com.android.volley.thrift.request.eosservice;

import cn.calnotra.service.thrift.eos.EosService;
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
 * 功能：修改部门信息
 */
public class UpdateDepartmentRequest extends ThrirtRequest<Result> {

	public static final String SERVER_NAME = "EosService" ;
	EnterUpdateInfo info;
	/**
	 * `depId` and `parentDepId` are both `long`, so swapping them compiles silently; the
	 * constructor order and the call order below both put `depId` first.
	 */
	long depId; 
	long parentDepId;
	String depName ;
	int depOrder ;

	public UpdateDepartmentRequest(String accNbr,long depId, long parentDepId,String depName,int depOrder ,Response.ErrorListener errorListener, Response.Listener<Result> listener) {
		super(accNbr,errorListener);
		this.mListener = listener ;
		this.parentDepId = parentDepId ;
		this.depId = depId;
		this.depName = depName ;
		this.depOrder = depOrder ;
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
			transport.open();
			// The argument order must match the service signature: `depId`, `parentDepId`,
			// `depName`, `depOrder`, then an empty string that is always sent.
			result = enterClient.updateDepartment(generateSecretKey(), accNbr, depId, parentDepId,depName, depOrder,"") ;
		} catch (TTransportException e) {
			// Only logged and wrapped; the transport error type is not inspected.
			e.printStackTrace();
			throw new ThriftException() ;
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} finally {
	    	// Closes the transport on every exit from the try.
	    	transport.close() ;
		}
    	return result;
	}

	
}
