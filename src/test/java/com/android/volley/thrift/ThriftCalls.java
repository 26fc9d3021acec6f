package com.android.volley.thrift;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.function.BooleanSupplier;

import standin.ServerState;
import standin.ThriftServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: points the program's Thrift URL at the stand-in, queues requests on the program's
 * ThriftClient and waits for their listeners on the main looper.
 */
public class ThriftCalls<T> implements Response.Listener<T>, Response.ErrorListener {

	public T response;
	public VolleyError error;
	private boolean done;

	public static void useStandIn() {
		ThriftStack.thrirtUrl = ThriftServer.url();
	}

	/** A new account on the servers, as if registered earlier. */
	public static ServerState.User user(long userId, String mobile) {
		ServerState.User user = new ServerState.User();
		user.userId = userId;
		user.simbaId = 70000000 + userId;
		user.mobile = mobile;
		user.password = "pass" + userId;
		user.nickName = "user" + userId;
		synchronized (ServerState.class) {
			ServerState.users.add(user);
		}
		return user;
	}

	@Override
	public void onResponse(T response) {
		this.response = response;
		done = true;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.error = error;
		done = true;
	}

	/** Runs the request through the program's queue and waits until one of these listeners has it. */
	public ThriftCalls<T> run(Request<?> request) {
		ThriftClient.getInstance().addRequest(request);
		waitUntil(() -> done);
		return this;
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
