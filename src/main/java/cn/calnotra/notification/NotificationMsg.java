/*
 * Posts and clears the status bar notices of chat messages, system messages and business pushes.
 * Each kind has a fixed notice id, so a new notice of the same kind replaces the one shown. All
 * posting goes through notify, which makes sure the channel exists on Android 8 and later.
 * Everything uses the application context, so no screen is needed.
 */
package cn.calnotra.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.cache.UserCacheManager;
import cn.fxtone.activity.R;

/**
 * The status bar notices of new chat messages, system messages and business pushes, one notice
 * per kind, the newest shown.
 */
public class NotificationMsg {

	private static final String CHANNEL = "simba_msg";
	/**
	 * Fixed per kind: posting again with an id replaces that notice, and the cancel methods clear
	 * by the same id.
	 */
	private static final int CHAT_ID = 1, SYS_MSG_ID = 2, PUSH_MSG_ID = 3;

	private static NotificationMsg instance;

	public static synchronized NotificationMsg getInstance() {
		if (instance == null) {
			instance = new NotificationMsg();
		}
		return instance;
	}

	public void notificationMsg(SimbaChatMessage msg) {
		String name = UserCacheManager.getInstance().getNickName(msg.mFromId);
		// Falls back to the sender's numeric id as the title when no nickname is cached.
		notify(CHAT_ID, name == null ? "" + msg.mFromId : name, msg.mContent);
	}

	public void notificationSysMsg(SysMsgBean msg) {
		// The message itself is not shown; the title and text are fixed strings.
		notify(SYS_MSG_ID, SimbaApplication.mContext.getString(R.string.notification_sys_msg),
				SimbaApplication.mContext.getString(R.string.notification_sys_msg_text));
	}

	public void notificationPushMsg(PushMessageBean msg) {
		// The push's type is used as the title.
		notify(PUSH_MSG_ID, msg.msg_type, msg.getContent());
	}

	public void cancelChatNotify() {
		manager().cancel(CHAT_ID);
	}

	public void cancelSysMsgNotify() {
		manager().cancel(SYS_MSG_ID);
	}

	public void cancelNotifyAll() {
		manager().cancelAll();
	}

	private void notify(int id, String title, String text) {
		// Channels exist only from API 26, where a notice without a channel is not shown; creating
		// the same channel again on each notice is allowed.
		if (Build.VERSION.SDK_INT >= 26) {
			manager().createNotificationChannel(new NotificationChannel(CHANNEL, SimbaApplication.mContext.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		// Auto cancel removes the notice when the user taps it.
		manager().notify(id, new NotificationCompat.Builder(SimbaApplication.mContext, CHANNEL).setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title).setContentText(text).setAutoCancel(true).build());
	}

	private static NotificationManager manager() {
		return (NotificationManager) SimbaApplication.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
