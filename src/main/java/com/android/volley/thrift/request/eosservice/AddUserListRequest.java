/*
 * Adds several users to department `depId` in one EosService `addUserList` call and returns the
 * server's `UserListResult`. `executeRequest` wraps the given protocol with the service name,
 * opens the transport, sends the whole list and closes the transport in `finally`. Every Thrift
 * failure becomes a bare `ThriftException`, so a timeout is not told apart from other errors.
 */
package com.android.volley.thrift.request.eosservice;

import cn.calnotra.service.thrift.eos.EosService;
import cn.calnotra.service.thrift.eos.UserListResult;
import cn.calnotra.service.thrift.vo.UserAddParam;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 
 * 功能：批量添加用户
 */
public class AddUserListRequest extends ThrirtRequest<UserListResult> {

	public static final String SERVER_NAME = "EosService" ;
	long depId ;
	/**
	 * The list reference is stored and sent as is; a null or empty list is not checked here and
	 * reaches the server unchanged.
	 */
	List<UserAddParam> listUserAddParam ;
	
	public AddUserListRequest(String accNbr,long depId,List<UserAddParam> listUserAddParam ,Response.ErrorListener errorListener, Response.Listener<UserListResult> listener) {
		super(accNbr,errorListener);
		this.mListener = listener ;
		this.depId = depId ;
		this.listUserAddParam = listUserAddParam ;
	}

	@Override
	public UserListResult executeRequest(TTransport transport,
			TProtocol tProtocol) throws ThriftException {
    	UserListResult result = null ;
        TMultiplexedProtocol protocol = null;
        EosService.Client enterClient = null;
		try {
			protocol = new TMultiplexedProtocol(tProtocol, SERVER_NAME);
			enterClient = new EosService.Client(protocol) ;
			// The transport is opened only after the client wraps the multiplexed protocol, and it
			// is opened per execution.
			transport.open();
			result = enterClient.addUserList(generateSecretKey(), accNbr, depId, listUserAddParam) ;
		} catch (TTransportException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException() ;
		} finally {
	    	// Closing here pairs with the `open` above even when `open` or the call throws.
	    	transport.close() ;
		}
    	return result;
	}

	
}
