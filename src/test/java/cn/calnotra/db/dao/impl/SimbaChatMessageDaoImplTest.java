/*
 * Checks the chat record DAO and the conversation list against the database of a new user logged
 * in before each test. Messages are built by message(), where the peer id is both session and
 * sender, so each test's messages form one conversation with that peer.
 */
package cn.calnotra.db.dao.impl;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.UserDatabase;
import cn.calnotra.db.dao.ChatContactDao;
import cn.calnotra.db.dao.SimbaChatMessageDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SimbaChatMessageDaoImplTest {

	private final SimbaChatMessageDao messages = DaoFactory.getInstance().getChatRecordDao();

	@Before
	public void login() {
		UserDatabase.open();
	}

	private static SimbaChatMessage message(String id, long peer, long time, String content) {
		SimbaChatMessage msg = new SimbaChatMessage();
		msg.id = id;
		msg.mSessionid = peer;
		msg.mFromId = peer;
		msg.mContactType = 1;
		msg.mMsgType = 1;
		msg.mTime = time;
		msg.mContent = content;
		return msg;
	}

	@Test
	public void storesMessagesOnceThenPagesCountsMarksReadAndDeletesThem() {
		// Message a comes twice, and with three rows counted below, the second a is not added as a
		// fourth.
		messages.inserts(Arrays.asList(message("a", 7, 1500000000001L, "one"), message("b", 7, 1500000000002L, "two"),
				message("c", 7, 1500000000003L, "three"), message("a", 7, 1500000000009L, "again")));

		assertEquals(3, messages.searchCount(7, 0, 1));
		// An id on the found bean means a row matched content two at its time.
		assertNotNull(messages.search(7, 0, 1, "two", 1500000000002L).id);
		// The expected page is two then three, so it starts after the oldest message and runs
		// oldest first.
		List<SimbaChatMessage> page = messages.search(7, 0, 1, 1, 2);
		assertEquals("two", page.get(0).mContent);
		assertEquals("three", page.get(1).mContent);
		assertEquals(3, messages.searchByShow(0).size());

		// Marks the peer's messages shown, which empties the search for show flag 0.
		messages.updateMsgIsShow(7, 0, 1);
		assertEquals(0, messages.searchByShow(0).size());
		messages.delete(7, 1);
		assertEquals(0, messages.searchCount(7, 0, 1));
	}

	@Test
	public void theLastMessageIsTheNewestAndAnUpdateKeepsItsOrder() {
		SimbaChatMessage first = message("x", 8, 1500000000001L, "old");
		// order is set by hand to check that updateMsg keeps it.
		first.order = 4;
		messages.insert(first);
		messages.insert(message("y", 8, 1500000000002L, "new"));

		assertEquals("new", messages.searchLastMsg(8, 0, 1).mContent);
		SimbaChatMessage stored = messages.searchByMsgid("x");
		stored.mMsgSendStatus = 1;
		messages.updateMsg(stored);
		assertEquals(4, messages.searchByMsgid("x").order);
		// An unknown id gives a bean with a null id rather than null.
		assertNull(messages.searchByMsgid("z").id);
	}

	@Test
	public void conversationsAreListedPinnedFirstThenNewestFirst() {
		ChatContactDao dao = DaoFactory.getInstance().getChatContactDao();
		ChatContactBean older = new ChatContactBean(1, 0, 1);
		older.time = 1000;
		ChatContactBean newer = new ChatContactBean(2, 0, 1);
		newer.time = 2000;
		ChatContactBean pinned = new ChatContactBean(3, 0, 2);
		// This conversation is pinned with the oldest time, yet expected first in the list.
		pinned.time = 500;
		pinned.setTop = 1;
		dao.insert(older);
		dao.insert(newer);
		dao.insert(pinned);
		older.time = 1500;
		older.content = "latest";
		// Inserting the same conversation again updates it to time 1500 and content latest. The
		// list still has three entries, with older last, after newer at 2000.
		dao.insert(older);

		ChatContactData.getInstance().initChatContacts();
		List<ChatContactBean> list = ChatContactData.getInstance().getChatContacts();
		assertEquals(Arrays.asList(pinned, newer, older), list);
		assertEquals("latest", list.get(2).content);
	}
}
