/*
 * Tests CreateDiscussionHandler by calling it as the H5 runtime would. `Page` returns the login
 * screen as its activity and records every script the handler evaluates. `userIds` builds the
 * page's data from the members' simbaIds with a title and content. `discussion` finds a server
 * group by type, name and member under the ServerState lock. The tests create a new discussion,
 * reopen an existing one with the content as a draft, and answer garbled data with an error.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.app.Activity;
import android.content.Intent;

import cn.calnotra.activitys.ChatActivity;
import cn.calnotra.activitys.group.CreateDiscussionActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.im.ImSupport;
import cn.calnotra.util.SharePrefs;

import com.android.volley.thrift.ThriftCalls;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 runtime's part: a web page in the program's screen calls the plug-in with its callback id
 * and its data; the runtime hands the call and the page's web view to the handler.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateDiscussionHandlerTest {

	/**
	 * Page keeps the scripts the handler evaluates, so the answers sent back to the page can be
	 * checked.
	 */
	static class Page implements IWebview {
		final Activity screen;
		final List<String> scripts = new ArrayList<String>();

		Page(Activity screen) {
			this.screen = screen;
		}

		public Activity getActivity() {
			return screen;
		}

		public void evalJS(String script) {
			scripts.add(script);
		}
	}

	private static void call(Page page, String data) {
		// The argument array holds the callback id "cb7" first and the data string second.
		new CreateDiscussionHandler().callback(page, new JSONArray().put("cb7").put(data), null);
	}

	private static String userIds(ServerState.User... users) throws Exception {
		JSONArray ids = new JSONArray();
		for (ServerState.User u : users) {
			// The page lists simbaIds, not userIds, so the handler needs the user cache to map
			// them; that is why the tests wait for the cache.
			ids.put(String.valueOf(u.simbaId));
		}
		return new JSONObject().put("userIds", ids).put("title", "需求评审").put("content", "明早十点").toString();
	}

	private static ServerState.ImGroup discussion(String name, ServerState.User member) {
		synchronized (ServerState.class) {
			for (ServerState.ImGroup g : ServerState.imGroups.values()) {
				if (g.type == 1 && name.equals(g.name) && g.members.containsKey(member.userId)) {
					return g;
				}
			}
		}
		return null;
	}

	@Test
	public void aPageCreatesADiscussionOfTheUsersItLists() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user(), b = ImSupport.user();
		ImSupport.group(0, "全员", a, b, me);
		Page page = new Page(ImSupport.login(me));
		// The test waits until the login's cache maps b's simbaId to b's userId.
		ThriftCalls.waitUntil(() -> UserCacheManager.getInstance().getUserIdBySimbaId(b.simbaId) == b.userId);

		call(page, userIds(me, a, b));
		Intent create = shadowOf(page.screen).getNextStartedActivity();
		assertEquals(CreateDiscussionActivity.class.getName(), create.getComponent().getClassName());
		Robolectric.buildActivity(CreateDiscussionActivity.class, create).setup();
		ThriftCalls.waitUntil(() -> discussion("需求评审", me) != null);

		ServerState.ImGroup created = discussion("需求评审", me);
		// Three members: the user and both listed others.
		assertEquals(3, created.members.size());
		assertTrue(created.members.containsKey(a.userId) && created.members.containsKey(b.userId));
	}

	@Test
	public void theDiscussionOfTheSameMembersOpensWithTheTextAsDraft() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user(), b = ImSupport.user();
		ServerState.ImGroup old = ImSupport.group(1, "老讨论组", a, b, me);
		Page page = new Page(ImSupport.login(me));
		ThriftCalls.waitUntil(() -> UserCacheManager.getInstance().getUserIdBySimbaId(b.simbaId) == b.userId);

		// The members are listed in a different order from the old group, yet that group is still
		// found.
		call(page, userIds(a, me, b));

		Intent chat = shadowOf(page.screen).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("老讨论组", chat.getStringExtra(ChatActivity.NAME));
		ChatContactBean contact = new ChatContactBean(old.gid, 0, 3);
		// The draft is stored in shared preferences under the conversation contact's string form.
		assertEquals("明早十点", SharePrefs.get(SimbaApplication.mContext, contact.toString(), ""));
	}

	@Test
	public void dataThePageGarbledIsAnsweredWithAnError() throws Exception {
		Page page = new Page(ImSupport.login(ImSupport.user()));

		// The data is cut off mid-object, so parsing fails.
		call(page, "{userIds:");

		assertEquals(1, page.scripts.size());
		// One script answers the quoted callback id with the parse error, and no screen starts.
		assertTrue(page.scripts.get(0).contains("\"cb7\"") && page.scripts.get(0).contains("数据解析错误"));
		assertEquals(null, shadowOf(page.screen).getNextStartedActivity());
	}
}
