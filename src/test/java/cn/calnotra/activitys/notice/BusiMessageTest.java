/*
 * Drives the screen that lists business messages of type "审批" through Robolectric. `open` pushes
 * each message for the user and reads the first stored message of that type back from the dao to
 * get its conversation contact. It then starts `BsuiMessageActivity` with that contact as the
 * "notice_contact" extra, and `msg` builds each message body. The tests filter the list by
 * company, open a row, delete a row with a long press and start a light app. They check the
 * results in the dao singletons and the default EventBus, both of which every test shares.
 */
package cn.calnotra.activitys.notice;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import cn.calnotra.activitys.WebViewActivity;
import cn.calnotra.activitys.plusapp.download.SimbaPlusDownLoadActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.com.HttpSupport;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerState;
import standin.ThriftState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusiMessageTest {

	private static BsuiMessageActivity open(ServerState.User user, JSONObject... msgs) throws Exception {
		for (JSONObject msg : msgs) {
			// `put` changes and returns the same object, so every message gets the type that the
			// dao search below looks for.
			HttpSupport.busiMessage(user, msg.put("msgType", "审批"));
		}
		// With no messages the search result is empty and `get(0)` fails, so callers always pass
		// at least one message.
		ChatContactBean contact = new PushMessageBean(DaoFactory.getInstance().getBusiMessageDao().search("审批").get(0)).getContact();
		// The cast picks the Parcelable overload of `putExtra`, and `setup()` runs the activity
		// through create, start and resume.
		return Robolectric.buildActivity(BsuiMessageActivity.class, new Intent().putExtra("notice_contact", (Parcelable) contact)).setup().get();
	}

	private static JSONObject msg(String busId, long enterId, String enterName) throws Exception {
		// Each message's detail URL ends in its busId, so the URL a row opens shows which message
		// that row holds.
		return new JSONObject().put("busId", busId).put("title", "单据" + busId).put("enterId", enterId).put("enterName", enterName)
				.put("detailUrl", "http://127.0.0.1/detail/" + busId).put("sendTime", System.currentTimeMillis());
	}

	@Test
	public void messagesOfATypeAreListedPerCompanyOpenedAndDeleted() throws Exception {
		ServerState.User user = HttpSupport.loggedIn();
		BsuiMessageActivity screen = open(user, msg("b1", 61, "甲公司"), msg("b2", 62, "乙公司"), msg("b3", 61, "甲公司"));
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.notice_rv_temp);
		// Before any filter is chosen, the list shows all three messages.
		assertEquals(3, list.getAdapter().getItemCount());

		screen.findViewById(R.id.header_layout_title).performClick();
		ListView companies = (ListView) screen.findViewById(R.id.fragment_app_lv_company);
		// The two distinct companies give three entries. Entry 2 is the one whose filter leaves
		// only b2, as the opened URL below proves.
		assertEquals(3, companies.getAdapter().getCount());
		companies.getAdapter().getView(2, null, companies).performClick();
		assertEquals(1, list.getAdapter().getItemCount());

		HttpSupport.row(list, 0).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
		// Opening a row appends the IM token to the detail URL as "?token=".
		assertEquals("http://127.0.0.1/detail/b2?token=" + AotImCom.getInstance().getToken(), opened.getStringExtra(WebViewActivity.URL));

		HttpSupport.row(list, 0).performLongClick();
		assertTrue(HttpSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除"));
		assertEquals(2, DaoFactory.getInstance().getBusiMessageDao().search("审批").size());
		// After the delete the list holds both remaining messages rather than the one company's
		// emptied filter.
		assertEquals(2, list.getAdapter().getItemCount());
	}

	@Test
	public void deletingACompanysLastMessageKeepsTheConversationWhileOtherCompaniesMessagesRemain() throws Exception {
		ServerState.User user = HttpSupport.loggedIn();
		// Three companies, so the filtered company's only message is its last one.
		BsuiMessageActivity screen = open(user, msg("b1", 61, "甲公司"), msg("b2", 62, "乙公司"), msg("b3", 63, "丙公司"));
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.notice_rv_temp);
		screen.findViewById(R.id.header_layout_title).performClick();
		ListView companies = (ListView) screen.findViewById(R.id.fragment_app_lv_company);
		companies.getAdapter().getView(2, null, companies).performClick();
		assertEquals(1, list.getAdapter().getItemCount());

		// The subscriber counts NoNoticesEvent posts made during the delete alone, because it is
		// unregistered right after the confirm.
		NoticesTest.NoNotices subscriber = new NoticesTest.NoNotices();
		EventBus.getDefault().register(subscriber);
		HttpSupport.row(list, 0).performLongClick();
		assertTrue(HttpSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除"));
		EventBus.getDefault().unregister(subscriber);
		// No event is posted, since the other companies' messages remain under the same type.
		assertEquals(0, subscriber.events.size());
		assertEquals(2, DaoFactory.getInstance().getBusiMessageDao().search("审批").size());
		ChatContactBean contact = screen.getIntent().getParcelableExtra("notice_contact");
		// The conversation's contact record is looked up by the same three keys the screen was
		// opened with and must still exist.
		assertNotNull(DaoFactory.getInstance().getChatContactDao().searchContact(contact.sessionId, contact.ccuserid, contact.type));
	}

	@Test
	public void aMessageOfALightAppOpensTheAppAtItsConfiguredAddress() throws Exception {
		ServerState.User user = HttpSupport.loggedIn();
		// Server maps are changed only while holding the ServerState class lock, as the other
		// tests do.
		synchronized (ServerState.class) {
			// The light app's key maps to the address that the download screen must receive as
			// "urlType".
			ThriftState.configUrls.put("leave_app", "http://127.0.0.1/apps/leave");
		}
		JSONObject h5 = new JSONObject().put("key", "leave_app").put("h5appId", "app7").put("param", "form=3");
		// h5Param carries the app description as a JSON string nested inside the message JSON.
		BsuiMessageActivity screen = open(user, msg("b9", 61, "甲公司").put("h5Param", h5.toString()));
		HttpSupport.row((RecyclerView) screen.findViewById(R.id.notice_rv_temp), 0).performClick();
		// The download screen is started only after asynchronous work, so the test polls for it
		// before taking it.
		ThriftCalls.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(SimbaPlusDownLoadActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://127.0.0.1/apps/leave", opened.getStringExtra("urlType"));
		assertEquals("app7", opened.getStringExtra("appId"));
		// The app's own param "form=3" arrives with "&groupId=0" appended.
		assertEquals("form=3&groupId=0", opened.getStringExtra("param"));
	}

	@Test
	public void withoutItsConversationTheScreenCloses() throws Exception {
		HttpSupport.loggedIn();
		// Without the "notice_contact" extra the activity finishes during create.
		assertTrue(Robolectric.buildActivity(BsuiMessageActivity.class).create().get().isFinishing());
	}
}
