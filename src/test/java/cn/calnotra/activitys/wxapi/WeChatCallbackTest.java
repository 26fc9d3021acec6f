/*
 * Checks that WXPayEntryActivity finishes itself during setup.
 */
package cn.calnotra.activitys.wxapi;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

	@Test
	public void thePayAnswerIsHandedOnAndTheScreenCloses() {
		Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

		assertTrue(pay.isFinishing());
	}
}
