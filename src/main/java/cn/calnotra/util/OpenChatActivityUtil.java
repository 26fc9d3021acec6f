/*
 * Each target becomes a ChatContactBean with 0 as its second argument and the type code as its
 * third. The three By methods pass it to openChatActivity, which packs the contact and a title
 * into an intent for ChatActivity.
 */
package cn.calnotra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import cn.calnotra.activitys.ChatActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;

/**
 * Opens the chat with a user (type 1), a group (2) or a discussion (3), or with any conversation
 * of the list.
 */
public class OpenChatActivityUtil {

	public static void openChatActivityByUser(long userid, Context context) {
		UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(userid);
		// A user missing from the cache still gets a chat, titled with the plain id; for example,
		// id 10086 shows as "10086".
		openChatActivity(context, new ChatContactBean(userid, 0, 1), user == null ? String.valueOf(userid) : user.getUnitNickName());
	}

	public static void openChatActivityByGroup(long gid, String name, Context context) {
		openChatActivity(context, new ChatContactBean(gid, 0, 2), name);
	}

	public static void openChatActivityByDiscussion(long gid, String name, Context context) {
		openChatActivity(context, new ChatContactBean(gid, 0, 3), name);
	}

	public static void openChatActivity(Context context, ChatContactBean contact, String name) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(ChatActivity.CONTACT, (Parcelable) contact);
		intent.putExtra(ChatActivity.NAME, name);
		// Starting an activity from a context that is not an Activity, such as the application,
		// needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
