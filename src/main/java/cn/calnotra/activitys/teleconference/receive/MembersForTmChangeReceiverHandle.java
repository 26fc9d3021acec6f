/*
 * Relays one broadcast action to a MembersChangeHandle callback, either as a plain membership
 * change or as a new-invite event with a name and phone number. registerReceive must run before
 * any broadcast is delivered here, and cancelRegisterReceive undoes it. sendBroad fires the same
 * action with no extras, so its events always take the onchange path.
 */
package cn.calnotra.activitys.teleconference.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.calnotra.application.SimbaApplication;

public class MembersForTmChangeReceiverHandle extends BroadcastReceiver {
	Context ctx = null;
	MembersChangeHandle voipRegistHandle = null;

	public MembersForTmChangeReceiverHandle(Context context,
			MembersChangeHandle voipRegistHandle) {
		this.ctx = context;
		this.voipRegistHandle = voipRegistHandle;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 更新状态
		if (null != intent) {
			// A missing extra reads as false, so broadcasts without it, such as those from
			// sendBroad, are treated as plain changes.
			boolean isForInviteNew = intent
					.getBooleanExtra("isforInviteNew", false);
			if (!isForInviteNew) {
				handleState();
			} else {
				// Either string is null when its extra is absent, and it is passed on unchanged.
				String name = intent.getStringExtra("name");
				String phonenumber = intent.getStringExtra("phonenumber");
				voipRegistHandle.onInviteNew(name, phonenumber);
			}
		}
	}

	private void handleState() {
		voipRegistHandle.onchange();
	}

	public interface MembersChangeHandle {
		public void onchange();

		public void onInviteNew(String name, String phone);
	}

	public void registerReceive() {
		IntentFilter filter = new IntentFilter();
		// This action string must match the one set in sendBroad, or the two sides never meet.
		filter.addAction("MembersForTmChangeReceiverHandle");
		if (ctx != null) {
			ctx.registerReceiver(this, filter);
		}
	}

	public void cancelRegisterReceive() {
		if (ctx != null) {
			ctx.unregisterReceiver(this);
			// Clearing ctx makes a second cancel a no-op, and any later registerReceive call does
			// nothing.
			ctx = null;
		}
	}

	// 发送广播,更改成员
	public static void sendBroad(Context context) {
		Intent i = new Intent();
		i.setAction("MembersForTmChangeReceiverHandle");
		if (context != null) {
			context.sendBroadcast(i);
		} else {
			// A null context falls back to the application-wide context.
			SimbaApplication.mContext.sendBroadcast(i);
		}
	}

}
