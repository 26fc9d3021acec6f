/*
 * Sends a password change to UserService: the account's original password and the new one, both
 * stored from construction until executeRequest runs. executeRequest refuses to use the network
 * when either password is empty. Otherwise it opens the transport, calls updateUserPwd with the
 * generated key, the account number and both passwords, and then closes the transport.
 */
package com.android.volley.thrift.request.userservice;

import cn.calnotra.service.thrift.user.UserService;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.util.TextUtil;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Thrift的请求协议，修改前需要客户输入原始密码
 */
public class UpdateUserPwdRequest extends ThrirtRequest<Result> {
	
	public static final String SERVER_NAME = "UserService";
	private String newpwd;
	private String originalpwd;
	
	public UpdateUserPwdRequest(String aoToken, String originalpwd,String newpwd, Response.Listener<Result> listener,
			Response.ErrorListener errorListener) {
		this(aoToken, originalpwd,newpwd, errorListener);
		mListener = listener;
	}

	/**
	 * Arguments go original password first, then the new one, the same order updateUserPwd
	 * receives them.
	 */
	public UpdateUserPwdRequest(String aoToken, String originalpwd,String newpwd,Response.ErrorListener errorListener) {
		super(aoToken, errorListener);
		this.newpwd = newpwd;
		this.originalpwd = originalpwd;
	}
	
	
	@Override
	public Result executeRequest(TTransport tTransport, TProtocol tProtocol) throws ThriftException {
		Result result = null;
		// This check sits before the try, so an empty password throws without the transport being
		// opened or closed.
		if(TextUtil.isEmpty(originalpwd) || TextUtil.isEmpty(newpwd)){
			throw new ThriftException();
		}
		try {
			TMultiplexedProtocol protocol = new TMultiplexedProtocol(tProtocol,SERVER_NAME);
			UserService.Client client = new UserService.Client(protocol);
			tTransport.open();
			// accNbr is not declared in this class; it comes from the ThrirtRequest superclass.
			result  = client.updateUserPwd(generateSecretKey(),accNbr,originalpwd,newpwd);
			
		} catch (TTransportException e) {
			e.printStackTrace();
			throw new ThriftException();
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException();
		}finally{
			tTransport.close();
		}
		return result;
	}
}
