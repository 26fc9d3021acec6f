package com.android.volley.thrift;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.SharePrefs;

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

	/** Points the program's Thrift URLs at the stand-in, as the server config does at login. */
	public static void useStandIn() {
		ThriftStack.thrirtUrl = ThriftServer.url();
		SharePrefs.set(SimbaApplication.mContext, AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR, ThriftServer.url());
	}

	private static int accounts;

	/** A new account on the servers, as if registered earlier, with a mobile starting so; its number. */
	public static String account(String mobilePrefix) {
		ServerState.User user = new ServerState.User();
		synchronized (ServerState.class) {
			user.userId = 900000 + ++accounts + ServerState.users.size();
			user.simbaId = 60000000 + user.userId;
			user.mobile = mobilePrefix + String.format("%04d", user.userId % 10000);
			user.password = "pass" + user.userId;
			user.nickName = "user" + user.userId;
			ServerState.users.add(user);
		}
		return String.valueOf(user.simbaId);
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

	/** Runs the main looper until the condition holds (at most 30 s). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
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
