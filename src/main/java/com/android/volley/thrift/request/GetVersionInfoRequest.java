/*
 * Asks ConfigService for version info for this client, identified by sid, version and a fixed
 * client type. Unlike the other requests it overrides getThriftUrl, so the call goes to the
 * address that SimbaConfiguration holds under AOT_THRIFT_4ROAM_ADDR. Its single constructor takes
 * the listener as a raw type and sets it after the base constructor runs.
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
import org.apache.thrift.transport.TTransportException;

public class GetVersionInfoRequest extends ThrirtRequest<ConfigResult> {

	public static final String SERVER_NAME = "ConfigService";

	/**
	 * Package-private and never reassigned in this class, so every request sends 2.
	 */
	short clientType = 2;

	String sid;
	String version;

	public GetVersionInfoRequest(String accNbr, String sid, String version, Response.Listener listener, Response.ErrorListener errorListener) {
		super(accNbr, errorListener);

		this.sid = sid;
		this.version = version;

		mListener = listener;
	}

	@Override
	public ConfigResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException {
		ConfigResult result = null;
		try {
			TMultiplexedProtocol multiplexedProtocol = new TMultiplexedProtocol(protocol, SERVER_NAME);
			ConfigService.Client client = new ConfigService.Client(multiplexedProtocol);
			transport.open();

			String secretKey = generateSecretKey();
			// clientType goes out as a short, matching the field's declared type.
			result = client.getVersionInfo(secretKey, accNbr, sid, clientType, version);
		} catch (TTransportException e) {
			e.printStackTrace();
			throw new ThriftException();
		} catch (TException e) {
			e.printStackTrace();
			throw new ThriftException();
		} finally {
			transport.close();
		}
		return result;
	}

	@Override
	public String getCacheKey() {
		// Built from another request class's name and accNbr only, so sid and version don't change
		// the key.
		return GetUserPublicInfoByNbrsRequest.class.getName() + "accNbr:" + accNbr;
	}

	@Override
	protected String getThriftUrl() {
		return SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR);
	}
}
