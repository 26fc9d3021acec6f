/*
 * Creates a department through EosService's `addDepartment` and returns the server's
 * `DepartmentResult`. The constructor keeps `pId`, `depName` and `depOrder`, and `executeRequest`
 * forwards them unchanged after wrapping the protocol with the service name and opening the
 * transport. Unlike a plain conversion, a transport timeout is raised as `ThriftTimeoutException`,
 * so listeners can tell it apart from other failures. The transport is closed in `finally` either
 * way.
 */
package com.android.volley.thrift.request.eosservice;

import cn.calnotra.service.thrift.eos.DepartmentResult;
import cn.calnotra.service.thrift.eos.EosService;
import cn.calnotra.service.thrift.vo.EnterUpdateInfo;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThriftTimeoutException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 
 * 功能：添加部门
 */
public class AddDepartmentRequest extends ThrirtRequest<DepartmentResult> {

	public static final String SERVER_NAME = "EosService" ;
	EnterUpdateInfo info;
	long pId ;
	String depName ;
	/**
	 * These three values go straight into `addDepartment` in this order, with no checks here on
	 * range or null.
	 */
	int depOrder ;
	
	public AddDepartmentRequest(String accNbr,long pId,String depName,int depOrder ,Response.ErrorListener errorListener, Response.Listener<DepartmentResult> listener) {
		super(accNbr,errorListener);
		this.mListener = listener ;
		this.pId = pId ;
		this.depName = depName ;
		this.depOrder = depOrder ;
	}

	@Override
	public DepartmentResult executeRequest(TTransport transport,
			TProtocol tProtocol) throws ThriftException {
    	DepartmentResult result = null ;
        TMultiplexedProtocol protocol = null;
        EosService.Client enterClient = null;
		try {
			protocol = new TMultiplexedProtocol(tProtocol, SERVER_NAME);
			enterClient = new EosService.Client(protocol) ;
			transport.open();
			// An empty string is always passed as the last argument.
			result = enterClient.addDepartment(generateSecretKey(), accNbr, pId, depName, depOrder,"") ;
		} catch (TTransportException e) {
			e.printStackTrace();
			// Type 3 is Thrift's `TTransportException.TIMED_OUT`; any other transport type, such
			// as a refused connection, becomes a plain `ThriftException`.
			if(e.getType() == 3){
				throw new ThriftTimeoutException() ;
			}else{
				throw new ThriftException() ;
			}
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} finally {
	    	transport.close() ;
		}
    	return result;
	}

	
}
