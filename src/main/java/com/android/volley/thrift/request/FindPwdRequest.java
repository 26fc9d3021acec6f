/*
 * Resets a password through AccountOptService's findPwd call, sending the mobile number, the new
 * password and the SMS code, and returns a generic Result. No account number is supplied: the base
 * is built with an empty string, and that inherited accNbr is what reaches the server.
 * executeRequest rejects an empty mobile before touching the transport, then opens the transport,
 * makes the call and closes it in finally.
 */
package com.android.volley.thrift.request;

import cn.calnotra.service.thrift.account.AccountOptService;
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

public class FindPwdRequest extends ThrirtRequest<Result> {

	public static final String SERVER_NAME = "AccountOptService";

	public String mobile;
	public String userPwd;
	public String validCode;

	public FindPwdRequest(String mobile, String userPwd, String validCode, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
		this(mobile, userPwd, validCode, errorListener);
		mListener = listener;
	}

	public FindPwdRequest(String mobile, String userPwd, String validCode, Response.ErrorListener errorListener) {
		super("", errorListener);
		this.mobile = mobile;
		this.userPwd = userPwd;
		this.validCode = validCode;
	}

	@Override
	public Result executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
		// Checked before the try block, so an empty mobile throws without opening or closing the
		// transport.
		if(TextUtil.isEmpty(mobile)) {
			throw new ThriftException();
		}
		Result userResult = null;
		try {
			TMultiplexedProtocol multiplexedProtocol = new TMultiplexedProtocol(protocol, SERVER_NAME);
			AccountOptService.Client userClient = new AccountOptService.Client(multiplexedProtocol);
			transport.open();

			String secretKey = generateSecretKey();
			userResult = userClient.findPwd(secretKey, accNbr, mobile, userPwd, validCode);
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
		// The key combines accNbr, mobile and userPwd, so the same mobile with a different
		// password gives a different key; validCode is not part of it.
		return FindPwdRequest.class.getName() + "accNbr:"+accNbr + ",mobile:" + mobile + ",userPwd:" + userPwd;
	}
}
