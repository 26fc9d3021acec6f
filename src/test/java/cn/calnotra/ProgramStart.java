package cn.calnotra;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.calnotra.activitys.MainActivity;
import cn.calnotra.im.ImSupport;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.SharePrefs;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;

import standin.ServerState;
import standin.ThriftServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the program's start (README): Robolectric creates the application from the
 * manifest; this opens the launcher screen and prints what it shows. Given an account and a
 * password (-Daccount, -Dpassword), it logs in through the login screen and prints the screen that
 * follows. The stand-in servers start empty, so an account they lack is made there first, as if
 * registered earlier.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

	@Test
	public void start() throws Exception {
		Activity screen = openLauncher();
		String account = System.getProperty("account");
		String password = System.getProperty("password");
		if (account != null && password != null) {
			synchronized (ServerState.class) {
				if (ServerState.findUser(account) == null) {
					ImSupport.account(1000 + ServerState.users.size(), account, password);
				}
			}
			screen = login(screen, account, password);
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "");
	}

	/**
	 * Points the program's Thrift setting at the stand-in (the IM server's config does so again at
	 * login) and opens the activity that the launcher intent names.
	 */
	public static Activity openLauncher() throws Exception {
		SharePrefs.set(RuntimeEnvironment.getApplication(), AotImUrlConstant.AOT_THRIFT_ADDR, ThriftServer.url());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launcher);
		return controller.setup().get();
	}

	/** Logs in on the login screen; gives the screen it opens, or the login screen telling why not. */
	public static Activity login(Activity login, String account, String password) {
		((EditText) login.findViewById(R.id.edit_account)).setText(account);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		TextView result = (TextView) login.findViewById(R.id.text_login_result);
		ThriftCalls.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || result.length() > 0);
		Intent next = shadowOf(login).getNextStartedActivity();
		return next == null ? login : Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** Prints each shown text, hint and button of a view tree. */
	public static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String kind = view instanceof EditText ? "field" : view instanceof android.widget.Button ? "button" : "text";
			String shown = text.getText().length() > 0 ? text.getText().toString() : (text.getHint() == null ? "" : "(" + text.getHint() + ")");
			if (shown.length() > 0 || !"text".equals(kind)) {
				System.out.println(indent + "[" + kind + "] " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
