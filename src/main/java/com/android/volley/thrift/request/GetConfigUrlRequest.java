/*
 * Calls ConfigService's getConfigUrl with a fresh key, the account, sid and URL type, and hands
 * the ConfigResult to the given listener. It goes through a multiplexed protocol and to the URL
 * configured under the roam Thrift address instead of the base request's URL.
 */
package com.android.volley.thrift.request;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.service.thrift.urlconfig.ConfigResult;
import cn.calnotra.service.thrift.urlconfig.ConfigService;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

/**
 * Asks ConfigService for the URL configured under a key (a light app's key).
 */
public class GetConfigUrlRequest extends ThrirtRequest<ConfigResult> {

	/**
	 * Picks this service on the multiplexed endpoint.
	 */
	public static final String SERVER_NAME = "ConfigService";

	String sid;
	String urlType;

	public GetConfigUrlRequest(String accNbr, String sid, String urlType, Response.Listener<ConfigResult> listener, Response.ErrorListener errorListener) {
		super(accNbr, errorListener);
		this.sid = sid;
		this.urlType = urlType;
		mListener = listener;
	}

	@Override
	public ConfigResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
		try {
			ConfigService.Client client = new ConfigService.Client(new TMultiplexedProtocol(protocol, SERVER_NAME));
			// The transport opens only after the client is built, and the finally block closes it
			// on success and on failure.
			transport.open();
			return client.getConfigUrl(generateSecretKey(), accNbr, sid, urlType);
		} catch (TException e) {
			e.printStackTrace();
			// Every TException, including one from opening the transport, becomes a code-0
			// ThriftException. ThriftStack hands it to the retry policy, whose retry rethrows once
			// attempts run out.
			throw new ThriftException();
		} finally {
			transport.close();
		}
	}

	@Override
	protected String getThriftUrl() {
		// Unlike the base request, this passes no default address and ignores
		// ThriftStack.thrirtUrl.
		return SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR);
	}
}
