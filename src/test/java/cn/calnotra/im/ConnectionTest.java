/*
 * Checks the IM connection after a login. A second login of the same user in mode 2 forces this
 * client out, one in mode 1 leaves it online, and a dropped connection is logged in again by the
 * client.
 */
package cn.calnotra.im;

import android.content.Intent;

import cn.calnotra.AotImSvc;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.com.AotImCom;

import com.android.volley.thrift.ThriftCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	@Test
	public void aLoginOnAnotherPhoneForcesThisOneOut() throws Exception {
		ServerState.User me = ImSupport.user();
		ImSupport.login(me);

		new ImSupport.Other(me, 2);
		ThriftCalls.waitUntil(() -> forcedOut());

		assertTrue(forcedOut());
		assertFalse(AotImCom.getInstance().isOnLine());
		// Being forced out also clears auto login.
		assertEquals(0, cn.calnotra.data.GlobalVarData.getInstance().getAccount().autoLogin);
	}

	@Test
	public void aLoginOnAComputerLeavesThePhoneOnline() throws Exception {
		ServerState.User me = ImSupport.user();
		ImSupport.login(me);

		new ImSupport.Other(me, 1);
		ImSupport.settle();

		assertTrue(AotImCom.getInstance().isOnLine());
	}

	@Test
	public void aLostConnectionIsLoggedInAgain() throws Exception {
		ServerState.User me = ImSupport.user();
		ImSupport.login(me);

		AotImSvc.disconnect(me.userId);
		// Waiting for offline first keeps the next wait from passing on the old connection before
		// the drop is noticed.
		ThriftCalls.waitUntil(() -> !AotImCom.getInstance().isOnLine());
		ThriftCalls.waitUntil(() -> AotImCom.getInstance().isOnLine());

		assertTrue(AotImCom.getInstance().isOnLine());
	}

	private static boolean forcedOut() {
		// Scans every broadcast the application has sent so far for the multiprocess action with
		// param faceout.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (SimbaConfiguration.SIMBA_BROAD_ACTION_MULTIPROCESS.equals(intent.getAction()) && "faceout".equals(intent.getStringExtra("param"))) {
				return true;
			}
		}
		return false;
	}
}
