package com.android.volley.thrift;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TTransportException;

/**
 * Volley's network for Thrift requests: each request goes over HTTP to its Thrift URL, with the
 * timeout and retries of its retry policy.
 */
public class ThriftStack implements Network {

	/** The business servers' Thrift URL, set from the server config at login. */
	public static String thrirtUrl;

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		ThrirtRequest<?> thriftRequest = (ThrirtRequest<?>) request;
		while (true) {
			try {
				THttpClient transport = new THttpClient(thriftRequest.getThriftUrl());
				transport.setConnectTimeout(request.getTimeoutMs());
				transport.setReadTimeout(request.getTimeoutMs());
				thriftRequest.execute(transport, new TBinaryProtocol(transport));
				return new NetworkResponse(new byte[0]);
			} catch (TTransportException e) {
				throw new ThriftException(e, e.getType());
			} catch (ThriftException e) {
				request.getRetryPolicy().retry(e);
			}
		}
	}
}
