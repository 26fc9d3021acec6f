/*
 * Sends an SMS code through AccountOptService.sendValidCodeToMobileV2. In this variant, operation
 * code 2 means code login rather than activation. Both constructors set a policy of 3 retries, so
 * the request can be tried up to four times. Unlike the other requests, its failures carry codes:
 * a transport error becomes a ThriftException built from the exception and its negated type, and
 * any other Thrift error one built with -1, each after analytics and crash reporting.
 */
package com.android.volley.thrift.request;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.service.thrift.account.AccountOptService;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.MobClickAgentUtil;
import cn.calnotra.util.TimeUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;
import com.tencent.bugly.crashreport.CrashReport;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class SendSmsValidCodeV2Request extends ThrirtRequest<Result> {

	public static final String SERVER_NAME = "AccountOptService";


	public static final int MOBILE_REGISTER = 1;//注册
	public static final int ValidCode_LOGIN = 2;//验证码登录
	public static final int AUTHENTIFICATION_USER = 3;//认证用户
	public static final int FORGET_PASSWORD = 4;//忘记密码


	public String mobile;
	public int opType;

	public SendSmsValidCodeV2Request(String accNbr, String mobile, int opt, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
		this(accNbr, mobile, opt, errorListener);
		mListener = listener;
		// The chained constructor has already set an identical policy, and this call replaces it
		// with an equal one.
		setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	public SendSmsValidCodeV2Request(String accNbr, String mobile, int opt, Response.ErrorListener errorListener) {
		super(accNbr, errorListener);
		this.mobile = mobile;
		this.opType = opt;
		setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	public Result executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
		Result userResult = null;
		try {
			TMultiplexedProtocol multiplexedProtocol = new TMultiplexedProtocol(protocol, SERVER_NAME);
			AccountOptService.Client userClient = new AccountOptService.Client(multiplexedProtocol);
			transport.open();

			String secretKey = generateSecretKey();
			// Passes mobile, opType and the client sid, which is read at call time.
			userResult = userClient.sendValidCodeToMobileV2(secretKey, accNbr, mobile, opType, CustomVersionUtil.str_client_sid());
		} catch (TTransportException e) {
			MobClickAgentUtil.sendStatusReport(SimbaApplication.mContext, "sendValidCodeToMobileV2", mobile, e.getType(), e.getMessage(), TimeUtils.parseDate(System.currentTimeMillis()));
			CrashReport.postCatchedException(e);
			e.printStackTrace();
			// Negating the transport type gives the caller a negative code it can read from the
			// exception, for example type 3 becomes -3.
			throw new ThriftException(e, -e.getType());
		} catch (TException e) {
			MobClickAgentUtil.sendStatusReport(SimbaApplication.mContext, "sendValidCodeToMobileV2", mobile, 5, e.getMessage(), TimeUtils.parseDate(System.currentTimeMillis()));
			e.printStackTrace();
			CrashReport.postCatchedException(e);
			// Every non-transport Thrift error gets the same code, -1.
			throw new ThriftException(-1);
		} finally {
			transport.close();
		}
		return userResult;
	}

	@Override
	public String getCacheKey() {
		// Uses SendSmsValidCodeRequest's class name with the same fields and timestamp, so its
		// keys follow the first version's format.
		return SendSmsValidCodeRequest.class.getName() + "accNbr:"+accNbr + ",mobile:" + mobile + ",opType:"+opType+",time:"+System.currentTimeMillis();
	}
}
