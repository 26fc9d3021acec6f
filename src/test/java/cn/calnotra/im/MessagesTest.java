/*
 * Tests for incoming and outgoing chat messages. Another client (ImSupport.Other) sends each kind
 * of message body to the logged-in user, to a group and to a department; the test then waits for
 * the rows to appear through stored() and checks the stored text, the contact list, the
 * notifications and the main screen rows. department() and content() build server data and message
 * bodies, and content() is also used by other test classes. Further tests cover a stranger's name
 * being fetched, messages that arrived while logged out being delivered at login, and the sent or
 * failed marks left by offline file sends.
 */
package cn.calnotra.im;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Base64;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.calnotra.AotImSvc;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImOfflineFileCom;
import cn.calnotra.im.messagebody.AudioTalkMessage;
import cn.calnotra.im.messagebody.ContentMessageBody;
import cn.calnotra.im.messagebody.LinkMessageBody;
import cn.calnotra.im.messagebody.LocalAddressMessage;
import cn.calnotra.im.messagebody.OfflineFileMessage;
import cn.calnotra.im.messagebody.SendGroupFileMessage;
import cn.calnotra.im.messagebody.VideoTalkMessage;

import cn.calnotra.activitys.event.SyncMsgQueryEvent;

import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.ServerState;
import standin.StandInServer;
import standin.ThriftState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * A row counts as found only when its id equals the one asked for; anything else gives null,
	 * so waitUntil conditions built on this keep waiting.
	 */
	private static SimbaChatMessage stored(String id) {
		SimbaChatMessage msg = DaoFactory.getInstance().getChatRecordDao().searchByMsgid(id);
		return msg == null || !id.equals(msg.id) ? null : msg;
	}

	/** A department of an enterprise with the users as members. */
	public static long department(ServerState.User... users) {
		// Ids are taken from the map sizes, so the lock on ServerState.class, the same one
		// ImSupport takes, keeps two callers from getting the same id.
		synchronized (ServerState.class) {
			ThriftState.Enterprise e = new ThriftState.Enterprise();
			// With no enterprises yet this gives enterId 60000, and the department gets depId
			// 600000 with the enterprise as its parent.
			e.enterId = 60000 + ThriftState.enterprises.size();
			e.name = "企业" + e.enterId;
			ThriftState.Department d = new ThriftState.Department();
			d.depId = e.enterId * 10;
			d.enterId = e.enterId;
			d.parentId = e.enterId;
			d.name = "研发部";
			// Every user given becomes a member of the enterprise, placed in this one department.
			for (ServerState.User u : users) {
				ThriftState.Member m = new ThriftState.Member();
				m.userId = u.userId;
				m.simbaId = u.simbaId;
				m.depId = d.depId;
				m.userName = u.nickName;
				e.members.put(u.userId, m);
			}
			ThriftState.enterprises.put(e.enterId, e);
			ThriftState.departments.put(d.depId, d);
			return d.depId;
		}
	}

	/** A content message body with the items given as key, value pairs (text, face, at, img). */
	public static ContentMessageBody.Builder content(String sender, int type, String... items) {
		ContentMessageBody.Builder builder = new ContentMessageBody.Builder();
		builder.setSender(sender);
		builder.setType(type);
		// Items are read two at a time as key then value, so an odd count reads past the end of
		// the array and throws.
		for (int i = 0; i < items.length; i += 2) {
			builder.addItem(items[i], items[i + 1]);
		}
		return builder;
	}

	private static String base64(String text) {
		// NO_WRAP keeps the encoded name on one line; getBytes uses the platform's default
		// charset.
		return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
	}

	@Test
	public void messagesOfEachKindFromAUserAGroupAndADepartmentAreStoredAndNotified() throws Exception {
		// b is listed first, so b is the group's creator.
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "项目群", b, me);
		long depId = department(me, b);
		// The handler serves four bytes at this path, so the audio URL in the message below can be
		// downloaded and its file found on disk.
		StandInServer.handle("/im-test/voice.amr", exchange -> {
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write(new byte[] {1, 2, 3, 4});
			exchange.close();
		});
		Activity main = ImSupport.login(me);
		ImSupport.Other other = new ImSupport.Other(b, 2);
		AotImSvc svc = other.svc;
		// The sender field carries the simbaId as text, not the userId.
		String sender = "" + b.simbaId;

		// Text, face and at items together; the stored text expected below wraps the face code in
		// &<img>…<img>& and appends the mention as " @" plus my simbaId.
		svc.SendT2TMsg(svc.imSvc, me.userId, "m-text", content(sender, 1, "text", "你好", "face", "12", "at", "" + me.simbaId)
				.build("m-text").toString());
		svc.SendT2TMsg(svc.imSvc, me.userId, "m-sign", content(sender, 3, "text", "签到").build("m-sign").toString());
		// The audio URL points at the handler set up above on the local server.
		AudioTalkMessage.Builder audio = new AudioTalkMessage.Builder().setUrl(StandInServer.baseUrl() + "/im-test/voice.amr").setTime(3);
		audio.setSender(sender);
		svc.SendT2TMsg(svc.imSvc, me.userId, "m-audio", audio.build("m-audio").toString());
		VideoTalkMessage.Builder video = new VideoTalkMessage.Builder().setUrl("http://127.0.0.1/v.mp4").setImg("http://127.0.0.1/v.jpg")
				.setTime(9).setFileSize(2048);
		svc.SendT2TMsg(svc.imSvc, me.userId, "m-video", video.build("m-video").toString());
		LocalAddressMessage.Builder place = new LocalAddressMessage.Builder().setTitle("公司").setAddress("科技路1号").setLat(39.9).setLng(116.4);
		svc.SendT2TMsg(svc.imSvc, me.userId, "m-place", place.build("m-place").toString());
		// The link body is built without an id, so mid is set by hand to the id it is sent under.
		LinkMessageBody link = new LinkMessageBody.Builder().setLinktype(2).setTitle("新闻").setMessageUrl("http://127.0.0.1/n").build();
		link.mid = "m-link";
		svc.SendT2TMsg(svc.imSvc, me.userId, "m-link", link.toString());
		OfflineFileMessage.Builder file = new OfflineFileMessage.Builder();
		file.setFile_name(base64("a.txt"));
		file.setFile_size(10);
		file.setDown_url("http://127.0.0.1/a.txt");
		file.setSender(sender);
		svc.SendT2TMsg(svc.imSvc, me.userId, "m-file", file.build("m-file").toString());
		// A type with no items; the stored text is expected to keep the raw JSON, containing
		// "type":11.
		svc.SendT2TMsg(svc.imSvc, me.userId, "m-unknown", content(sender, 11).build("m-unknown").toString());
		// The at item "-1" turns into the mention of all members in the stored text.
		svc.SendTribeMsg(svc.imSvc, group.gid, "m-group", content(sender, 1, "text", "开会", "at", "-1").build("m-group").toString());
		SendGroupFileMessage.Builder groupFile = new SendGroupFileMessage.Builder();
		groupFile.setType(10);
		groupFile.setFileName(base64("b.doc")).setFileSize(20).setDownUrl("http://127.0.0.1/b.doc");
		svc.SendTribeMsg(svc.imSvc, group.gid, "m-groupfile", groupFile.build("m-groupfile").toString());
		svc.SendEntDepMsg(svc.imSvc, depId, 0, "m-depart", content(sender, 1, "text", "通知").build("m-depart").toString());
		// The wait covers the last message sent on each path (user, group, department); settle
		// then lets the thread pool finish notifications and list updates.
		ThriftCalls.waitUntil(() -> stored("m-depart") != null && stored("m-groupfile") != null && stored("m-unknown") != null);
		ImSupport.settle();

		assertEquals("你好&<img>12<img>& @" + me.simbaId, stored("m-text").mContent);
		assertEquals("签到", stored("m-sign").mContent);
		// For audio the stored content is a local file path, which exists only if the download
		// succeeded.
		assertTrue(new File(stored("m-audio").mContent).exists());
		assertEquals(9, DaoFactory.getInstance().getVideoMsgBodyDao().search("m-video").duration);
		// The stored place text is the address followed by the title.
		assertEquals("科技路1号公司", stored("m-place").mContent);
		SimbaChatMessage linked = stored("m-link");
		// init is called so that linkMessageBody is filled before it is read.
		linked.init();
		assertEquals(2, linked.linkMessageBody.getLinktype());
		assertEquals("给您发送了离线文件\"a.txt\"", stored("m-file").mContent);
		assertTrue(stored("m-unknown").mContent.contains("\"type\":11"));
		assertEquals("开会 @全体成员", stored("m-group").mContent);
		assertTrue(stored("m-groupfile").mContent.endsWith("群发了离线文件\"b.doc\""));
		// Contact type 4 is used for the department conversation here, while the beans below use 2
		// for the group and 1 for the user.
		assertEquals(4, stored("m-depart").mContactType);
		assertTrue(ChatContactData.getInstance().getChatContacts().contains(new ChatContactBean(group.gid, 0, 2)));
		assertTrue(ChatContactData.getInstance().getChatContacts().contains(new ChatContactBean(b.userId, 0, 1)));
		NotificationManager notifications = (NotificationManager) SimbaApplication.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
		// At least three rows: the user, the group and the department.
		assertTrue(((ListView) main.findViewById(R.id.list_contacts)).getCount() >= 3);
	}

	@Test
	public void aStrangersMessageBringsTheNameTheServerGives() throws Exception {
		ServerState.User me = ImSupport.user(), stranger = ImSupport.user();
		ImSupport.login(me);
		// The stranger shares no group or department with me, so the nickname checked below has to
		// come from the server.
		AotImSvc svc = new ImSupport.Other(stranger, 2).svc;
		svc.SendT2TMsg(svc.imSvc, me.userId, "m-stranger", content("" + stranger.simbaId, 1, "text", "你好").build("m-stranger").toString());
		ThriftCalls.waitUntil(() -> stored("m-stranger") != null);
		assertEquals(stranger.nickName, UserCacheManager.getInstance().getNickName(stranger.userId));
	}

	@Test
	public void whatCameWhileAwayComesAtLoginAndTheRestIsSynced() throws Exception {
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "离线群", b, me);
		long depId = department(me, b);
		// The subscriber is registered before login so that the sync event raised during login is
		// caught.
		SyncSubscriber subscriber = new SyncSubscriber();
		EventBus.getDefault().register(subscriber);
		// My other client, with login mode 1, sends a message to b and logs out; that message must
		// still appear in my store after this login.
		ImSupport.Other computer = new ImSupport.Other(me, 1);
		computer.svc.SendT2TMsg(computer.svc.imSvc, b.userId, "o-mine", content("" + me.simbaId, 1, "text", "电脑上发的").build("o-mine").toString());
		computer.svc.Logout(computer.svc.imSvc);
		ImSupport.Other other = new ImSupport.Other(b, 2);
		AotImSvc svc = other.svc;
		// o-1 and o-2 go to the same conversation, o-2 later, so only o-2's text may show in the
		// row.
		svc.SendT2TMsg(svc.imSvc, me.userId, "o-1", content("" + b.simbaId, 1, "text", "在吗").build("o-1").toString());
		svc.SendTribeMsg(svc.imSvc, group.gid, "o-group", content("" + b.simbaId, 1, "text", "群里").build("o-group").toString());
		svc.SendEntDepMsg(svc.imSvc, depId, 0, "o-depart", content("" + b.simbaId, 1, "text", "部门").build("o-depart").toString());
		svc.SendT2TMsg(svc.imSvc, me.userId, "o-2", content("" + b.simbaId, 1, "text", "回电").build("o-2").toString());

		Activity main = ImSupport.login(me);
		// Unregistering stops the subscriber from catching events after this test.
		EventBus.getDefault().unregister(subscriber);

		for (String id : new String[] {"o-1", "o-2", "o-group", "o-depart"}) {
			assertNotNull(id, stored(id));
		}
		assertEquals("电脑上发的", stored("o-mine").mContent);
		// The sync query event must name the conversation with b.
		assertEquals(new ChatContactBean(b.userId, 0, 1), subscriber.synced.contact);
		// Each conversation shows its newest message, the newest first.
		ListAdapter rows = ((ListView) main.findViewById(R.id.list_contacts)).getAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// The greedy ".*: " strips everything up to the last ": ", so a row "name: 回电" becomes
			// "回电".
			shown.add(rows.getItem(i).toString().replaceAll(".*: ", ""));
		}
		assertFalse(shown.contains("在吗"));
		// Newest first, the reverse of the send order: o-2, then the department message, then the
		// group message.
		assertTrue(shown.indexOf("回电") >= 0 && shown.indexOf("回电") < shown.indexOf("部门") && shown.indexOf("部门") < shown.indexOf("群里"));
		// The conversation's time must be that of its newest message, o-2.
		assertEquals(stored("o-2").mTime, DaoFactory.getInstance().getChatContactDao().searchContact(b.userId, 0, 1).time);
	}

	public static class SyncSubscriber {
		/**
		 * Written by the bus delivery, read after login returns.
		 */
		SyncMsgQueryEvent synced;

		@Subscribe
		public void onEvent(SyncMsgQueryEvent event) {
			synced = event;
		}
	}

	@Test
	public void sendResultsMarkTheMessagesSentOrFailed() throws Exception {
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "文件群", me, b);
		long depId = department(me, b);
		ImSupport.login(me);
		// Five rows are stored first with status 2 and me as sender; the send results must turn
		// them into 0 (sent) or 1 (failed).
		String[] ids = {"s-user", "s-group", "s-depart", "s-device", "s-nobody"};
		for (String id : ids) {
			SimbaChatMessage msg = new SimbaChatMessage();
			msg.id = id;
			msg.mMsgSendStatus = 2;
			msg.mFromId = me.userId;
			DaoFactory.getInstance().getChatRecordDao().insert(msg);
		}
		cn.calnotra.bean.UserInfoBean nobody = new cn.calnotra.bean.UserInfoBean();
		// This user is put only in the local cache and not on the server, so the send to it is
		// expected to fail.
		nobody.userid = 99999999;
		cn.calnotra.cache.UserCacheManager.getInstance().put(nobody);

		AotImOfflineFileCom.sendOfflineFile("s-user", new ChatContactBean(b.userId, 0, 1), "a.txt", "http://127.0.0.1/a", 1, "", "");
		AotImOfflineFileCom.sendGroupOfflineFile("s-group", new ChatContactBean(group.gid, 0, 2), "b.txt", "http://127.0.0.1/b", 1, "", "");
		AotImOfflineFileCom.sendGroupOfflineFile("s-depart", new ChatContactBean(depId, 0, 4), "c.txt", "http://127.0.0.1/c", 1, "", "");
		// The device conversation uses contact id 0 and type 7.
		AotImOfflineFileCom.sendD2DOfflineFile("s-device", new ChatContactBean(0, 0, 7), "d.txt", "http://127.0.0.1/d", 1, "", "");
		AotImOfflineFileCom.sendOfflineFile("s-nobody", new ChatContactBean(nobody.userid, 0, 1), "e.txt", "http://127.0.0.1/e", 1, "", "");
		ImSupport.settle();

		for (String id : new String[] {"s-user", "s-group", "s-depart", "s-device"}) {
			assertEquals(id, 0, stored(id).mMsgSendStatus);
		}
		assertEquals(1, stored("s-nobody").mMsgSendStatus);
	}
}
