/*
 * Opens the launcher under Robolectric and checks that the first screen is the login screen with
 * its button. It also checks that the application built from the manifest is a SimbaApplication
 * held in the static mContext.
 */
package cn.calnotra;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.calnotra.activitys.LoginActivity;
import cn.calnotra.application.SimbaApplication;
import cn.fxtone.activity.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

	@Test
	public void startsOnTheLoginScreenWithTheApplicationCreated() throws Exception {
		Activity screen = ProgramStart.openLauncher();
		assertTrue(screen instanceof LoginActivity);
		assertTrue(RuntimeEnvironment.getApplication() instanceof SimbaApplication);
		// The same instance that getThriftUrl reads its default address from.
		assertSame(RuntimeEnvironment.getApplication(), SimbaApplication.mContext);
		assertNotNull(screen.findViewById(R.id.btn_login));
	}
}
