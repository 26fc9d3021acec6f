package cn.calnotra.manager;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.UserDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactSetTopManagerTest {

	@Test
	public void pinsUpToFiveConversationsAndRefusesTheSixth() {
		UserDatabase.open();
		for (int i = 1; i <= 5; i++) {
			assertTrue(ContactSetTopManager.toggleSetTopStatusBy(SimbaApplication.mContext, new ChatContactBean(i, 0, 1), true));
		}
		ChatContactBean sixth = new ChatContactBean(6, 0, 1);

		assertFalse(ContactSetTopManager.toggleSetTopStatusBy(SimbaApplication.mContext, sixth, true));
		assertEquals("置顶聊天不能超过5个", ShadowToast.getTextOfLatestToast());
		assertEquals(0, sixth.setTop);
		assertEquals(5, DaoFactory.getInstance().getChatContactDao().getSetTopCount());

		assertTrue(ContactSetTopManager.toggleSetTopStatusBy(SimbaApplication.mContext, new ChatContactBean(1, 0, 1), false));
		assertTrue(ContactSetTopManager.toggleSetTopStatusBy(SimbaApplication.mContext, sixth, true));
	}
}
