/*
 * Looks up public profile info on UserService for a list of numbers, on behalf of an account. The
 * four-argument constructor sets the numbers list, the success listener and a retry policy. The
 * two-argument form leaves nbrs null and keeps whatever retry policy the base sets. executeRequest
 * refuses an empty account number, then opens the transport, calls getUserPublicInfoByNbrs and
 * closes the transport in finally.
 */
package com.android.volley.thrift.request;

import cn.calnotra.service.thrift.user.UserPublicInfoResult;
import cn.calnotra.service.thrift.user.UserService;
import cn.calnotra.util.TextUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class GetUserPublicInfoByNbrsRequest extends ThrirtRequest<UserPublicInfoResult> {
	public static final String SERVER_NAME = "UserService";
	/**
	 * Declared again here, so it hides the base class's accNbr; the constructor copies the same
	 * value into it, and every later use in this class reads this copy.
	 */
	public String accNbr;
	private List<String> nbrs;

	public GetUserPublicInfoByNbrsRequest(String accNbr, List<String> nbrs, Response.Listener<UserPublicInfoResult> listener, Response.ErrorListener errorListener) {
		this(accNbr, errorListener);
		mListener = listener;
		this.nbrs = nbrs;
		// Allows 2 retries with Volley's default timeout and backoff, so up to three attempts.
		setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	public GetUserPublicInfoByNbrsRequest(String accNbr, Response.ErrorListener errorListener) {
		super(accNbr, errorListener);
		this.accNbr = accNbr;
	}

	@Override
	public UserPublicInfoResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
		UserPublicInfoResult userResult = null;
		// Only the account number is checked; a null or empty nbrs list is passed to the server as
		// it is.
		if(TextUtil.isEmpty(accNbr)) {
			throw new ThriftException("请求的用户资料不能为空");
		}
		try {
			TMultiplexedProtocol multiplexedProtocol = new TMultiplexedProtocol(protocol, SERVER_NAME);
			UserService.Client userClient = new UserService.Client(multiplexedProtocol);
			transport.open();
			String secretKey = generateSecretKey();
			userResult = userClient.getUserPublicInfoByNbrs(secretKey, accNbr, nbrs);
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
		// nbrs is appended through its toString, so the same numbers in a different order yield a
		// different key.
		return GetUserPublicInfoByNbrsRequest.class.getName() + "accNbr:"+accNbr+",nbrs:"+nbrs;
	}
}
