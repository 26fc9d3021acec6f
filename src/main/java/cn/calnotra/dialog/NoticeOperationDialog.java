/*
 * Builds a notice's action list from its state. Reply is offered only when replying is allowed and
 * isReply is not 1. Delete is offered only when the notice may be deleted, and mark-unread only
 * when it is read. Delete and mark-unread first call the server through NoticeCom with a Done
 * handler. Local state changes only after the answer carries code 200.
 */
package cn.calnotra.dialog;

import android.app.Activity;
import android.content.Intent;

import cn.calnotra.activitys.notice.NoticeReplyActivity;
import cn.calnotra.bean.NoticeBean;
import cn.calnotra.cache.NoticeCacheManager;
import cn.calnotra.com.NoticeCom;
import cn.calnotra.data.NoticeData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.StringArrayDailogBuilder;
import cn.calnotra.util.ToastUtils;
import cn.fxtone.activity.R;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * What can be done with a notice: reply to it, delete it, mark it unread again.
 */
public class NoticeOperationDialog extends StringArrayDailogBuilder {

	public NoticeOperationDialog(final Activity activity, final NoticeBean notice) {
		super(activity);
		withTitle(notice.title);
		// Reply opens NoticeReplyActivity with the notice id; nothing here waits for the reply
		// result.
		if (notice.isCanReply() && notice.isReply != 1) {
			withItems(new StringItem(activity.getString(R.string.reply), () -> activity.startActivity(
					new Intent(activity, NoticeReplyActivity.class).putExtra(NoticeReplyActivity.NOTICEID, notice.noticeId))));
		}
		if (notice.isCanDelete()) {
			withItems(new StringItem("删除", () -> NoticeCom.deleteNotice(notice.noticeId, new Done(activity) {
				void done() {
					NoticeData.getInstance().remove(notice);
					NoticeCacheManager.getInstance().clear(notice.noticeId);
					// The notice is dropped from memory, then the cache, then the database, and
					// only then is the screen showing it closed.
					DaoFactory.getInstance().getNoticeDao().delete(notice.noticeId);
					activity.finish();
				}
			})));
		}
		if (notice.isRead()) {
			withItems(new StringItem("标为未读", () -> NoticeCom.setUnReadNotice(notice.noticeId, new Done(activity) {
				void done() {
					// The same notice object is changed in place and written back through insert.
					notice.isRead = 0;
					DaoFactory.getInstance().getNoticeDao().insert(notice);
				}
			})));
		}
	}

	/** Runs done() when the servlet answers 200, else shows its reason. */
	abstract static class Done extends TextHttpResponseHandler {
		private final Activity activity;

		Done(Activity activity) {
			this.activity = activity;
		}

		abstract void done();

		@Override
		public void onSuccess(int statusCode, Header[] headers, String text) {
			// A body that is not JSON leaves json null, which shows the generic network error
			// instead of the server's describe text.
			JSONObject json = null;
			try {
				json = new JSONObject(text);
			} catch (Exception e) {
			}
			if (json != null && json.optInt("code") == 200) {
				done();
			} else {
				ToastUtils.display(activity, json == null ? activity.getString(R.string.network_error) : json.optString("describe"));
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String text, Throwable e) {
			// Any HTTP failure shows the same network error, whatever the status.
			ToastUtils.display(activity, R.string.network_error);
		}
	}
}
