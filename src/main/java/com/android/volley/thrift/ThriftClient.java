package com.android.volley.thrift;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

/**
 * The queue of the program's Thrift requests, answered one at a time in the order they were queued.
 */
public class ThriftClient {

	private static ThriftClient instance;

	private final RequestQueue queue = new RequestQueue(new NoCache(), new ThriftStack(), 1);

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
