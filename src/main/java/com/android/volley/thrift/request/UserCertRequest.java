/*
 * Certifies a user by sending the mobile number, user name and SMS code to
 * AccountOptService.userCert, and returns a generic Result. The listener constructor chains to the
 * error-only one and then sets mListener. executeRequest refuses an empty mobile before any
 * network work, then opens the transport, makes the call and closes the transport in finally. All
 * Thrift failures become a bare ThriftException.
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

//用户认证
public class UserCertRequest extends ThrirtRequest<Result> {

	public static final String SERVER_NAME = "AccountOptService";

	public String mobile;
	public String userName;
	public String validCode;

	public UserCertRequest(String accNbr, String mobile, String userName, String validCode, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
		this(accNbr, mobile, userName, validCode, errorListener);
		mListener = listener;
	}

	public UserCertRequest(String accNbr, String mobile, String userName, String validCode, Response.ErrorListener errorListener) {
		super(accNbr, errorListener);
		this.mobile = mobile;
		this.userName = userName;
		this.validCode = validCode;
	}

	@Override
	public Result executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
		// Thrown before the try block, so on this path the transport is neither opened nor closed.
		if(TextUtil.isEmpty(mobile)) {
			throw new ThriftException();
		}
		Result userResult = null;
		try {
			TMultiplexedProtocol multiplexedProtocol = new TMultiplexedProtocol(protocol, SERVER_NAME);
			AccountOptService.Client userClient = new AccountOptService.Client(multiplexedProtocol);
			transport.open();

			String secretKey = generateSecretKey();
			// accNbr is inherited from the base class, which received it through the constructor's
			// super call.
			userResult = userClient.userCert(secretKey, accNbr, mobile, userName, validCode);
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
		// Every field sent to the server except accNbr's key is in the cache key, and accNbr is
		// there too, so changing any of them, the code included, gives a new key.
		return UserCertRequest.class.getName() + "accNbr:"+accNbr + ",mobile:" + mobile + ",userName:"+userName+",validCode:"+validCode;
	}
}
