package com.android.volley.thrift;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.fxtone.activity.R;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

/**
 * A Volley request that calls a Thrift service over HTTP. ThriftStack opens the transport to
 * getThriftUrl() and runs executeRequest on a network thread; its result goes to mListener. A
 * result is never cached, so requests do not wait on one another.
 */
public abstract class ThrirtRequest<T> extends Request<T> {

	public String accNbr;
	public Response.Listener<T> mListener;
	private T result;

	public ThrirtRequest(String accNbr, Response.ErrorListener listener) {
		super(Method.POST, "", listener);
		this.accNbr = accNbr;
		setShouldCache(false);
	}

	public abstract T executeRequest(TTransport transport, TProtocol protocol) throws ThriftException;

	public String generateSecretKey() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** Before a login has read the server config: the address saved by an earlier one, else the default. */
	protected String getThriftUrl() {
		return ThriftStack.thrirtUrl != null ? ThriftStack.thrirtUrl : SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_THRIFT_ADDR,
				SimbaApplication.mContext.getString(R.string.default_thrift_ip));
	}

	void execute(TTransport transport, TProtocol protocol) throws ThriftException {
		result = executeRequest(transport, protocol);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		return Response.success(result, null);
	}

	@Override
	protected void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
