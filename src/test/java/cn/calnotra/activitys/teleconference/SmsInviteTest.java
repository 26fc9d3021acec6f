/*
 * Opens the launcher, shows SelectANumber with four contact items and checks the list it offers:
 * only three rows appear, leaving out the type 2 item that holds an "@" address, and the remaining
 * numbers keep their order. Tapping a row must start an ACTION_SENDTO intent to that number
 * carrying the sms_content string as its body.
 */
package cn.calnotra.activitys.teleconference;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.calnotra.ProgramStart;
import cn.calnotra.adapter.ContacItemInfoAdapter.ContactItemInfo;
import cn.calnotra.dialog.SelectANumber;
import cn.fxtone.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsInviteTest {

	@Test
	public void aContactsPhoneNumbersAreOfferedAndTheTappedOneGetsTheInvitation() throws Exception {
		Activity screen = ProgramStart.openLauncher();
		SelectANumber.showInstance(screen, Arrays.asList(new ContactItemInfo(0, "13900000001"), new ContactItemInfo(2, "a@b.cn"),
				new ContactItemInfo(6, "02588880000"), new ContactItemInfo(7, "13900000002")));
		// Running the main looper lets any work SelectANumber posted finish before the dialog is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		RecyclerView numbers = (RecyclerView) dialog.findViewById(R.id.dialog_select_phone_rv);
		// A RecyclerView creates children only after measure and layout, and 600 by 600 is large
		// enough to hold all three rows.
		numbers.measure(0, 0);
		numbers.layout(0, 0, 600, 600);
		assertEquals(3, numbers.getChildCount());
		assertEquals("02588880000", ((TextView) numbers.getChildAt(1).findViewById(R.id.item_dialog_selectphone_tv)).getText().toString());

		// Child 1 holds "02588880000", so the intent must address smsto:02588880000.
		numbers.getChildAt(1).performClick();
		Intent sms = shadowOf(screen.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:02588880000", sms.getDataString());
		assertEquals(screen.getString(R.string.sms_content), sms.getStringExtra("sms_body"));
	}
}
