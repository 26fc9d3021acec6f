/*
 * Logs in a user, then has another session of that same user send a text, which creates a type 7
 * conversation. The test opens that chat, and from its options menu the detail screen, and checks
 * the detail screen's title. Each tap on the checkbox moves the pinned-conversation count in the
 * chat-contact table between 1 and 0. The header's left button closes the screen.
 */
package cn.calnotra.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.calnotra.AotImSvc;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.ImSupport;
import cn.fxtone.activity.R;

import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileAssistantTest {

	@Test
	public void myDevicesChatShowsTheFileAssistantWhichPinsItsConversation() throws Exception {
		ServerState.User me = ImSupport.user();
		Activity main = ImSupport.login(me);
		AotImSvc computer = new ImSupport.Other(me, 1).svc;
		computer.SendD2DMsg(computer.imSvc, "r7", MainScreenTest.text("" + me.simbaId, "r7", "文件"));
		ChatActivity chat = MainScreenTest.chat(main, new ChatContactBean(0, 0, 7));
		Intent intent = MainScreenTest.menu(chat, R.id.menu_detail, FileAssistantActivity.class);
		FileAssistantActivity screen = Robolectric.buildActivity(FileAssistantActivity.class, intent).setup().get();
		assertEquals("文件传输助手", ((TextView) screen.findViewById(R.id.file_title_tv)).getText().toString());
		CompoundButton pin = (CompoundButton) screen.findViewById(R.id.fileass_checkbox_msgprompt);
		assertFalse(pin.isChecked());

		pin.performClick();
		// The pin is written to the database by the click itself, since the count is read right
		// after it with no waiting.
		assertEquals(1, DaoFactory.getInstance().getChatContactDao().getSetTopCount());
		pin.performClick();
		assertEquals(0, DaoFactory.getInstance().getChatContactDao().getSetTopCount());
		// performClick returns true only when a click listener is set, so this also checks that
		// the back button is wired.
		assertTrue(screen.findViewById(R.id.header_layout_left).performClick());
		assertTrue(screen.isFinishing());
	}
}
