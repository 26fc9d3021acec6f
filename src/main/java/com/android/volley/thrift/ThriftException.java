package com.android.volley.thrift;

import com.android.volley.VolleyError;

/**
 * A Thrift request that failed: a rejected argument (with its message), or a transport or protocol
 * error. It reaches the request's error listener.
 */
public class ThriftException extends VolleyError {

	public int code;

	public ThriftException() {
	}

	public ThriftException(String message) {
		super(message);
	}

	public ThriftException(int code) {
		this.code = code;
	}

	public ThriftException(Throwable cause, int code) {
		super(cause);
		this.code = code;
	}
}
