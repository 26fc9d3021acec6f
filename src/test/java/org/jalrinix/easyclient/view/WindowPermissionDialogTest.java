/*
 * Checks that pressing the dialog's open button starts the draw-over-other-apps settings screen
 * for this app's own package and closes the dialog. The started intent is not launched. It is read
 * from Robolectric's record of the activities the application started, so its action and package
 * data can be compared.
 */
package org.jalrinix.easyclient.view;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import cn.calnotra.ProgramStart;

import org.jalrinix.easyclient.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WindowPermissionDialogTest {

	@Test
	public void openGoesToTheDrawOverOtherAppsSettingsOfThisApp() throws Exception {
		Activity screen = ProgramStart.openLauncher();
		WindowPermissionDialog dialog = new WindowPermissionDialog(screen);
		dialog.show();

		dialog.findViewById(R.id.open).performClick();

		Intent settings = shadowOf(screen.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		assertEquals("package:" + screen.getPackageName(), settings.getDataString());
		assertFalse(dialog.isShowing());
	}
}
