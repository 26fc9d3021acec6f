/*
 * Supplies message builders, a wait loop and accessors for the roaming-history screen, which
 * MainScreenTest also uses, and runs one test of that screen. sendOneOfEachKind sends six media
 * messages from one session to a user, then a text reply back the other way. waitFor pumps the
 * main looper while background work finishes. The test sends twenty numbered texts and the mixed
 * batch, then opens the user's history. The first page holds the newest seven rows, a
 * pull-to-refresh loads the older twenty, and a search for "消息1" finds eleven texts, the first of
 * which reopens the history around itself. The group's history, opened last, holds its one
 * message.
 */
package cn.calnotra.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.calnotra.AotImSvc;
import cn.calnotra.adapter.NewRoamingMessageAdapter;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.im.ImSupport;
import cn.calnotra.im.messagebody.AudioTalkMessage;
import cn.calnotra.im.messagebody.ContentMessageBody;
import cn.calnotra.im.messagebody.LinkMessageBody;
import cn.calnotra.im.messagebody.LocalAddressMessage;
import cn.calnotra.im.messagebody.MessageBody;
import cn.calnotra.im.messagebody.OfflineFileMessage;
import cn.calnotra.im.messagebody.VideoTalkMessage;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromAudioTalkMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromImageMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromLinkMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromLocalMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromOfflineFileMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingFromVideoMsgView;
import cn.calnotra.view.chatmsg.roamingMsg.RoamingToTextMsgView;
import cn.fxtone.activity.R;
import standin.FileStandIn;
import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a conversation's history as the other side sends it, and the roaming screen as
 * the program opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoamingHistoryTest {

	static String text(ServerState.User from, String mid, String text) {
		ContentMessageBody.Builder builder = new ContentMessageBody.Builder();
		// Unlike MainScreenTest.text, no type is set, and the item key comes from
		// MessageBody.TEXT_KEY.
		builder.setSender("" + from.simbaId).addItem(MessageBody.TEXT_KEY, text);
		return builder.build(mid).toString();
	}

	/** One message of each kind but text from the user, and the other side's text after them. */
	static void sendOneOfEachKind(AotImSvc from, ServerState.User sender, AotImSvc to, ServerState.User receiver) throws Exception {
		String s = "" + sender.simbaId;
		long id = receiver.userId;
		ContentMessageBody.Builder image = new ContentMessageBody.Builder();
		image.setSender(s).addImgItem(FileStandIn.store("photo.png", Files.readAllBytes(Paths.get("src/main/res/drawable/face_male.png"))));
		// The same string serves as the mid passed to build and the key passed to SendT2TMsg, e.g.
		// "k-img" for both.
		from.SendT2TMsg(from.imSvc, id, "k-img", image.build("k-img").toString());
		LocalAddressMessage.Builder place = new LocalAddressMessage.Builder().setTitle("公司").setAddress("科技路1号").setLat(39.9).setLng(116.4);
		place.setSender(s);
		from.SendT2TMsg(from.imSvc, id, "k-place", place.build("k-place").toString());
		AudioTalkMessage.Builder audio = new AudioTalkMessage.Builder().setUrl(FileStandIn.store("voice.amr", new byte[] { 2, 3 })).setTime(3);
		audio.setSender(s);
		from.SendT2TMsg(from.imSvc, id, "k-voice", audio.build("k-voice").toString());
		from.SendT2TMsg(from.imSvc, id, "k-video", new VideoTalkMessage.Builder().setUrl(FileStandIn.store("clip.mp4", new byte[] { 4, 5, 6 }))
				.setImg(FileStandIn.store("clip.png", new byte[] { 7 })).setTime(65).setFileSize(3).setSender(s).build("k-video").toString());
		OfflineFileMessage.Builder file = new OfflineFileMessage.Builder();
		// The file name is sent Base64-encoded without line breaks, while the stored file keeps
		// its plain name.
		file.setFile_name(Base64.encodeToString("plan.doc".getBytes(), Base64.NO_WRAP));
		file.setFile_size(8);
		file.setDown_url(FileStandIn.store("plan.doc", "the plan".getBytes()));
		file.setSender(s);
		from.SendT2TMsg(from.imSvc, id, "k-file", file.build("k-file").toString());
		LinkMessageBody.Builder linkBuilder = new LinkMessageBody.Builder().setLinktype(2).setTitle("新闻").setText("今天的新闻").setMessageUrl("http://127.0.0.1/news");
		linkBuilder.setSender(s);
		// build here takes no mid, so the mid is set on the field before toString serialises the
		// message.
		LinkMessageBody link = linkBuilder.build();
		link.mid = "k-link";
		from.SendT2TMsg(from.imSvc, id, "k-link", link.toString());
		// The reply goes from the receiver's session to the sender, so in the receiver's history
		// it is the one outgoing row and the newest.
		to.SendT2TMsg(to.imSvc, sender.userId, "k-reply", text(receiver, "k-reply", "收到"));
	}

	/** Opens the screen as the program does and waits for its first page. */
	static NewRoamingMsgActivity open(Activity from, Intent intent) {
		NewRoamingMsgActivity screen = Robolectric.buildActivity(NewRoamingMsgActivity.class, intent).setup().get();
		// The first page loads after setup, so the wait is on the adapter's count rather than on
		// the view.
		waitFor(() -> adapter(screen).getCount() > 0);
		return screen;
	}

	static NewRoamingMessageAdapter adapter(NewRoamingMsgActivity screen) {
		// The pull-to-refresh list wraps the app's adapter in a HeaderViewListAdapter for its
		// header rows, so the wrapped adapter is taken out.
		return (NewRoamingMessageAdapter) ((HeaderViewListAdapter) list(screen, R.id.roamingmessage_list).getAdapter()).getWrappedAdapter();
	}

	static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/**
	 * Makes up to 1000 rounds of advancing the main looper's clock by 10 ms and sleeping 10 ms,
	 * about ten seconds at most. It returns silently on timeout, and the final idle runs any tasks
	 * posted by whatever made the condition true.
	 */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagesThroughAUsersAndAGroupsHistoryNewestLastAndJumpsToAFoundMessage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "项目群", b, me);
		ImSupport.Other other = new ImSupport.Other(b, 2), mine = new ImSupport.Other(me, 1);
		// Everything is sent before login, so the full history is on the server when the screen
		// asks for it.
		for (int i = 0; i < 20; i++) {
			other.svc.SendT2TMsg(other.svc.imSvc, me.userId, "t" + i, text(b, "t" + i, "消息" + i));
		}
		sendOneOfEachKind(other.svc, b, mine.svc, me);
		other.svc.SendTribeMsg(other.svc.imSvc, group.gid, "g1", text(b, "g1", "开会了"));
		Activity main = ImSupport.login(me);

		NewRoamingMsgActivity.toUserRoamingMessageActivity(main, b.simbaId, b.userId);
		NewRoamingMsgActivity screen = open(main, shadowOf(main).getNextStartedActivity());
		NewRoamingMessageAdapter rows = adapter(screen);
		ListView list = list(screen, R.id.roamingmessage_list);
		Class<?>[] kinds = { RoamingFromImageMsgView.class, RoamingFromLocalMsgView.class, RoamingFromAudioTalkMsgView.class,
				RoamingFromVideoMsgView.class, RoamingFromOfflineFileMsgView.class, RoamingFromLinkMsgView.class, RoamingToTextMsgView.class };
		int[] tags = { R.id.from_msg_image, R.id.from_msg_local, R.id.from_msg_audiotalk, R.id.from_msg_video, R.id.from_msg_offlinefile,
				R.id.from_msg_link, R.id.to_msg_text };
		// The first page holds seven rows, oldest first: the six media messages, then the reply.
		assertEquals(kinds.length, rows.getCount());
		for (int i = 0; i < kinds.length; i++) {
			assertTrue(kinds[i].isInstance(rows.getView(i, null, list).getTag(tags[i])));
		}
		assertEquals("收到", rows.getItem(rows.getCount() - 1).mContent);

		((PullToRefreshListView) screen.findViewById(R.id.roamingmessage_list)).setRefreshing();
		waitFor(() -> rows.getCount() > kinds.length);
		// Refreshing adds the twenty older texts above: 20 + 7 = 27, with "消息0" at the top.
		assertEquals(27, rows.getCount());
		assertEquals("消息0", rows.getItem(0).mContent);

		screen.findViewById(R.id.header_btn_right).performClick();
		((EditText) screen.findViewById(R.id.search_text)).setText("消息1");
		screen.findViewById(R.id.search_view_handclick).performClick();
		ListView found = list(screen, R.id.search_listview);
		waitFor(() -> found.getAdapter().getCount() > 2);
		// "消息1" matches 消息1 and 消息10 to 消息19, eleven texts. The wrapped count leaves out header
		// rows, and the first result sits at position 1 because position 0 is a header.
		assertEquals(11, ((HeaderViewListAdapter) found.getAdapter()).getWrappedAdapter().getCount());
		RoamingMessageBean first = (RoamingMessageBean) found.getAdapter().getItem(1);
		assertEquals("消息19", first.mContent);
		// Tapping the result reloads the main list as a page of twenty that ends with that
		// message, at index 19.
		found.performItemClick(found.getChildAt(1), 1, 1);
		waitFor(() -> rows.getCount() > 0);
		assertEquals(20, rows.getCount());
		assertEquals(19, rows.getIndexByMessageid(first.messageId));

		NewRoamingMsgActivity.toGroupRoamingMessageActivity(main, group.gid);
		NewRoamingMessageAdapter groupRows = adapter(open(main, shadowOf(main).getNextStartedActivity()));
		// The group history holds only the group's one message.
		assertEquals(1, groupRows.getCount());
		assertEquals("开会了", groupRows.getItem(0).mContent);
	}
}
