/*
 * Deletes department `depId` through EosService's `deleteDepartment` and returns the server's
 * `Result`. `executeRequest` wraps the given protocol with the service name, opens the transport,
 * calls once and closes the transport in `finally`. Every Thrift error becomes a bare
 * `ThriftException`.
 */
package com.android.volley.thrift.request.eosservice;

import cn.calnotra.service.thrift.eos.EosService;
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
 * 功能：删除部门
 */
public class DeleteDepartmentRequest extends ThrirtRequest<Result> {

	public static final String SERVER_NAME = "EosService" ;
	/**
	 * Passed unchanged; zero or negative ids are not rejected here, unlike the check in
	 * `SetDefaultEnterRequest`.
	 */
	long depId ;
	
	public DeleteDepartmentRequest(String accNbr,long depId ,Response.ErrorListener errorListener, Response.Listener<Result> listener) {
		super(accNbr,errorListener);
		this.mListener = listener ;
		this.depId = depId ;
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
			// Opening happens inside the try, so a connection failure is converted too.
			transport.open();
			result = enterClient.deleteDepartment(generateSecretKey(), accNbr, depId) ;
		} catch (TTransportException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} finally {
	    	// Closes the transport on success and on every exception.
	    	transport.close() ;
		}
    	return result;
	}

	
}
