/*
 * Tests for pinning conversations. The first test works on the user database alone and checks that
 * at most five conversations can be pinned, with a toast and no change for the sixth, and that
 * unpinning one frees a slot. The second logs in, has two other clients send messages, and follows
 * the main screen's row order through pinning, new messages and unpinning. send() waits for each
 * message to be stored and settled, and row() finds a conversation's row by its last text.
 */
package cn.calnotra.manager;

import android.app.Activity;
import android.widget.ListView;

import cn.calnotra.AotImSvc;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.UserDatabase;
import cn.calnotra.im.ImSupport;
import cn.calnotra.im.MessagesTest;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactSetTopManagerTest {

	@Test
	public void pinsUpToFiveConversationsAndRefusesTheSixth() {
		// The user database is opened directly, with no login, for the DAO calls made by the
		// manager.
		UserDatabase.open();
		for (int i = 1; i <= 5; i++) {
			assertTrue(ContactSetTopManager.toggleSetTopStatusBy(SimbaApplication.mContext, new ChatContactBean(i, 0, 1), true));
		}
		ChatContactBean sixth = new ChatContactBean(6, 0, 1);

		// The sixth pin is refused: the toast is shown, the bean's setTop stays 0 and the stored
		// count stays 5.
		assertFalse(ContactSetTopManager.toggleSetTopStatusBy(SimbaApplication.mContext, sixth, true));
		assertEquals("置顶聊天不能超过5个", ShadowToast.getTextOfLatestToast());
		assertEquals(0, sixth.setTop);
		assertEquals(5, DaoFactory.getInstance().getChatContactDao().getSetTopCount());

		// Unpinning one frees a slot, so the sixth can then be pinned.
		assertTrue(ContactSetTopManager.toggleSetTopStatusBy(SimbaApplication.mContext, new ChatContactBean(1, 0, 1), false));
		assertTrue(ContactSetTopManager.toggleSetTopStatusBy(SimbaApplication.mContext, sixth, true));
	}

	private static void send(AotImSvc svc, ServerState.User from, ServerState.User to, String id, String text) {
		svc.SendT2TMsg(svc.imSvc, to.userId, id, MessagesTest.content("" + from.simbaId, 1, "text", text).build(id).toString());
		// Waits for a stored row with exactly this id, then settles so the main screen has been
		// updated.
		ThriftCalls.waitUntil(() -> id.equals(DaoFactory.getInstance().getChatRecordDao().searchByMsgid(id).id));
		ImSupport.settle();
	}

	/** The main screen's rows, ending with each conversation's last text. */
	private static int row(Activity main, String text) {
		ListView list = (ListView) main.findViewById(R.id.list_contacts);
		for (int i = 0; i < list.getCount(); i++) {
			// Rows end with ": " and the last text; -1 means no row matched.
			if (list.getAdapter().getItem(i).toString().endsWith(": " + text)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aPinnedConversationGoesFirstAtOnceAndStaysSoAsMessagesCome() throws Exception {
		ServerState.User me = ImSupport.user(), b = ImSupport.user(), c = ImSupport.user();
		Activity main = ImSupport.login(me);
		AotImSvc fromB = new ImSupport.Other(b, 2).svc, fromC = new ImSupport.Other(c, 2).svc;
		send(fromB, b, me, "t-1", "早");
		send(fromC, c, me, "t-2", "午");
		// Without pins the newer conversation, with c, sits above the one with b.
		assertTrue(row(main, "午") < row(main, "早"));

		ChatContactBean withB = DaoFactory.getInstance().getChatContactDao().searchContact(b.userId, 0, 1);
		assertTrue(ContactSetTopManager.toggleSetTopStatusBy(main, withB, true));
		// Pinning alone, with no new message, must move the conversation with b to the top.
		ThriftCalls.waitUntil(() -> row(main, "早") == 0);
		assertEquals(0, row(main, "早"));

		send(fromB, b, me, "t-3", "晚");
		send(fromC, c, me, "t-4", "夜");
		// Even after c's newer message the pinned conversation stays first, and only one
		// conversation is pinned.
		assertEquals(0, row(main, "晚"));
		assertEquals(1, DaoFactory.getInstance().getChatContactDao().getSetTopCount());

		// The bean is read again so it carries the stored state before it is unpinned.
		withB = DaoFactory.getInstance().getChatContactDao().searchContact(b.userId, 0, 1);
		assertTrue(ContactSetTopManager.toggleSetTopStatusBy(main, withB, false));
		// Once unpinned, the order is newest first again, so c's row goes above b's.
		ThriftCalls.waitUntil(() -> row(main, "夜") < row(main, "晚"));
		assertTrue(row(main, "夜") < row(main, "晚"));
	}
}
