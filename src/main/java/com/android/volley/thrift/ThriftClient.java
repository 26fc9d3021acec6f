package com.android.volley.thrift;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

/**
 * The queue of the program's Thrift requests.
 */
public class ThriftClient {

	private static ThriftClient instance;

	private final RequestQueue queue = new RequestQueue(new NoCache(), new ThriftStack());

	public static synchronized ThriftClient getInstance() {
		if (instance == null) {
			instance = new ThriftClient();
			instance.start();
		}
		return instance;
	}

	public void start() {
		queue.start();
	}

	public <T> Request<T> addRequest(Request<T> request) {
		return queue.add(request);
	}
}
