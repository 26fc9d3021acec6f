/*
 * Commits a password for an account to AccountOptService through pwdCommitV2, passing a commit key
 * and the client sid, and returns a PwdCommitResult. As in the other account requests, the
 * listener constructor chains to the error-only one and then sets mListener. executeRequest makes
 * the remote call between an open and a close of the transport. On failure it sends a status
 * report tagged "pwdCommitV2" with the account number, posts the exception to the crash reporter
 * and throws a ThriftException.
 */
package com.android.volley.thrift.request;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.service.thrift.account.AccountOptService;
import cn.calnotra.service.thrift.account.PwdCommitResult;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.MobClickAgentUtil;
import cn.calnotra.util.TimeUtils;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;
import com.tencent.bugly.crashreport.CrashReport;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class PwdCommitV2Request extends ThrirtRequest<PwdCommitResult> {

	public static final String SERVER_NAME = "AccountOptService";

	private String password;
	/**
	 * Sent unchanged as an argument of pwdCommitV2; nothing here derives it or checks it.
	 */
	private String commitKey;

	public PwdCommitV2Request(String accNbr, String password, String commitKey, Response.Listener<PwdCommitResult> listener, Response.ErrorListener errorListener) {
		this(accNbr, password, commitKey, errorListener);
		mListener = listener;
	}

	public PwdCommitV2Request(String accNbr, String password, String commitKey, Response.ErrorListener errorListener) {
		super(accNbr, errorListener);
		this.password = password;
		this.commitKey = commitKey;
	}

	@Override
	public PwdCommitResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
		PwdCommitResult result = null;
		try {
			TMultiplexedProtocol multiplexedProtocol = new TMultiplexedProtocol(protocol, SERVER_NAME);
			AccountOptService.Client client = new AccountOptService.Client(multiplexedProtocol);
			transport.open();
			String secretKey = generateSecretKey();
			// The client sid is read from CustomVersionUtil at call time, not stored in the
			// request.
			result = client.pwdCommitV2(secretKey, accNbr, password, commitKey, CustomVersionUtil.str_client_sid());
		} catch (TTransportException e) {
			// The report is keyed by accNbr here, whereas the code-check and SMS requests key
			// theirs by mobile.
			MobClickAgentUtil.sendStatusReport(SimbaApplication.mContext, "pwdCommitV2", accNbr, e.getType(), e.getMessage(), TimeUtils.parseDate(System.currentTimeMillis()));
			CrashReport.postCatchedException(e);
			e.printStackTrace();
			throw new ThriftException();
		} catch (TException e) {
			// The fixed 5 takes the place of the transport type that general Thrift errors don't
			// have, as in the code-check request.
			MobClickAgentUtil.sendStatusReport(SimbaApplication.mContext, "pwdCommitV2", accNbr, 5, e.getMessage(), TimeUtils.parseDate(System.currentTimeMillis()));
			CrashReport.postCatchedException(e);
			e.printStackTrace();
			throw new ThriftException();
		} finally {
			// Closes the transport whether the call succeeds or fails.
			transport.close();
		}
		return result;
	}
}
