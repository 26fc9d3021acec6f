package cn.calnotra.activitys;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.calnotra.ProgramStart;
import cn.calnotra.im.ImSupport;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;
import com.android.volley.thrift.ThriftStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerState;
import standin.ThriftState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * Static, so numbers stay unique across every test in one run.
	 */
	private static int mobiles;

	/** A device where no login has read the server config yet. */
	@Before
	public void setUp() {
		// A static field outlives each test, so a login in an earlier test would otherwise leave
		// its address here.
		ThriftStack.thrirtUrl = null;
	}

	private static String newMobile() {
		// The third call gives "15012340003", eleven digits.
		return "1501234" + String.format("%04d", ++mobiles);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Fills the register form of the screen and sends it; the toast it shows, if any. */
	private static String register(Activity screen, String mobile, String code) {
		type(screen, R.id.edit_validcode, code);
		type(screen, R.id.edit_password, "secret1");
		type(screen, R.id.edit_username, "新同事");
		// Cleared so the wait and the returned text only see a toast from this click.
		ShadowToast.reset();
		click(screen, R.id.btn_register);
		// Finishing means the register was accepted; a toast means it was refused.
		ThriftCalls.waitUntil(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the register screen from the login screen. */
	private static Activity openRegister(Activity login) {
		click(login, R.id.text_register);
		// peek leaves the started intent queued for the receiveResult step in
		// registeredAccountLogsIn.
		return Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).peekNextStartedActivity()).setup().get();
	}

	private static Activity sendRegisterCode(Activity login, String mobile) {
		Activity screen = openRegister(login);
		ThriftCalls.waitUntil(() -> screen.findViewById(R.id.edit_mobile) != null);
		type(screen, R.id.edit_mobile, mobile);
		ShadowToast.reset();
		click(screen, R.id.btn_send_validcode);
		// A disabled mobile field is taken as "code sent"; a toast as a refusal.
		ThriftCalls.waitUntil(() -> !screen.findViewById(R.id.edit_mobile).isEnabled() || ShadowToast.getLatestToast() != null);
		return screen;
	}

	@Test
	public void registeredAccountLogsIn() throws Exception {
		String mobile = newMobile();
		Activity login = ProgramStart.openLauncher();
		Activity screen = sendRegisterCode(login, mobile);
		register(screen, mobile, ThriftState.smsCode(mobile, 1));

		assertTrue(screen.isFinishing());
		// Delivers the register screen's result to the login screen as RESULT_OK, which is
		// expected to fill the account field.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertEquals(mobile, ((EditText) login.findViewById(R.id.edit_account)).getText().toString());
		assertTrue(ProgramStart.login(login, mobile, "secret1") instanceof MainActivity);
	}

	@Test
	public void takenNumberAndWrongCodeAreRefusedWithTheServersMessage() throws Exception {
		String mobile = newMobile();
		Activity login = ProgramStart.openLauncher();
		Activity screen = sendRegisterCode(login, mobile);
		// Picks a code sure to be wrong: "000000", or "111111" when "000000" is the real one.
		assertEquals("验证码错误", register(screen, mobile, "000000".equals(ThriftState.smsCode(mobile, 1)) ? "111111" : "000000"));
		assertFalse(screen.isFinishing());
		// This time the real code is used, so the number becomes taken and asking for a code again
		// is refused.
		register(screen, mobile, ThriftState.smsCode(mobile, 1));

		sendRegisterCode(login, mobile);
		assertEquals("该手机号码已注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetPasswordReplacesTheOldOne() throws Exception {
		ServerState.User user = ServerState.findUser(ThriftCalls.account("1360000"));
		String old = user.password;
		Activity login = ProgramStart.openLauncher();
		click(login, R.id.text_forget_password);
		Activity screen = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		type(screen, R.id.forgetpwdnew_edit_inputphone, user.mobile);
		click(screen, R.id.forgetpwdnew_btn_getvalidcode);
		ThriftCalls.waitUntil(() -> ThriftState.smsCode(user.mobile, 4) != null);
		type(screen, R.id.forgetpwdnew_edit_validcode, ThriftState.smsCode(user.mobile, 4));
		type(screen, R.id.forgetpwdnew_edit_pwd, "newpass1");
		type(screen, R.id.forgetpwdnew_edit_pwdcheck, "newpass1");
		click(screen, R.id.forgetpwdnew_btn_resetPwd);
		View success = screen.findViewById(R.id.forgetpwdnew_view_success);
		ThriftCalls.waitUntil(() -> success.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, success.getVisibility());

		// The old password must now fail, so login stays on the login screen.
		assertFalse(ProgramStart.login(ProgramStart.openLauncher(), user.mobile, old) instanceof MainActivity);
		user.password = "newpass1";
		assertTrue(ImSupport.login(user) instanceof MainActivity);
	}
}
