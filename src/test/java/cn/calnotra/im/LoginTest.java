/*
 * Tests for login through the login screen, run against the local servers that ImSupport fills
 * with accounts. Each test makes fresh accounts with ImSupport.user and then checks what a login
 * leaves behind: the current user, that user's own database file, the saved account row, the
 * online state, the error text for a wrong password, an unchanged token when a field is empty, the
 * server addresses the program uses, and the unread rows on the main screen.
 */
package cn.calnotra.im;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.ProgramStart;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.AccountBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.SharePrefs;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;
import com.android.volley.thrift.ThriftStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.ServerState;
import standin.ThriftServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void rightPasswordOpensTheMainScreenAsTheUser() throws Exception {
		// ImSupport.user hands out a new userId on every call, so the per-user database file
		// checked below cannot be left over from another test.
		ServerState.User user = ImSupport.user();
		Activity main = ImSupport.login(user);

		assertTrue(main instanceof MainActivity);
		assertEquals(user.userId, GlobalVarData.getInstance().getCurrentUserId());
		// getDatabasePath("x").getParentFile() is only a way to reach the app's database
		// directory; the file name is "new_simba_" plus the userId, so userId 30001 gives
		// new_simba_30001.db.
		assertTrue(new File(SimbaApplication.mContext.getDatabasePath("x").getParentFile(), "new_simba_" + user.userId + ".db").exists());
		// searchByLastLonginTime gives the account with the latest login time, which must be the
		// one just logged in.
		AccountBean account = DaoFactory.getInstance().getAccountDao().searchByLastLonginTime();
		assertEquals(user.userId, account.userId);
		assertEquals(user.password, account.password);
		assertTrue(AotImCom.getInstance().isOnLine());
	}

	@Test
	public void wrongPasswordShowsWhyAndForgetsTheSavedPassword() throws Exception {
		ServerState.User user = ImSupport.user();
		// A right-password login comes first, so a saved account row with the password exists for
		// the failed login to clear.
		ImSupport.login(user);
		// ProgramStart is called directly rather than through ImSupport.login so the returned
		// login screen is kept for reading its result text.
		Activity login = ProgramStart.login(ProgramStart.openLauncher(), user.mobile, "wrong");
		ImSupport.settle();

		assertEquals(login.getString(R.string.login_fail_password), ((TextView) login.findViewById(R.id.text_login_result)).getText().toString());
		AccountBean account = DaoFactory.getInstance().getAccountDao().search(user.userId);
		assertEquals("", account.password);
		assertEquals(0, account.autoLogin);
	}

	@Test
	public void anEmptyFieldSendsNothing() throws Exception {
		ServerState.User user = ImSupport.user();
		// The token is read before the click; an unchanged token afterwards is what shows that no
		// login went out.
		String session = AotImCom.getInstance().getToken();
		Activity login = ProgramStart.openLauncher();
		((EditText) login.findViewById(R.id.edit_account)).setText(user.mobile);
		login.findViewById(R.id.btn_login).performClick();
		// The sleep gives background threads time to start any work, and idling the main looper
		// then runs whatever they posted before the checks.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(session, AotImCom.getInstance().getToken());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void theServerConfigPointsTheProgramAtTheStandIns() throws Exception {
		ImSupport.login(ImSupport.user());

		// The thrift address the program uses must be the local thrift server's URL, and the
		// notice and EOS addresses must point at the loopback host.
		assertEquals(ThriftServer.url(), ThriftStack.thrirtUrl);
		assertTrue(SimbaConfiguration.getUrlByKey(AotImUrlConstant.NOTICE_URL).startsWith("http://127.0.0.1:"));
		assertTrue(SharePrefs.get(SimbaApplication.mContext, AotImUrlConstant.EOS_SERVICE_PATH, "").startsWith("http://127.0.0.1:"));
	}

	@Test
	public void theUnreadCountsStartEmptyAtEachAccountsLogin() throws Exception {
		// The helper row is looked up by its name; waiting for exactly one such row after each
		// login shows that login's startup work has run.
		BooleanSupplier helpAdded = () -> DaoFactory.getInstance().getBusiMessageDao().search("文件传输助手").size() == 1;
		ImSupport.login(ImSupport.user());
		ThriftCalls.waitUntil(helpAdded);
		Activity main = ImSupport.login(ImSupport.user());
		ThriftCalls.waitUntil(helpAdded);

		ListView rows = (ListView) main.findViewById(R.id.list_contacts);
		// The row is matched on its full text, count in brackets included, so a count carried over
		// from the first account would not match.
		assertTrue(shadowOf(rows).findIndexOfItemContainingText("小秘书: 常见问题 (2)") >= 0);
	}
}
