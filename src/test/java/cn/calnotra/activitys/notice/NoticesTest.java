/*
 * Tests the notice list, detail and reply screens against the notices held in HttpState, after
 * logging in and sending n notices with `loggedIn(n)`. `openList` starts the list as a
 * notification would and returns once it shows either rows or its empty prompt. What the app
 * fetched sits in the NoticeData and NoticeCacheManager singletons, while the server side is read
 * straight from HttpState. The tests page through notices, open, reply to, revoke and delete them,
 * and post pushed notices. `NoNotices` records the NoNoticesEvent posts on the default EventBus,
 * and BusiMessageTest uses it too.
 */
package cn.calnotra.activitys.notice;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import cn.calnotra.cache.NoticeCacheManager;
import cn.calnotra.com.HttpSupport;
import cn.calnotra.com.NoticeCom;
import cn.calnotra.data.NoticeData;
import cn.calnotra.im.com.AotImCom;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import android.support.v7.widget.RecyclerView;

import cn.calnotra.activitys.event.NoNoticesEvent;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.util.JsonObjecthelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.HttpState;
import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	private static ServerState.User loggedIn(int notices) throws Exception {
		ServerState.User user = HttpSupport.loggedIn();
		// Numbering starts at 1, so titles run "公告1" to "公告n", and with zero nothing is sent.
		for (int i = 1; i <= notices; i++) {
			HttpState.sendNotice("公告" + i, "内容" + i, "管理员", user.userId);
		}
		return user;
	}

	/** Opens the list as a notification does, past the ten-minute limit of refreshing off Wi-Fi. */
	private static NoticesListActivity openList() {
		// preRefreshTime is static and shared by every list activity in the run, so zero makes any
		// earlier refresh look old.
		NoticesListActivity.preRefreshTime = 0;
		NoticesListActivity list = Robolectric.buildActivity(NoticesListActivity.class, new Intent().putExtra("refresh", true)).setup().get();
		// The test waits for either outcome, so a server with no notices ends the wait through the
		// empty layout.
		ThriftCalls.waitUntil(() -> list.mAdapter.getCount() > 0 || list.mEmptyLayout.getVisibility() == View.VISIBLE);
		return list;
	}

	@Test
	public void theListPagesThroughTheServersNoticesNewestFirst() throws Exception {
		loggedIn(25);
		NoticesListActivity list = openList();
		// 25 notices on the server but only 20 in the first page.
		assertEquals(20, list.mAdapter.getCount());
		list.onPullUpToRefresh(list.mListView);
		// Pulling up fetches the remaining 5 to reach 25.
		ThriftCalls.waitUntil(() -> list.mAdapter.getCount() == 25);
		assertEquals(25, list.mAdapter.getCount());
		// Newest first: "公告25" is at index 0 and "公告1" at index 24.
		assertEquals("公告25", NoticeData.getInstance().getNotices().get(0).title);
		assertEquals("公告1", NoticeData.getInstance().getNotices().get(24).title);
		// The second page came back short, which marks the end.
		assertTrue(list.isEnd);
	}

	@Test
	public void pagingEndsWhenTheServerHoldsFewerNoticesThanAreKeptHere() throws Exception {
		loggedIn(5);
		openList();
		synchronized (ServerState.class) {
			// Two of the five notices are revoked on the server after the list has kept all five
			// locally.
			HttpState.notices.get(HttpState.notices.size() - 1).revoked = true;
			HttpState.notices.get(HttpState.notices.size() - 2).revoked = true;
		}
		// Without the "refresh" extra, the new list shows the five notices already kept. Pulling
		// up then finds only three on the server, fewer than kept, which ends paging.
		NoticesListActivity list = Robolectric.buildActivity(NoticesListActivity.class).setup().get();
		assertEquals(5, list.mAdapter.getCount());
		list.onPullUpToRefresh(list.mListView);
		ThriftCalls.waitUntil(() -> list.isEnd);
		assertTrue(list.isEnd);
	}

	@Test
	public void anEmptyListSaysSo() throws Exception {
		loggedIn(0);
		NoticesListActivity list = openList();
		// With no notices the empty prompt shows and the list view is hidden.
		assertEquals(View.VISIBLE, list.findViewById(R.id.notices_text_guid1).getVisibility());
		assertEquals(View.GONE, list.mListView.getVisibility());
	}

	@Test
	public void aNoticesDetailOpensItsPageWithTheToken() throws Exception {
		ServerState.User user = loggedIn(1);
		openList();
		// POSITION 0 indexes the NoticeData list that openList just filled.
		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, new Intent().putExtra(NoticeDetailActivity.POSITION, 0)).setup().get();
		WebView page = (WebView) detail.findViewById(R.id.webview);
		ThriftCalls.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		String url = shadowOf(page).getLastLoadedUrl();
		// The URL is the failure message, so a mismatch shows the address actually loaded.
		assertTrue(url, url.contains("notice.html?token=" + AotImCom.getInstance().getToken() + "&noticeId=" + HttpState.notices.get(HttpState.notices.size() - 1).noticeId));
		// Opening the detail also marks the notice read on the server, which happens
		// asynchronously.
		ThriftCalls.waitUntil(() -> HttpState.notices.get(HttpState.notices.size() - 1).readBy.contains(user.userId));
		assertTrue(HttpState.notices.get(HttpState.notices.size() - 1).readBy.contains(user.userId));
	}

	@Test
	public void aReplyReachesTheServer() throws Exception {
		ServerState.User user = loggedIn(1);
		HttpState.Notice notice = HttpState.notices.get(HttpState.notices.size() - 1);
		NoticeReplyActivity reply = Robolectric.buildActivity(NoticeReplyActivity.class, new Intent().putExtra(NoticeReplyActivity.NOTICEID, notice.noticeId)).setup().get();
		((EditText) reply.findViewById(R.id.noticereply_edit_content)).setText("收到 a+b&c");
		reply.findViewById(R.id.header_btn_right).performClick();
		// The reply screen finishes once the server has taken the reply.
		ThriftCalls.waitUntil(() -> reply.isFinishing());
		assertEquals("收到 a+b&c", notice.replies.get(user.userId));
		assertEquals(reply.getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRevokedNoticeIsTakenOffTheList() throws Exception {
		loggedIn(1);
		openList();
		HttpState.notices.get(HttpState.notices.size() - 1).revoked = true;
		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class).setup().get();
		// The web page's loading dialog may come up after the notice's dialog.
		ThriftCalls.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TextDialogBuilder));
		// `clickText` returns true only when it finds and clicks the text, so the test passes only
		// if a TextDialogBuilder shows the revoked message.
		assertTrue(ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d instanceof TextDialogBuilder && HttpSupport.clickText(d.getWindow().getDecorView(), "该公告已被撤回")));
		// Confirming the revoked notice removes it from the local list.
		assertEquals(0, NoticeData.getInstance().getNotices().size());
	}

	@Test
	public void theOperationsDeleteANoticeOnTheServer() throws Exception {
		ServerState.User user = loggedIn(1);
		openList();
		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class).setup().get();
		int id = HttpState.notices.get(HttpState.notices.size() - 1).noticeId;
		// The operations are tried only once the cache holds the notice with isLoad set.
		ThriftCalls.waitUntil(() -> NoticeCacheManager.getInstance().getNoticeById(id) != null && NoticeCacheManager.getInstance().getNoticeById(id).isLoad);
		detail.findViewById(R.id.header_layout_right).performClick();
		// The web page's loading dialog may come up after the operations dialog.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && HttpSupport.clickText(d.getWindow().getDecorView(), "删除")));
		ThriftCalls.waitUntil(() -> detail.isFinishing());
		// Deleting on the server empties the notice's receivers, and the local list follows.
		assertTrue(HttpState.notices.get(HttpState.notices.size() - 1).receivers.isEmpty());
		assertEquals(0, NoticeData.getInstance().getNotices().size());
	}

	@Test
	public void theOperationsOfferTheReplyOfANoticeNotYetReplied() throws Exception {
		loggedIn(1);
		openList();
		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class).setup().get();
		int id = HttpState.notices.get(HttpState.notices.size() - 1).noticeId;
		ThriftCalls.waitUntil(() -> NoticeCacheManager.getInstance().getNoticeById(id) != null && NoticeCacheManager.getInstance().getNoticeById(id).isLoad);
		detail.findViewById(R.id.header_layout_right).performClick();
		// A notice not yet replied to offers "回复", which starts the reply screen with the notice's
		// id.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && HttpSupport.clickText(d.getWindow().getDecorView(), "回复")));
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(NoticeReplyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getIntExtra(NoticeReplyActivity.NOTICEID, 0));
	}

	@Test
	public void theNoticeCountAsksForItsType() throws Exception {
		loggedIn(3);
		// The count returned for three sent notices is 3.
		assertEquals(3, JsonObjecthelper.getInt(NoticeCom.getReceiveNoticeTotal(), "noticesTotal"));
	}

	@Test
	public void aFailedPullDownSaysWhyFromTheSecondTimeOn() throws Exception {
		loggedIn(0);
		// Built without the "refresh" extra, so nothing is fetched until the pull-down.
		NoticesListActivity list = Robolectric.buildActivity(NoticesListActivity.class).setup().get();
		list.onPullDownToRefresh(list.mListView);
		ThriftCalls.waitUntil(() -> list.mEmptyLayout.getVisibility() == View.VISIBLE);
		// The first failed pull-down shows only the empty layout and no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		list.onPullDownToRefresh(list.mListView);
		ThriftCalls.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// The second failed pull-down toasts "暂无公告".
		assertEquals("暂无公告", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePushedNoticesStandAboveTheEmptyPromptOfTheServersList() throws Exception {
		ServerState.User user = loggedIn(0);
		// A pushed business message of type "通知公告" lands in the rv_temp list, apart from the
		// server's notices.
		HttpSupport.busiMessage(user, new JSONObject().put("msgType", "通知公告").put("busId", "n1").put("title", "放假").put("sendTime", 1000));
		NoticesListActivity list = openList();
		// Idling the main looper lets layout finish, so heights and positions are real.
		shadowOf(Looper.getMainLooper()).idle();
		View pushed = list.findViewById(R.id.rv_temp);
		assertEquals(View.VISIBLE, pushed.getVisibility());
		assertTrue(pushed.getHeight() > 0);
		// The pushed rows end at or above the top of the empty prompt.
		assertTrue(pushed.getBottom() <= list.mEmptyLayout.getTop());
	}

	@Test
	public void deletingTheLastNewStyleNoticeTellsTheOtherBus() throws Exception {
		ServerState.User user = loggedIn(0);
		HttpSupport.busiMessage(user, new JSONObject().put("msgType", "通知公告").put("busId", "n1").put("title", "放假").put("sendTime", 1000));
		NoticesListActivity list = Robolectric.buildActivity(NoticesListActivity.class).setup().get();
		NoNotices subscriber = new NoNotices();
		EventBus.getDefault().register(subscriber);
		HttpSupport.row((RecyclerView) list.findViewById(R.id.rv_temp), 0).performLongClick();
		assertTrue(HttpSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
		EventBus.getDefault().unregister(subscriber);
		// Deleting the only pushed notice posts exactly one NoNoticesEvent and leaves none stored.
		assertEquals(1, subscriber.events.size());
		assertEquals(0, DaoFactory.getInstance().getBusiMessageDao().search("通知公告").size());
	}

	public static class NoNotices {
		final List<NoNoticesEvent> events = new ArrayList<NoNoticesEvent>();

		@Subscribe
		public void onEvent(NoNoticesEvent event) {
			events.add(event);
		}
	}
}
