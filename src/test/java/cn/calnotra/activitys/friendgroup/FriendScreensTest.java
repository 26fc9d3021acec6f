/*
 * Tests the screens for finding a group, finding a user, picking a friend group and listing
 * friends, each against the in-process `ServerState`. The static helpers build screens from
 * explicit intents and seed or read the server's maps under the `ServerState.class` lock. `search`
 * types a key, taps search and waits for the progress dialog to close, so the result views can be
 * checked right after it. Requests to join or befriend are found among the server's user-defined
 * messages by sender and business code.
 */
package cn.calnotra.activitys.friendgroup;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activitys.ChatActivity;
import cn.calnotra.activitys.FriendActivity;
import cn.calnotra.activitys.group.SearchGroupActivity;
import cn.calnotra.im.ImSupport;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {

	/**
	 * `setup()` takes the activity through create, start, resume and making it visible, so its
	 * views can be found and clicked at once.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** The user's friend group on the server, with the friends given in it. */
	static void friendGroup(ServerState.User user, int fgid, String name, ServerState.User... friends) {
		// Replaces any friend groups and friends the user had with exactly this one group, and
		// files every given friend under `fgid`; insertion-ordered maps keep the friends in the
		// order given.
		synchronized (ServerState.class) {
			Map<Integer, String> groups = new LinkedHashMap<Integer, String>();
			groups.put(fgid, name);
			ServerState.imFriendGroups.put(user.userId, groups);
			Map<Long, Integer> relations = new LinkedHashMap<Long, Integer>();
			for (ServerState.User friend : friends) {
				relations.put(friend.userId, fgid);
			}
			ServerState.imFriends.put(user.userId, relations);
		}
	}

	/** The user-defined message the user sent with that code, or null. */
	static String[] sent(ServerState.User from, int busiCode) {
		synchronized (ServerState.class) {
			for (String[] message : ServerState.imUserDefined) {
				// Field 1 is the sender id and field 3 the business code, both compared as
				// strings; other tests read field 2 as the addressee and field 4 as a JSON
				// payload. The first match wins.
				if (message[1].equals(String.valueOf(from.userId)) && message[3].equals(String.valueOf(busiCode))) {
					return message;
				}
			}
		}
		return null;
	}

	static void search(Activity screen, int key, int button, String text) {
		((EditText) screen.findViewById(key)).setText(text);
		screen.findViewById(button).performClick();
		// Waits for the latest dialog to close. This relies on the search tap having shown a
		// dialog; with none, `getLatestDialog()` is null and the wait throws.
		ThriftCalls.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void findsAGroupAndAsksToJoinIt() throws Exception {
		ServerState.User me = ImSupport.user(), admin = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "技术交流", admin);
		ImSupport.login(me);
		SearchGroupActivity screen = open(SearchGroupActivity.class, intent(SearchGroupActivity.class));
		search(screen, R.id.searchgroup_edit_key, R.id.searchgroup_btn_search, String.valueOf(group.gid));
		assertTrue(screen.findViewById(R.id.searchgroup_layout_userinfo).isShown());
		assertEquals("技术交流", ((TextView) screen.findViewById(R.id.searchgroup_text_name)).getText().toString());

		screen.findViewById(R.id.searchgroup_btn_joingroup).performClick();
		// Business code 22037 is the join request, and the test checks that it is addressed to the
		// group's admin.
		ThriftCalls.waitUntil(() -> sent(me, 22037) != null);
		assertEquals(String.valueOf(admin.userId), sent(me, 22037)[2]);
	}

	@Test
	public void aGroupNotFoundIsSaid() throws Exception {
		ImSupport.login(ImSupport.user());
		SearchGroupActivity screen = open(SearchGroupActivity.class, intent(SearchGroupActivity.class));
		search(screen, R.id.searchgroup_edit_key, R.id.searchgroup_btn_search, "1");
		assertTrue(screen.findViewById(R.id.searchgroup_layout_nosearchresult).isShown());
		assertFalse(screen.findViewById(R.id.searchgroup_layout_userinfo).isShown());
	}

	@Test
	public void findsAUserPicksAFriendGroupAndAsksToBeFriends() throws Exception {
		ServerState.User me = ImSupport.user(), other = ImSupport.user();
		friendGroup(me, 7, "同学", ImSupport.user());
		ImSupport.login(me);
		// Passing the mobile number as the "key" extra makes the screen search as it opens, so no
		// tap on the search button is needed.
		SearchFriendActivity screen = open(SearchFriendActivity.class, intent(SearchFriendActivity.class).putExtra("key", other.mobile));
		ThriftCalls.waitUntil(() -> screen.findViewById(R.id.searchfriend_layout_userinfo).isShown());
		assertEquals(other.nickName, ((TextView) screen.findViewById(R.id.searchfriend_text_name)).getText().toString());

		screen.findViewById(R.id.searchfriend_layout_friendgroup).performClick();
		// The picker is started for a result. The test opens it with that same intent, taps its
		// first group and feeds its result code and data back to the search screen.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		SelectFriendGroupActivity groups = open(SelectFriendGroupActivity.class, pick.intent);
		shadowOf((ListView) groups.findViewById(R.id.selectfriendgroup_list)).performItemClick(0);
		shadowOf(screen).receiveResult(pick.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
		assertEquals("同学", ((TextView) screen.findViewById(R.id.searchfriend_text_groupname)).getText().toString());

		screen.findViewById(R.id.searchfriend_btn_add).performClick();
		ThriftCalls.waitUntil(() -> sent(me, 22034) != null);
		assertEquals(String.valueOf(other.userId), sent(me, 22034)[2]);
		// The friend request, code 22034, carries the chosen group's id, 7, in its JSON payload
		// under "group_id".
		assertEquals(7, new JSONObject(sent(me, 22034)[4]).getInt("group_id"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aFoundUserStaysShownWhenTheScreenIsMadeAgain() throws Exception {
		ServerState.User me = ImSupport.user(), other = ImSupport.user();
		ImSupport.login(me);
		ActivityController<SearchFriendActivity> controller = Robolectric.buildActivity(SearchFriendActivity.class, intent(SearchFriendActivity.class)).setup();
		search(controller.get(), R.id.searchfriend_edit_key, R.id.searchfriend_btn_search, other.mobile);
		// `recreate()` destroys the activity and builds it again from saved state, so the found
		// user must survive without a second search.
		SearchFriendActivity screen = controller.recreate().get();
		assertTrue(screen.findViewById(R.id.searchfriend_layout_userinfo).isShown());
		assertEquals(other.nickName, ((TextView) screen.findViewById(R.id.searchfriend_text_name)).getText().toString());
	}

	@Test
	public void aUserNotFoundIsSaid() throws Exception {
		ImSupport.login(ImSupport.user());
		SearchFriendActivity screen = open(SearchFriendActivity.class, intent(SearchFriendActivity.class));
		// Searches for a number that no created user has.
		search(screen, R.id.searchfriend_edit_key, R.id.searchfriend_btn_search, "13000000000");
		assertTrue(screen.findViewById(R.id.searchfriend_layout_nosearchresult).isShown());
	}

	@Test
	public void theFriendsPageShowsTheFriendGroupsAndOpensAChat() throws Exception {
		ServerState.User me = ImSupport.user(), friend = ImSupport.user();
		friendGroup(me, 3, "同事", friend);
		ImSupport.login(me);
		FriendActivity screen = open(FriendActivity.class, intent(FriendActivity.class));
		assertEquals("我的好友", ((TextView) screen.findViewById(R.id.header_text_title)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.select_listview);
		// One friend group with one friend gives two rows: the group header at 0 and the friend at
		// 1.
		ThriftCalls.waitUntil(() -> list.getChildCount() == 2);
		assertEquals("同事", ((TextView) list.getChildAt(0).findViewById(R.id.friendlist_group_name)).getText().toString());
		assertEquals(friend.nickName, ((TextView) list.getChildAt(1).findViewById(R.id.user_item_text_name)).getText().toString());

		shadowOf(list).performItemClick(1);
		Intent chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// Tapping the friend's row opens a chat titled with the friend's nickname.
		assertEquals(friend.nickName, chat.getStringExtra(ChatActivity.NAME));
	}
}
