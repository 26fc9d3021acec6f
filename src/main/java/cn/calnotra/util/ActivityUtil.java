/*
 * Static helpers that each build an Intent for one screen and attach extras under the keys that
 * screen reads. Most of them send it through start, which copes with contexts that are not
 * activities. The helpers that involve results use startActivityForResult or setResult on an
 * Activity instead. Two helpers build query strings, adding the session token or a group id.
 */
package cn.calnotra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;

import cn.calnotra.activitys.DownLoadFileActivity;
import cn.calnotra.activitys.FileAssistantActivity;
import cn.calnotra.activitys.ForwardActivity;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.UserInfoActivity;
import cn.calnotra.activitys.WebViewActivity;
import cn.calnotra.activitys.group.AddDiscussionMemberActivity;
import cn.calnotra.activitys.group.AlertGroupDataActivity;
import cn.calnotra.activitys.group.CreateDiscussionActivity;
import cn.calnotra.activitys.group.DiscussionMemberListActivity;
import cn.calnotra.activitys.notice.NoticeDetailActivity;
import cn.calnotra.activitys.teleconference.ConferenceMainActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.UploadFileInfo;
import cn.calnotra.im.com.AotImCom;

/**
 * Opens the program's screens.
 */
public class ActivityUtil {

	/**
	 * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from an application or service
	 * context; an Activity context starts it in its own task without the flag.
	 */
	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void toWebViewActivity(Context context, String url) {
		start(context, new Intent(context, WebViewActivity.class).putExtra(WebViewActivity.URL, url));
	}

	/** Opens the page with the user's token added to its query. */
	public static void toWebViewActivityAppendToken(Context context, String url) {
		toWebViewActivityAppendToken(context, url, false);
	}

	/** As above; systemBrowser opens it in the system's browser instead. */
	public static void toWebViewActivityAppendToken(Context context, String url, boolean systemBrowser) {
		// The separator depends on whether the URL already has a query: "a?x=1" becomes
		// "a?x=1&token=T", and "a" becomes "a?token=T".
		String withToken = url + (url.contains("?") ? "&" : "?") + "token=" + AotImCom.getInstance().getToken();
		if (systemBrowser) {
			// ACTION_VIEW with an http URI lets the system choose a browser app.
			start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(withToken)));
		} else {
			toWebViewActivity(context, withToken);
		}
	}

	public static void toMainActivity(Context context) {
		start(context, new Intent(context, MainActivity.class));
	}

	/** The details of a conversation (business messages of one type): its name and pinning. */
	public static void toNoticeMergeDetailActivity(Context context, ChatContactBean contact) {
		// Casting to Parcelable picks the putExtra overload that stores the contact as a parcel
		// under "CON".
		start(context, new Intent(context, FileAssistantActivity.class).putExtra("CON", (Parcelable) contact));
	}

	/** The notice at the position of NoticeData's list. */
	public static void toNoticeDetailActivity(Context context, int position) {
		start(context, new Intent(context, NoticeDetailActivity.class).putExtra(NoticeDetailActivity.POSITION, position));
	}

	/** The light app's parameters with the group it is opened for (0: none). */
	public static String urlAppendGroupParam(String param, int groupId) {
		// "a=1" with group 5 gives "a=1&groupId=5"; an empty param gives just "groupId=5".
		return param + (TextUtil.isEmpty(param) ? "" : "&") + "groupId=" + groupId;
	}

	/** Forwards files to a conversation picked on the forward screen. */
	public static void toForwardFileActivity(Context context, ArrayList<UploadFileInfo> files) {
		start(context, new Intent(context, ForwardActivity.class).putExtra(ForwardActivity.FILES, files));
	}

	public static void toForwardFileActivity(Context context, UploadFileInfo file) {
		// A single file is wrapped in a one-item list, so the forward screen always reads a list.
		ArrayList<UploadFileInfo> files = new ArrayList<UploadFileInfo>();
		files.add(file);
		toForwardFileActivity(context, files);
	}

	public static void toDownLoadFileActivity(Context context, String url, String name, long size, int type) {
		start(context, new Intent(context, DownLoadFileActivity.class).putExtra(DownLoadFileActivity.URL, url)
				.putExtra(DownLoadFileActivity.NAME, name).putExtra(DownLoadFileActivity.SIZE, size).putExtra(DownLoadFileActivity.TYPE, type));
	}

	/** Hands the picked files' addresses and names back to the screen that asked for them. */
	public static void fileCatalogActivitySetResult(Activity activity, String[] fileUrls, String[] fileNames) {
		// The result is set before finish so that the caller's onActivityResult receives both
		// arrays.
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("fileurls", fileUrls).putExtra("filenames", fileNames));
		activity.finish();
	}

	public static void toActivity(Context context, Class<?> screen) {
		start(context, new Intent(context, screen));
	}

	public static void toUserInfoActivity(Context context, long userid) {
		start(context, new Intent(context, UserInfoActivity.class).putExtra(UserInfoActivity.USERID, userid));
	}

	public static void toUserInfoActivity(Context context, GroupRelationBean member) {
		toUserInfoActivity(context, member.userid);
	}

	public static void toCreateDiscussion(Context context) {
		start(context, new Intent(context, CreateDiscussionActivity.class));
	}

	public static void toCreateDiscussion(Activity activity, int requestCode) {
		// Called on the activity itself rather than through start, so that the result returns to
		// that activity.
		activity.startActivityForResult(new Intent(activity, CreateDiscussionActivity.class), requestCode);
	}

	public static void toAddDiscussionMember(Context context, long gid) {
		start(context, new Intent(context, AddDiscussionMemberActivity.class).putExtra(AddDiscussionMemberActivity.GROUP_ID, gid));
	}

	public static void toDiscussionMemberListActivity(Context context, long gid, String name) {
		start(context, new Intent(context, DiscussionMemberListActivity.class).putExtra(DiscussionMemberListActivity.GROUPID, gid)
				.putExtra(DiscussionMemberListActivity.GROUPNAME, name));
	}

	/** Changes a group's data; type 2: a discussion's name. */
	public static void toAlertGroupDataActivity(Context context, long gid, int type) {
		start(context, new Intent(context, AlertGroupDataActivity.class).putExtra(AlertGroupDataActivity.GID, gid).putExtra("type", type));
	}

	public static void toConferenceMainActivity(Context context) {
		start(context, new Intent(context, ConferenceMainActivity.class));
	}

	public static void toConferenceMainActivity(Context context, long[] simbas, String[] names) {
		start(context, new Intent(context, ConferenceMainActivity.class).putExtra("simbas", simbas).putExtra("names", names));
	}

	public static void toConferenceMainActivity(Activity activity, int from) {
		// Takes an Activity but still goes through start, which adds no flag for an activity.
		start(activity, new Intent(activity, ConferenceMainActivity.class).putExtra("from", from));
	}
}
