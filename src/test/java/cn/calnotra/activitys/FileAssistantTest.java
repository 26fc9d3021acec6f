package cn.calnotra.activitys;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.ImSupport;
import cn.fxtone.activity.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileAssistantTest {

	@Test
	public void showsTheFileAssistantAndPinsItsConversation() throws Exception {
		ImSupport.login(ImSupport.user());
		ChatContactBean assistant = new ChatContactBean(1, 0, 7);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileAssistantActivity.class).putExtra("CON", (Parcelable) assistant);
		FileAssistantActivity screen = Robolectric.buildActivity(FileAssistantActivity.class, intent).setup().get();
		assertEquals("文件传输助手", ((TextView) screen.findViewById(R.id.file_title_tv)).getText().toString());
		CompoundButton pin = (CompoundButton) screen.findViewById(R.id.fileass_checkbox_msgprompt);
		assertFalse(pin.isChecked());

		pin.performClick();
		assertEquals(1, DaoFactory.getInstance().getChatContactDao().getSetTopCount());
		pin.performClick();
		assertEquals(0, DaoFactory.getInstance().getChatContactDao().getSetTopCount());
		assertTrue(screen.findViewById(R.id.header_layout_left).performClick());
		assertTrue(screen.isFinishing());
	}
}
