/*
 * Asks AccountOptService to send an SMS code to a mobile number through sendSmsValidCodeSid, along
 * with the operation type and the client sid, and returns a generic Result. The public constants
 * are the operation codes callers pass as opType. executeRequest opens the transport, calls the
 * service and closes the transport in finally. Every Thrift failure becomes a bare
 * ThriftException, with no reporting.
 */
package com.android.volley.thrift.request;

import cn.calnotra.service.thrift.account.AccountOptService;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.util.CustomVersionUtil;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class SendSmsValidCodeRequest extends ThrirtRequest<Result> {

	public static final String SERVER_NAME = "AccountOptService";


	public static final int MOBILE_REGISTER = 1;//注册
	public static final int ACTIVATE_REGISTER = 2;//激活注册
	public static final int AUTHENTIFICATION_USER = 3;//认证用户
	public static final int FORGET_PASSWORD = 4;//忘记密码


	public String mobile;
	/**
	 * Forwarded to the server without a range check; any int, not only 1 to 4, is accepted here.
	 */
	public int opType;

	public SendSmsValidCodeRequest(String accNbr, String mobile, int opType, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
		this(accNbr, mobile, opType, errorListener);
		mListener = listener;
	}

	public SendSmsValidCodeRequest(String accNbr, String mobile, int opType, Response.ErrorListener errorListener) {
		super(accNbr, errorListener);
		this.mobile = mobile;
		this.opType = opType;
	}

	@Override
	public Result executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
		Result userResult = null;
		try {
			TMultiplexedProtocol multiplexedProtocol = new TMultiplexedProtocol(protocol, SERVER_NAME);
			AccountOptService.Client userClient = new AccountOptService.Client(multiplexedProtocol);
			transport.open();

			String secretKey = generateSecretKey();
			// This send variant also carries the client sid, read from CustomVersionUtil at call
			// time.
			userResult = userClient.sendSmsValidCodeSid(secretKey, accNbr, mobile, opType, CustomVersionUtil.str_client_sid());
		} catch (TTransportException e) {
			e.printStackTrace();
			throw new ThriftException();
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException();
		} finally {
			transport.close();
		}
		return userResult;
	}

	@Override
	public String getCacheKey() {
		// Appending the current time makes the key differ on each call unless two calls fall in
		// the same millisecond, so repeated sends with the same mobile and opType practically
		// never share a key.
		return SendSmsValidCodeRequest.class.getName() + "accNbr:"+accNbr + ",mobile:" + mobile + ",opType:"+opType+",time:"+System.currentTimeMillis();
	}
}
