/*
 * Verifies an SMS code for a mobile number through AccountOptService's checkValidCodeV2 call over
 * Thrift and hands the CheckValidCodeResult to a Volley listener. The five-argument constructor
 * chains to the four-argument one and then sets the success listener. executeRequest runs the
 * remote call between an open and a close of the supplied transport. On failure it sends a status
 * report to analytics and posts the exception to the crash reporter, then throws a
 * ThriftException.
 */
package com.android.volley.thrift.request;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.service.thrift.account.AccountOptService;
import cn.calnotra.service.thrift.account.CheckValidCodeResult;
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

public class CheckValidCodeV2Request extends ThrirtRequest<CheckValidCodeResult> {

    public static final String SERVER_NAME = "AccountOptService";

    private String mobile;
    private String validCode;

    /**
     * The base constructor takes only the error listener, so the success listener is set
     * afterwards; the four-argument form leaves mListener unset.
     */
    public CheckValidCodeV2Request(String accNbr, String mobile, String validCode, Response.Listener<CheckValidCodeResult> listener, Response.ErrorListener errorListener) {
        this(accNbr, mobile, validCode, errorListener);
        mListener = listener;
    }

    public CheckValidCodeV2Request(String accNbr, String mobile, String validCode, Response.ErrorListener errorListener) {
        super(accNbr, errorListener);
        this.mobile = mobile;
        this.validCode = validCode;
    }

    @Override
    public CheckValidCodeResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
        CheckValidCodeResult result = null;
        try {
            // Wrapping the protocol with the service name lets one Thrift endpoint host several
            // services; the name must match the one the server registered.
            TMultiplexedProtocol multiplexedProtocol = new TMultiplexedProtocol(protocol, SERVER_NAME);
            AccountOptService.Client client = new AccountOptService.Client(multiplexedProtocol);
            transport.open();

            // The key is generated once per call, only after the transport has opened.
            String secretKey = generateSecretKey();
            result = client.checkValidCodeV2(secretKey, accNbr, mobile,validCode);
        } catch (TTransportException e) {
            MobClickAgentUtil.sendStatusReport(SimbaApplication.mContext, "checkValidCode", mobile, e.getType(), e.getMessage(), TimeUtils.parseDate(System.currentTimeMillis()));
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            throw new ThriftException();
        } catch (TException e) {
            // General Thrift errors have no transport type, so the fixed value 5 is reported in
            // its place.
            MobClickAgentUtil.sendStatusReport(SimbaApplication.mContext, "checkValidCode", mobile, 5, e.getMessage(), TimeUtils.parseDate(System.currentTimeMillis()));
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            throw new ThriftException();
        } finally {
            // Runs on success and on both failure paths, so the transport is closed before the
            // result returns or the exception propagates.
            transport.close();
        }
        return result;
    }
}
