/*
 * Builds scenes around the logged-in main screen with ImSupport and HttpSupport. It then walks
 * from the conversation list, the options menu and the chat screens to the screens they start. No
 * screen is really launched: opened reads the next start that Robolectric recorded, and a test
 * builds the target from that intent when it needs to go further. Messages come from other
 * sessions made with ImSupport.Other and reach the app asynchronously, so each step first waits,
 * with RoamingHistoryTest.waitFor, on the shared ChatContactData list or the chat-record table.
 * Tests that change ServerState's static maps do so under its class lock and put the entries back.
 */
package cn.calnotra.activitys;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.calnotra.AotImSvc;
import cn.calnotra.adapter.NewRoamingMessageAdapter;
import cn.calnotra.activitys.friendgroup.SearchFriendActivity;
import cn.calnotra.activitys.group.CreateDiscussionActivity;
import cn.calnotra.activitys.group.CreateGroupActivity;
import cn.calnotra.activitys.group.DiscussionActivity;
import cn.calnotra.activitys.group.DiscussionListActivity;
import cn.calnotra.activitys.group.SearchGroupActivity;
import cn.calnotra.activitys.notice.BsuiMessageActivity;
import cn.calnotra.activitys.notice.NoticesListActivity;
import cn.calnotra.activitys.offlinefile.MineOfflineFileActivity;
import cn.calnotra.activitys.publicnumber.ServiceMsgActivity;
import cn.calnotra.activitys.teleconference.ConferenceMainActivity;
import cn.calnotra.activitys.teleconference.history.HistoryActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.com.HttpSupport;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.ImSupport;
import cn.calnotra.im.MessagesTest;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.im.messagebody.ContentMessageBody;
import cn.fxtone.activity.R;

import standin.HttpState;
import standin.ServerState;

import static cn.calnotra.activitys.RoamingHistoryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens reached from the main screen: its rows and options menu, the chat screen's menu,
 * image rows and sending, and the forced logout (the cloud files sent from a chat: OfflineFilesTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** The intent of the screen that the screen opened. */
	public static Intent opened(Activity screen, Class<?> type) {
		// getNextStartedActivity removes and returns the oldest recorded start, so each call uses
		// up one intent. If nothing was started, it gives null and getComponent throws.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps the item of the screen's options menu; gives the intent of the screen it opens. */
	public static Intent menu(Activity screen, int item, Class<?> type) {
		// The screen's own onCreateOptionsMenu fills a RoboMenu. The item must be visible, not
		// merely present, before it is selected.
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(item).isVisible());
		screen.onOptionsItemSelected(menu.findItem(item));
		return opened(screen, type);
	}

	/** Taps the main screen's row of the conversation, once it shows. */
	private static void tap(Activity main, ChatContactBean contact) {
		waitFor(() -> ChatContactData.getInstance().getChatContacts().contains(contact));
		ListView list = (ListView) main.findViewById(R.id.list_contacts);
		// The contact's index in ChatContactData is used as its row position in the list.
		int position = ChatContactData.getInstance().getChatContacts().indexOf(contact);
		shadowOf(list).performItemClick(position);
	}

	public static ChatActivity chat(Activity main, ChatContactBean contact) {
		tap(main, contact);
		// The chat is built from the recorded intent, so it receives exactly the extras the main
		// screen put in it.
		return Robolectric.buildActivity(ChatActivity.class, opened(main, ChatActivity.class)).setup().get();
	}

	private static String content(String sender, String key, String type, String value) {
		ContentMessageBody.Builder builder = new ContentMessageBody.Builder();
		builder.setSender(sender);
		// Type 1 is set on every message built here. Only the item kind and value vary between
		// callers, e.g. "text" from text(), "img" for an image address.
		builder.setType(1);
		builder.addItem(type, value);
		return builder.build(key).toString();
	}

	public static String text(String sender, String key, String text) {
		return content(sender, key, "text", text);
	}

	@Test
	public void eachConversationsRowOpensItsChatNamedAfterIt() throws Exception {
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "项目群", b, me), discussion = ImSupport.group(1, "周会", b, me);
		long depId = MessagesTest.department(me, b);
		Activity main = ImSupport.login(me);
		// The department's name comes with the organisation, which login fetches.
		waitFor(() -> DaoFactory.getInstance().getDepartDao().searchDepart(depId) != null);
		// The second session is the user's own, whose message appears under the "my devices"
		// conversation.
		AotImSvc svc = new ImSupport.Other(b, 2).svc, computer = new ImSupport.Other(me, 1).svc;
		String sender = "" + b.simbaId;
		svc.SendT2TMsg(svc.imSvc, me.userId, "r1", text(sender, "r1", "你好"));
		svc.SendTribeMsg(svc.imSvc, group.gid, "r2", text(sender, "r2", "开会"));
		svc.SendTribeMsg(svc.imSvc, discussion.gid, "r3", text(sender, "r3", "午饭"));
		svc.SendEntDepMsg(svc.imSvc, depId, 0, "r4", text(sender, "r4", "通知"));
		computer.SendD2DMsg(computer.imSvc, "r7", text("" + me.simbaId, "r7", "文件"));
		// Each of the five sends above makes its own conversation, and the list may hold more, so
		// the wait is for at least five.
		waitFor(() -> ChatContactData.getInstance().getChatContacts().size() >= 5);
		ImSupport.settle();

		List<ChatContactBean> contacts = ChatContactData.getInstance().getChatContacts();
		String[] names = { b.nickName, "项目群", "周会", "研发部", main.getString(R.string.main_my_devices) };
		String[] texts = { "你好", "开会", "午饭", "通知", "文件" };
		// The types pair with the sends in order: 1 for the one-to-one text, 2 the group, 3 the
		// discussion, 4 the department and 7 the user's other session.
		int[] types = { 1, 2, 3, 4, 7 };
		for (int i = 0; i < types.length; i++) {
			ChatContactBean contact = null;
			for (ChatContactBean c : contacts) {
				// Keeps the last contact of that type, so the later one wins if two share a type.
				// contact stays null only when none matches.
				contact = c.type == types[i] ? c : contact;
			}
			ChatActivity chat = chat(main, contact);
			assertEquals(names[i], ((TextView) chat.findViewById(R.id.header_text_title)).getText().toString());
			assertTrue(shadowOf((ListView) chat.findViewById(R.id.header_list_view)).findIndexOfItemContainingText(texts[i]) >= 0);
		}
		// The department's row is still on the main list after all five chats have been opened.
		assertTrue(shadowOf((ListView) main.findViewById(R.id.list_contacts)).findIndexOfItemContainingText("研发部") >= 0);
	}

	@Test
	public void theNoticesABusinessTypeAndAServiceAccountOpenTheirScreens() throws Exception {
		ServerState.User me = ImSupport.user();
		HttpState.sendPushMsg(me.userId, "OA", "通知0", "内容0");
		Activity main = ImSupport.login(me);
		HttpSupport.busiMessage(me, new JSONObject().put("msgType", "审批").put("title", "请假单").put("busId", "b1").put("sendTime", 1000));
		HttpSupport.busiMessage(me, new JSONObject().put("msgType", ChatContactBean.NOTICE_NAME).put("title", "放假").put("busId", "b2")
				.put("sendTime", 2000));

		// Service-account and business rows are keyed by the hash code of their name, with types 5
		// and 9. For example, the "OA" push gives ChatContactBean("OA".hashCode(), 0, 5).
		tap(main, new ChatContactBean("OA".hashCode(), 0, 5));
		assertEquals("OA", opened(main, ServiceMsgActivity.class).getStringExtra(ServiceMsgActivity.NAME_TYPE));
		tap(main, new ChatContactBean("审批".hashCode(), 0, 9));
		ChatContactBean busi = opened(main, BsuiMessageActivity.class).getParcelableExtra("notice_contact");
		assertEquals("审批", busi.contactName);
		tap(main, ChatContactBean.getNoticeChatContact());
		// The notices row starts its list screen with "refresh" set to true.
		assertTrue(opened(main, NoticesListActivity.class).getBooleanExtra("refresh", false));
	}

	@Test
	public void theMainScreenShowsWhatWasReadAndLosesTheNoticesWithTheLastOne() throws Exception {
		ServerState.User me = ImSupport.user();
		Activity main = ImSupport.login(me);
		HttpSupport.busiMessage(me, new JSONObject().put("msgType", "报销审批").put("title", "餐费报销").put("busId", "b1").put("sendTime", 1000));
		HttpSupport.busiMessage(me, new JSONObject().put("msgType", ChatContactBean.NOTICE_NAME).put("title", "放假").put("busId", "b2")
				.put("sendTime", 2000));
		ListView rows = (ListView) main.findViewById(R.id.list_contacts);
		// The row text joins the business type, the title and the unread count, e.g. "报销审批: 餐费报销
		// (1)" for one unread item.
		assertTrue(shadowOf(rows).findIndexOfItemContainingText("报销审批: 餐费报销 (1)") >= 0);

		tap(main, new ChatContactBean("报销审批".hashCode(), 0, 9));
		// The business screen is taken through pause and stop before the main row is checked
		// again, and by then the unread count has left the row.
		Robolectric.buildActivity(BsuiMessageActivity.class, opened(main, BsuiMessageActivity.class)).setup().pause().stop();
		assertTrue(shadowOf(rows).findIndexOfItemContainingText("报销审批: 餐费报销 (1)") < 0);
		tap(main, ChatContactBean.getNoticeChatContact());
		NoticesListActivity notices = Robolectric.buildActivity(NoticesListActivity.class, opened(main, NoticesListActivity.class)).setup().get();
		HttpSupport.row((RecyclerView) notices.findViewById(R.id.rv_temp), 0).performLongClick();
		// Deleting the only notice from the long-press dialog removes the notices conversation and
		// its row from the main screen.
		assertTrue(HttpSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
		assertFalse(ChatContactData.getInstance().getChatContacts().contains(ChatContactBean.getNoticeChatContact()));
		assertTrue(shadowOf(rows).findIndexOfItemContainingText("放假") < 0);
	}

	@Test
	public void aBusinessTypesDetailsPinItsConversation() throws Exception {
		ServerState.User me = ImSupport.user();
		Activity main = ImSupport.login(me);
		HttpSupport.busiMessage(me, new JSONObject().put("msgType", "资产领用").put("title", "笔记本").put("busId", "b1").put("sendTime", 1000));
		tap(main, new ChatContactBean("资产领用".hashCode(), 0, 9));
		BsuiMessageActivity busi = Robolectric.buildActivity(BsuiMessageActivity.class, opened(main, BsuiMessageActivity.class)).setup().get();
		View details = busi.findViewById(R.id.header_img_right);
		assertEquals(View.VISIBLE, details.getVisibility());
		details.performClick();
		FileAssistantActivity screen = Robolectric.buildActivity(FileAssistantActivity.class, opened(busi, FileAssistantActivity.class)).setup().get();
		assertNull(((ImageView) screen.findViewById(R.id.pic)).getDrawable()); // not the file assistant's picture
		screen.findViewById(R.id.fileass_checkbox_msgprompt).performClick();
		// Pinning gives the conversation a positive setTop and puts it at the head of the shared
		// list.
		assertTrue(ChatContactData.getInstance().getChatContacts().get(0).setTop > 0);
	}

	@Test
	public void theMenuOpensTheScreensThatNothingElseOpens() throws Exception {
		Activity main = ImSupport.login(ImSupport.user());
		// The two arrays pair up by index, and each menu item's screen must come through setup
		// without finishing itself.
		int[] items = { R.id.menu_friends, R.id.menu_discussions, R.id.menu_create_group, R.id.menu_search_group, R.id.menu_search_friend,
				R.id.menu_offline_files, R.id.menu_conference, R.id.menu_conference_history };
		Class<?>[] screens = { FriendActivity.class, DiscussionListActivity.class, CreateGroupActivity.class, SearchGroupActivity.class,
				SearchFriendActivity.class, MineOfflineFileActivity.class, ConferenceMainActivity.class, HistoryActivity.class };
		for (int i = 0; i < items.length; i++) {
			Intent intent = menu(main, items[i], screens[i]);
			assertFalse(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get().isFinishing());
		}
	}

	@Test
	public void aDiscussionsChatOpensItsSettingsHistoryConferenceAndImagesAndClosesWhenIQuit() throws Exception {
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		ServerState.ImGroup discussion = ImSupport.group(1, "周会", b, me);
		Activity main = ImSupport.login(me);
		AotImSvc svc = new ImSupport.Other(b, 2).svc;
		String image = "http://127.0.0.1/a.jpg";
		// The image's address only has to appear in the row text, which is how
		// findIndexOfItemContainingText finds the image message to tap.
		svc.SendTribeMsg(svc.imSvc, discussion.gid, "i1", content("" + b.simbaId, "i1", "img", image));
		ChatContactBean contact = new ChatContactBean(discussion.gid, 0, 3);
		// Waits until the message is stored before opening the chat, so the chat loads it with its
		// history.
		waitFor(() -> DaoFactory.getInstance().getChatRecordDao().searchByMsgid("i1") != null);
		ChatActivity chat = chat(main, contact);

		ListView msgs = (ListView) chat.findViewById(R.id.header_list_view);
		shadowOf(msgs).performItemClick(shadowOf(msgs).findIndexOfItemContainingText(image));
		Intent images = opened(chat, ImageViewPagerActivity.class);
		// Tapping the image opens the pager with that image's address first in "imgUrlS".
		assertEquals(image, images.getStringArrayExtra("imgUrlS")[0]);
		assertEquals(discussion.gid, menu(chat, R.id.menu_discussion_settings, DiscussionActivity.class).getLongExtra(DiscussionActivity.GROUPID, 0));
		assertEquals(discussion.gid, menu(chat, R.id.menu_roaming, NewRoamingMsgActivity.class).getLongExtra("gid", 0));
		// The conference screen gets a one-element "simbas" array for this discussion of two
		// users.
		assertEquals(1, menu(chat, R.id.menu_conference, ConferenceMainActivity.class).getLongArrayExtra("simbas").length);
		// Quitting goes through the feature call, not the UI, so the open chat has to notice on
		// its own and finish itself.
		AotImFeatureCom.quitDiscussion(discussion.gid);
		waitFor(chat::isFinishing);
		ImSupport.settle();
		assertTrue(chat.isFinishing());
	}

	@Test
	public void aChatSendsWhatIsWrittenAndItAndTheMainScreenSayWhenTheSendFailed() throws Exception {
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "项目群", b, me);
		Activity main = ImSupport.login(me);
		AotImSvc svc = new ImSupport.Other(b, 2).svc;
		svc.SendTribeMsg(svc.imSvc, group.gid, "g1", text("" + b.simbaId, "g1", "开会"));
		ChatActivity chat = chat(main, new ChatContactBean(group.gid, 0, 2));
		ListView rows = (ListView) chat.findViewById(R.id.header_list_view);
		EditText text = (EditText) chat.findViewById(R.id.chat_edit_text);

		text.setText("收到");
		chat.findViewById(R.id.chat_btn_send).performClick();
		// Index 1 is the new row, after the group message received before the chat opened. Rows
		// here compare equal to their plain text.
		waitFor(() -> rows.getCount() == 2 && "收到".equals(rows.getAdapter().getItem(1)));
		assertEquals("收到", rows.getAdapter().getItem(1));
		assertTrue(ServerState.imMessages.get(ServerState.imMessages.size() - 1).body.contains("收到"));
		// ServerState is also used off the test thread, so its maps are changed under the class
		// lock. Removing the group makes the next send fail.
		synchronized (ServerState.class) {
			ServerState.imGroups.remove(group.gid);
		}
		text.setText("在吗");
		chat.findViewById(R.id.chat_btn_send).performClick();
		// A failed send shows as the text followed by chat_send_failed. The main screen's row puts
		// the group name and ": " in front of that.
		String failed = "在吗" + chat.getString(R.string.chat_send_failed);
		waitFor(() -> rows.getCount() == 3 && failed.equals(rows.getAdapter().getItem(2)));
		assertEquals(failed, rows.getAdapter().getItem(2));
		assertEquals("项目群: " + failed, ((ListView) main.findViewById(R.id.list_contacts)).getAdapter().getItem(0));
		synchronized (ServerState.class) {
			// The group goes back in so that ServerState is as it was before this test.
			ServerState.imGroups.put(group.gid, group);
		}
	}

	/** Sends the text from the chat; gives how the chat's history, opened from its menu, shows it. */
	private static String sentAndShownInTheHistory(ChatActivity chat, String text) {
		ListView rows = (ListView) chat.findViewById(R.id.header_list_view);
		// The count is taken before sending, so the wait can check that the row at that index is
		// the new text.
		int before = rows.getCount();
		((EditText) chat.findViewById(R.id.chat_edit_text)).setText(text);
		chat.findViewById(R.id.chat_btn_send).performClick();
		waitFor(() -> rows.getCount() == before + 1 && text.equals(rows.getAdapter().getItem(before)));
		NewRoamingMsgActivity history = RoamingHistoryTest.open(chat, menu(chat, R.id.menu_roaming, NewRoamingMsgActivity.class));
		NewRoamingMessageAdapter sent = RoamingHistoryTest.adapter(history);
		// Renders the last row straight from the adapter, because the message just sent is the
		// newest and so comes last.
		View row = sent.getView(sent.getCount() - 1, null, RoamingHistoryTest.list(history, R.id.roamingmessage_list));
		return ((TextView) row.findViewById(R.id.chatmessage_text_toContenttext)).getText().toString().trim();
	}

	@Test
	public void aMentionThatEndsWhatIsSentShowsInTheHistoryByTheUsersName() throws Exception {
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "项目群", b, me);
		Activity main = ImSupport.login(me);
		AotImSvc svc = new ImSupport.Other(b, 2).svc;
		svc.SendT2TMsg(svc.imSvc, me.userId, "r1", text("" + b.simbaId, "r1", "你好"));
		svc.SendTribeMsg(svc.imSvc, group.gid, "g1", text("" + b.simbaId, "g1", "开会"));
		waitFor(() -> DaoFactory.getInstance().getChatRecordDao().searchByMsgid("r1") != null
				&& DaoFactory.getInstance().getChatRecordDao().searchByMsgid("g1") != null);
		ImSupport.settle();

		String shown = sentAndShownInTheHistory(chat(main, new ChatContactBean(b.userId, 0, 1)), "好的 @" + b.simbaId);
		// The mention is written as "@" followed by b's simbaId, and the history shows it as b's
		// nickName at the end of the text.
		assertTrue(shown, shown.startsWith("好的") && shown.endsWith(b.nickName));
		shown = sentAndShownInTheHistory(chat(main, new ChatContactBean(group.gid, 0, 2)), "收到 @" + b.simbaId);
		assertTrue(shown, shown.startsWith("收到") && shown.endsWith(b.nickName));
		String body = ServerState.imMessages.get(ServerState.imMessages.size() - 1).body;
		// The body ends with the mention item, an "at" pair holding the simbaId, followed by the
		// close of the item list and of the object.
		assertTrue(body, body.endsWith("[\"at\",\"" + b.simbaId + "\"]]}"));
	}

	@Test
	public void aLoginOnAnotherPhoneSendsThisOneBackToTheLoginScreenSayingWhy() throws Exception {
		ServerState.User me = ImSupport.user();
		Activity main = ImSupport.login(me);
		// Just creating another session for the same user is enough to push this one out, with no
		// further call.
		new ImSupport.Other(me, 2);
		waitFor(main::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(main.getString(R.string.force_out), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDiscussionListHasOneWorkingHeader() throws Exception {
		Activity main = ImSupport.login(ImSupport.user());
		DiscussionListActivity list = Robolectric.buildActivity(DiscussionListActivity.class, menu(main, R.id.menu_discussions,
				DiscussionListActivity.class)).setup().get();
		assertEquals("讨论组", ((TextView) list.findViewById(R.id.header_text_title)).getText().toString());
		// The right-hand header button starts the create-discussion screen. opened fails if any
		// other screen was started first.
		list.findViewById(R.id.header_layout_right2).performClick();
		opened(list, CreateDiscussionActivity.class);
		list.findViewById(R.id.header_layout_left).performClick();
		assertTrue(list.isFinishing());
	}
}
