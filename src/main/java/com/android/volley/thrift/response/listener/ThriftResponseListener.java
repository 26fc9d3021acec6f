package com.android.volley.thrift.response.listener;

import com.android.volley.Response;

/**
 * Handles both outcomes of a Thrift request; extandListener, when set, also gets the response.
 */
public abstract class ThriftResponseListener<T> implements Response.Listener<T>, Response.ErrorListener {

	public Response.Listener<T> extandListener;
}
