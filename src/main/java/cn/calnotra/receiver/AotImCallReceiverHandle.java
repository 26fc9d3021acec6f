/*
 * Relays IM results between code that sends them and screens that handle them, through a broadcast
 * inside the app. A screen creates a receiver with its handler, registers it while it is active
 * and unregisters it afterwards. Every static sendBroadcast overload ends in the three-argument
 * one, which packs code, param and user key into one intent.
 */
package cn.calnotra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cn.calnotra.application.SimbaApplication;

/**
 * Carries the IM results to the screens: a code (login 3/4/9/10/13, lists 16-19, discussions
 * 24/25/30, memos 34/35, status 48/49, messages 256/257/260/265, new version 2561), with a param
 * and the request's user key where there is one, relayed to an AotImCallHandle.
 */
public class AotImCallReceiverHandle extends BroadcastReceiver {

	/**
	 * The action is sent and received through LocalBroadcastManager, so it never leaves the app
	 * process.
	 */
	public static final String ACTION = "cn.calnotra.receiver.AotImCallReceiverHandle";

	private Context ctx;
	private AotImCallHandle handle;

	public AotImCallReceiverHandle(Context context, AotImCallHandle handle) {
		this.ctx = context;
		this.handle = handle;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras arrive as code 0, param null and user key 0.
		handle.onCall(intent.getIntExtra("code", 0), intent.getStringExtra("param"), intent.getIntExtra("userKey", 0));
	}

	/**
	 * Must be paired with cancelRegisterReceive, or the local manager keeps the receiver and its
	 * handler alive.
	 */
	public void registerReceive() {
		LocalBroadcastManager.getInstance(ctx).registerReceiver(this, new IntentFilter(ACTION));
	}

	public void cancelRegisterReceive() {
		LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this);
	}

	public interface AotImCallHandle {
		void onCall(int code, String param, int userKey);
	}

	public static void sendBroadcast(int code) {
		sendBroadcast(code, null, 0);
	}

	public static void sendBroadcast(int code, String param) {
		sendBroadcast(code, param, 0);
	}

	public static void sendBroadcast(int code, String param, int userKey) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("code", code);
		intent.putExtra("param", param);
		intent.putExtra("userKey", userKey);
		// Sent with the application context, so any thread or class can report a result without a
		// screen.
		LocalBroadcastManager.getInstance(SimbaApplication.mContext).sendBroadcast(intent);
	}

	/**
	 * Same as sendBroadcast(code, param).
	 */
	public static void sendBroadcastByParam(int code, String param) {
		sendBroadcast(code, param, 0);
	}

	public static void sendBroadcastByUserKey(int code, int userKey) {
		sendBroadcast(code, null, userKey);
	}
}
