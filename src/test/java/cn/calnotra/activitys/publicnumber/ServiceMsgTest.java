/*
 * Tests the service-account message screen against push messages held in HttpState. `open` sends
 * three messages to account "OA", starts the screen, runs its delayed first load by advancing the
 * main looper five seconds, and waits until the list and the unread count settle. The tests check
 * read marking on both sides, the row view each message type gets, mark-all-read, a message the
 * server dropped, the account's row on the main screen, and cancelling the delayed load. `msgs`
 * holds the server messages that the latest `open` sent.
 */
package cn.calnotra.activitys.publicnumber;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.calnotra.activitys.MainScreenTest;
import cn.calnotra.bean.ServicePushMsgBean;
import cn.calnotra.com.HttpSupport;
import cn.calnotra.im.ImSupport;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.view.servicemsg.ViewMsgMore;
import cn.calnotra.view.servicemsg.ViewMsgOne;
import cn.calnotra.view.servicemsg.ViewMsgOneTxt;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.HttpState;
import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceMsgTest {

	/**
	 * Static and replaced by each `open` call, so it belongs to the current test only.
	 */
	private static HttpState.PushMsg[] msgs;

	/** The service account "OA" has sent the user three messages; its screen shows them (between the list's header and footer). */
	private static ListView open() throws Exception {
		ServerState.User user = HttpSupport.loggedIn();
		msgs = new HttpState.PushMsg[3];
		for (int i = 0; i < 3; i++) {
			msgs[i] = HttpState.sendPushMsg(user.userId, "OA", "通知" + i, "内容" + i);
		}
		ServiceMsgActivity screen = Robolectric.buildActivity(ServiceMsgActivity.class, new Intent().putExtra(ServiceMsgActivity.NAME_TYPE, "OA")).setup().get();
		// The first load is delayed, so the looper is advanced five seconds to run it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.serviceactivity_lv)).getRefreshableView();
		// Header and footer take 2 positions and the three messages fill 6, with the messages at
		// 2, 4 and 6, oldest first.
		ThriftCalls.waitUntil(() -> list.getAdapter().getCount() == 2 + 6 && MsgQueue.getInstance().getPushMsgCount("OA") == 3);
		return list;
	}

	@Test
	public void tappingAnUnreadMessageMarksItReadThereAndHereAndTheCountGoesDown() throws Exception {
		ListView list = open();
		assertEquals(2 + 6, list.getAdapter().getCount());
		ServicePushMsgBean newest = (ServicePushMsgBean) list.getAdapter().getItem(6);
		assertEquals("通知2", newest.mbMsgInfo.getTitle());
		list.getAdapter().getView(6, null, list).performClick();
		// The tap marks the message read on the server, then locally, and the unread count drops
		// from 3 to 2.
		ThriftCalls.waitUntil(() -> msgs[2].status == 1);
		assertEquals(1, msgs[2].status);
		assertTrue(newest.mbMsgInfo.isRead());
		assertEquals(2, MsgQueue.getInstance().getPushMsgCount("OA"));
	}

	@Test
	public void textAPictureWithTextAndSeveralOfThemEachShowInTheirOwnRow() throws Exception {
		ServerState.User user = HttpSupport.loggedIn();
		HttpState.sendPushMsg(user.userId, "OA", "通知", "内容");
		// The uiType set on the server message picks the row view, as the instanceof checks below
		// show.
		HttpState.sendPushMsg(user.userId, "OA", "图文", "内容").uiType = 3;
		HttpState.PushMsg several = HttpState.sendPushMsg(user.userId, "OA", "多图文", "内容");
		several.uiType = 4;
		// The added item gives the message a second article, "第二篇".
		several.items.add(new HttpState.PushMsg());
		several.items.get(0).title = "第二篇";
		ServiceMsgActivity screen = Robolectric.buildActivity(ServiceMsgActivity.class, new Intent().putExtra(ServiceMsgActivity.NAME_TYPE, "OA")).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.serviceactivity_lv)).getRefreshableView();
		ThriftCalls.waitUntil(() -> list.getAdapter().getCount() == 2 + 6);
		assertTrue(list.getAdapter().getView(2, null, list) instanceof ViewMsgOneTxt);
		assertTrue(list.getAdapter().getView(4, null, list) instanceof ViewMsgOne);
		assertTrue(list.getAdapter().getView(6, null, list) instanceof ViewMsgMore);
	}

	@Test
	public void allMessagesOfTheTypeAreMarkedRead() throws Exception {
		ListView list = open();
		// The header's mark-all button is reached through the list's root view.
		View markAll = ((View) list.getParent().getParent()).getRootView().findViewById(R.id.header_img_right);
		assertEquals(View.VISIBLE, markAll.getVisibility());
		markAll.performClick();
		assertTrue(HttpSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "全部标志为已读"));
		ThriftCalls.waitUntil(() -> MsgQueue.getInstance().getPushMsgCount("OA") == 0);
		for (HttpState.PushMsg msg : msgs) {
			assertEquals(1, msg.status);
		}
		assertTrue(((ServicePushMsgBean) list.getAdapter().getItem(2)).mbMsgInfo.isRead());
		// Once nothing is unread, the mark-all button is hidden.
		assertEquals(View.GONE, markAll.getVisibility());
	}

	@Test
	public void aMessageTheServerNoLongerHasCountsAsUnreadAgain() throws Exception {
		ListView list = open();
		synchronized (ServerState.class) {
			// The newest message is removed from the server before it is tapped.
			HttpState.pushMsgs.remove(msgs[2]);
		}
		ServicePushMsgBean newest = (ServicePushMsgBean) list.getAdapter().getItem(6);
		list.getAdapter().getView(6, null, list).performClick();
		ThriftCalls.waitUntil(() -> MsgQueue.getInstance().getPushMsgCount("OA") == 3);
		// The row is still marked read locally, but the unread count returns to 3.
		assertTrue(newest.mbMsgInfo.isRead());
		assertEquals(3, MsgQueue.getInstance().getPushMsgCount("OA"));
	}

	@Test
	public void atLoginAServiceAccountShowsOnTheMainScreenWithItsLatestMessageAndUnreadCountWhichEachReadMessageLowers() throws Exception {
		ServerState.User user = ImSupport.user();
		HttpState.sendPushMsg(user.userId, "OA", "通知0", "内容0");
		HttpState.sendPushMsg(user.userId, "OA", "通知1", "内容1");
		// Both messages exist before login, so the main screen's account row is built at login.
		Activity screen = ImSupport.login(user);
		ListView main = (ListView) screen.findViewById(R.id.list_contacts);
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < main.getCount(); i++) {
			rows.add(main.getAdapter().getItem(i));
		}
		// The row shows the account, its latest title and the unread count in parentheses.
		assertTrue(rows.contains("OA: 通知1 (2)"));

		shadowOf(main).performItemClick(rows.indexOf("OA: 通知1 (2)"));
		ServiceMsgActivity messages = Robolectric.buildActivity(ServiceMsgActivity.class, MainScreenTest.opened(screen, ServiceMsgActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.serviceactivity_lv)).getRefreshableView();
		// Two messages: 2 + 4 positions.
		ThriftCalls.waitUntil(() -> list.getAdapter().getCount() == 2 + 4);
		list.getAdapter().getView(4, null, list).performClick();
		// Tapping the newest message lowers the count to (1), and tapping the other one drops the
		// count entirely.
		assertEquals("OA: 通知1 (1)", main.getAdapter().getItem(rows.indexOf("OA: 通知1 (2)")));
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals("OA: 通知1", main.getAdapter().getItem(rows.indexOf("OA: 通知1 (2)")));
	}

	@Test
	public void closingTheScreenCancelsItsDelayedFirstLoad() throws Exception {
		HttpSupport.loggedIn();
		ActivityController<ServiceMsgActivity> controller = Robolectric.buildActivity(ServiceMsgActivity.class).setup();
		// The screen is destroyed before its delayed first load runs, and the load must not run
		// afterwards.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(controller.get().serviceMsgListControl);
	}
}
