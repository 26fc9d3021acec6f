/*
 * Tests the screens that create groups and discussions and manage members, names, settings and
 * quitting, against the in-process `ServerState` and the local DAOs. Screens are built from
 * explicit intents. Server-side groups are seeded through `ImSupport.group` and read back by name
 * or type under the `ServerState.class` lock. `openedChat` takes the launch a screen made and
 * returns the chat's title, so one call checks both that a chat opened and which one. Several
 * tests also check that the state survives activity recreation, or that holding the server lock
 * leads to exactly one request being stored.
 */
package cn.calnotra.activitys.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activitys.ChatActivity;
import cn.calnotra.activitys.NewRoamingMsgActivity;
import cn.calnotra.activitys.fragment.CreateGroupSucceeFragment;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.ImSupport;
import cn.calnotra.util.GroupMsgPromtHelper;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import standin.ServerState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** The chat the screen opened, by its title. */
	static String openedChat(Activity screen) {
		// Removes the pending launch, so a second call sees the next one; with none pending the
		// intent is null and this line throws.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra(ChatActivity.NAME);
	}

	/** The group of that name that the user is in, on the server. */
	static ServerState.ImGroup serverGroup(String name, ServerState.User member) {
		synchronized (ServerState.class) {
			// Returns the first match in the map's iteration order, or null when the user is in no
			// group of that name.
			for (ServerState.ImGroup g : ServerState.imGroups.values()) {
				if (name.equals(g.name) && g.members.containsKey(member.userId)) {
					return g;
				}
			}
		}
		return null;
	}

	/** How many discussions the user is in, on the server. */
	static long discussionsOf(ServerState.User member) {
		synchronized (ServerState.class) {
			// Counts only groups of type 1, the type the discussion tests create and check.
			return ServerState.imGroups.values().stream().filter(g -> g.type == 1 && g.members.containsKey(member.userId)).count();
		}
	}

	@Test
	public void createsAGroupWithItsNamePublicSwitchAndAvatar() throws Exception {
		// The support `FileProvider` keeps its path setup per authority in a static map that lasts
		// across tests. Clearing it makes content URIs resolve against this test's own folders.
		Field roots = FileProvider.class.getDeclaredField("sCache"); // each test has its own cache folder
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		ServerState.User me = ImSupport.user();
		ImSupport.login(me);
		CreateGroupActivity screen = open(CreateGroupActivity.class, intent(CreateGroupActivity.class));
		((EditText) screen.findViewById(R.id.edit_groupname)).setText("设计组");
		((CompoundButton) screen.findViewById(R.id.switchbutton_ispublic)).setChecked(false);
		screen.findViewById(R.id.image_group_face).performClick();
		// The first item of the avatar dialog starts the camera for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", photo.getScheme()); // the camera app may write there
		assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
		// A camera result with no data moves the screen on to a crop request for the same photo.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(photo, crop.intent.getData());
		// The crop output is handed over as a content URI in the clip data as well, which is how
		// the crop app gets access to it.
		assertEquals("content", crop.intent.getClipData().getItemAt(0).getUri().getScheme());
		byte[] picture = { 1, 2, 3 };
		// Writes three known bytes where the crop output is read from, so the upload can be
		// compared byte for byte.
		Files.write(new File(screen.getCacheDir(), "crop.jpg").toPath(), picture);
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);

		screen.findViewById(R.id.header_btn_right).performClick();
		ThriftCalls.waitUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CreateGroupSucceeFragment);
		ServerState.ImGroup created = serverGroup("设计组", me);
		// With the public switch unchecked, the group is created with attribute 1 on the server,
		// and 1 is stored locally too.
		assertEquals(1, created.attribute);
		// Server files are keyed by the last segment of the picture URL: for ".../abc",
		// `lastIndexOf('/') + 1` keeps "abc".
		assertArrayEquals(picture, ServerState.files.get(created.picUrl.substring(created.picUrl.lastIndexOf('/') + 1)));
		GroupBean stored = DaoFactory.getInstance().getGroupDao().searchById(created.gid);
		assertEquals(1, stored.clan_attribute);
		assertEquals("设计组", ((TextView) screen.findViewById(R.id.creategroupsuccee_text_name)).getText().toString());
	}

	@Test
	public void theNewGroupsFormAndThenItsSuccessPageOutlastTurningTheScreen() throws Exception {
		ServerState.User me = ImSupport.user();
		ImSupport.login(me);
		ActivityController<CreateGroupActivity> controller = Robolectric.buildActivity(CreateGroupActivity.class, intent(CreateGroupActivity.class)).setup();
		((EditText) controller.get().findViewById(R.id.edit_groupname)).setText("测试组");
		// Recreating before submitting checks that the typed name is kept through saved state.
		CreateGroupActivity screen = controller.recreate().get();
		assertEquals("测试组", ((EditText) screen.findViewById(R.id.edit_groupname)).getText().toString());
		screen.findViewById(R.id.header_btn_right).performClick();
		ThriftCalls.waitUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CreateGroupSucceeFragment);

		// A second recreate, now after success, must bring back the success fragment rather than
		// the form; its right button then opens the group's chat.
		CreateGroupActivity turned = controller.recreate().get();
		assertTrue(turned.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CreateGroupSucceeFragment);
		turned.findViewById(R.id.header_btn_right).performClick();
		assertEquals("测试组", openedChat(turned));
		assertNotNull(serverGroup("测试组", me));
	}

	@Test
	public void theDiscussionListShowsOpensRefreshesAndQuits() throws Exception {
		ServerState.User me = ImSupport.user(), other = ImSupport.user();
		ImSupport.login(me);
		DiscussionListActivity screen = open(DiscussionListActivity.class, intent(DiscussionListActivity.class));
		// Lets pending loads finish, so the empty view reflects a user with no discussions.
		ImSupport.settle();
		PullToRefreshBase<?> empty = (PullToRefreshBase<?>) screen.findViewById(R.id.group_layout_nodata);
		assertTrue(empty.isShown());

		ServerState.ImGroup lunch = ImSupport.group(1, "午饭", other, me);
		// The discussion is added only on the server, so it appears only after this
		// pull-to-refresh on the empty view reloads.
		empty.setRefreshing();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.group_pulltorefresh)).getRefreshableView();
		// Position 1 is the discussion's row, and clicking it opens the chat named after it.
		ThriftCalls.waitUntil(() -> list.isShown() && list.getAdapter().getCount() == 3);
		shadowOf(list).performItemClick(1);
		assertEquals("午饭", openedChat(screen));

		// Calls the long-click listener directly with a null view; confirming the dialog quits the
		// discussion, and the empty view returns once the list is empty.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ThriftCalls.waitUntil(() -> empty.isShown());
		assertFalse(lunch.members.containsKey(me.userId));
	}

	@Test
	public void createsADiscussionOfThePickedMembersOrOpensTheOneTheyHave() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user(), b = ImSupport.user();
		ImSupport.group(0, "研发群", me, a, b);
		ImSupport.login(me);
		// Two picked users plus the creator form the discussion; the server keeps the creator
		// first in its member order.
		Intent picked = intent(CreateDiscussionActivity.class).putExtra("userids", new long[] { a.userId, b.userId });
		CreateDiscussionActivity screen = open(CreateDiscussionActivity.class, picked);
		screen.findViewById(R.id.header_btn_right).performClick();
		ThriftCalls.waitUntil(() -> screen.isFinishing());
		String name = openedChat(screen);
		ServerState.ImGroup created = serverGroup(name, me);
		assertEquals(1, created.type);
		assertEquals(Arrays.asList(me.userId, a.userId, b.userId), Arrays.asList(created.members.keySet().toArray()));
		ImSupport.settle();

		// Picking the same users again must open the existing discussion, and only one stored
		// group of that name may match.
		CreateDiscussionActivity again = open(CreateDiscussionActivity.class, picked);
		again.findViewById(R.id.header_btn_right).performClick();
		ThriftCalls.waitUntil(() -> again.isFinishing());
		assertEquals(name, openedChat(again));
		assertEquals(1, DaoFactory.getInstance().getGroupDao().searchByKey(name, 1).size());
	}

	@Test
	public void tappingConfirmTwiceBeforeTheServerAnswersCreatesOneDiscussion() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user(), b = ImSupport.user();
		ImSupport.group(0, "测试群", me, a, b);
		ImSupport.login(me);
		CreateDiscussionActivity screen = open(CreateDiscussionActivity.class, intent(CreateDiscussionActivity.class).putExtra("userids", new long[] { a.userId, b.userId }));
		// Holding the lock keeps the program from handling the create's answer, so the second tap
		// lands while the first request is still pending.
		synchronized (ServerState.class) { // the servers are held: the program handles no answer to the create until the block ends
			screen.findViewById(R.id.header_btn_right).performClick();
			// This wait also takes the lock, which the test thread already holds, so it can run
			// inside the block.
			ThriftCalls.waitUntil(() -> discussionsOf(me) == 1);
			screen.findViewById(R.id.header_btn_right).performClick();
			ThriftCalls.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		ThriftCalls.waitUntil(() -> screen.isFinishing());
		ImSupport.settle();
		// Counting after the lock is released and the work has settled checks that the second tap
		// did not create another discussion.
		assertEquals(1, discussionsOf(me));
	}

	@Test
	public void addsAMemberPickedFromTheDiscussionsMembers() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user(), b = ImSupport.user();
		ServerState.ImGroup discussion = ImSupport.group(1, "周会", me, a);
		// `b` shares only the second discussion with `me`, so `b` is offered on the members tab
		// without yet being in the target discussion.
		ImSupport.group(1, "篮球", me, b);
		ImSupport.login(me);
		ImSupport.settle();
		AddDiscussionMemberActivity screen = open(AddDiscussionMemberActivity.class,
				intent(AddDiscussionMemberActivity.class).putExtra(AddDiscussionMemberActivity.GROUP_ID, discussion.gid));
		screen.findViewById(R.id.select_user_tab_member).performClick();
		ThriftCalls.waitUntil(() -> true);
		ListView members = (ListView) screen.findViewById(R.id.select_listview);
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			// Selects `b`'s row by id, so the result does not depend on row order.
			if (((cn.calnotra.bean.GroupRelationBean) members.getAdapter().getItem(i)).userid == b.userId) {
				shadowOf(members).performItemClick(i);
			}
		}
		screen.findViewById(R.id.header_btn_right).performClick();
		// Waits until the local relation for `b` is stored, then checks the server's member map
		// too.
		ThriftCalls.waitUntil(() -> DaoFactory.getInstance().getGroupRelarionDao().search(discussion.gid, b.userId) != null);
		assertTrue(discussion.members.containsKey(b.userId));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theMemberListOpensAChatWithAMember() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user();
		ServerState.ImGroup discussion = ImSupport.group(1, "周会", a, me);
		ImSupport.login(me);
		DiscussionMemberListActivity screen = open(DiscussionMemberListActivity.class, intent(DiscussionMemberListActivity.class)
				.putExtra(DiscussionMemberListActivity.GROUPID, discussion.gid).putExtra(DiscussionMemberListActivity.GROUPNAME, "周会"));
		ListView list = (ListView) screen.findViewById(R.id.discussionmember_list);
		ThriftCalls.waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("周会", ((TextView) screen.findViewById(R.id.header_text_title)).getText().toString());
		// The two members may be listed in either order, so the row is picked by comparing user
		// ids.
		int row = ((cn.calnotra.bean.GroupRelationBean) list.getAdapter().getItem(0)).userid == a.userId ? 0 : 1;
		shadowOf(list).performItemClick(row);
		assertEquals(a.nickName, openedChat(screen));
	}

	@Test
	public void aDiscussionsSettingsShowItsMembersSwitchesHistoryClearRenameAndQuit() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user();
		ServerState.ImGroup discussion = ImSupport.group(1, "周会", a, me);
		ImSupport.login(me);
		DiscussionActivity screen = open(DiscussionActivity.class, intent(DiscussionActivity.class).putExtra(DiscussionActivity.GROUPID, discussion.gid));
		TextView title = (TextView) screen.findViewById(R.id.header_text_title);
		// The title shows the name with the member count in brackets, so two members give
		// "周会(2个)".
		ThriftCalls.waitUntil(() -> "周会(2个)".equals(title.getText().toString()));
		assertEquals(3, ((AbsListView) screen.findViewById(R.id.discussion_gridview)).getAdapter().getCount());

		// Each checkbox tap flips one setting off: message prompts first, then receiving messages.
		screen.findViewById(R.id.discussion_checkbox_msgprompt).performClick();
		assertFalse(GroupMsgPromtHelper.isPromtMsg(discussion.gid));
		screen.findViewById(R.id.discussion_checkbox_receive).performClick();
		assertFalse(GroupCacheManager.getInstance().getGroup(discussion.gid).isReceiveMsg());

		screen.findViewById(R.id.discussion_layout_roamingmessage).performClick();
		assertEquals(NewRoamingMsgActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Stores one local group message for this discussion (contact type 3, message type 1), so
		// the clear step has something to delete.
		SimbaChatMessage said = new SimbaChatMessage();
		said.id = "m" + discussion.gid;
		said.mSessionid = discussion.gid;
		said.mContactType = 3;
		said.mMsgType = 1;
		said.mContent = "开会";
		DaoFactory.getInstance().getChatRecordDao().insert(said);
		screen.findViewById(R.id.discussion_layout_clear_msgreocrd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_nifty_button1).performClick();
		// The search for this discussion's records, with a page of up to 10, must now return none.
		assertEquals(0, DaoFactory.getInstance().getChatRecordDao().search(discussion.gid, 0, 3, 0, 10).size());

		screen.findViewById(R.id.discussion_layout_groupname).performClick();
		AlertGroupDataActivity rename = open(AlertGroupDataActivity.class, shadowOf(screen).getNextStartedActivity());
		((EditText) rename.findViewById(R.id.alertgroupdata_edit_name)).setText("周例会");
		rename.findViewById(R.id.header_btn_right).performClick();
		// The rename must update the settings title, the server's name and the locally stored
		// name.
		ThriftCalls.waitUntil(() -> "周例会(2个)".equals(title.getText().toString()));
		assertEquals("周例会", discussion.name);
		assertEquals("周例会", DaoFactory.getInstance().getGroupDao().searchById(discussion.gid).groupName);

		screen.findViewById(R.id.discussion_layout_exit_bottom).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_nifty_button1).performClick();
		ThriftCalls.waitUntil(() -> screen.isFinishing());
		assertFalse(discussion.members.containsKey(me.userId));
	}

	@Test
	public void aRenameTheServerRefusesKeepsTheDiscussionsName() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user();
		ServerState.ImGroup discussion = ImSupport.group(1, "周会", a, me);
		ImSupport.login(me);
		DiscussionActivity screen = open(DiscussionActivity.class, intent(DiscussionActivity.class).putExtra(DiscussionActivity.GROUPID, discussion.gid));
		screen.findViewById(R.id.discussion_layout_groupname).performClick();
		AlertGroupDataActivity rename = open(AlertGroupDataActivity.class, shadowOf(screen).getNextStartedActivity());
		// Taking `me` out of the members on the server makes it refuse the rename that follows.
		synchronized (ServerState.class) { // another member has taken me out meanwhile
			discussion.members.remove(me.userId);
		}
		((EditText) rename.findViewById(R.id.alertgroupdata_edit_name)).setText("周例会");
		rename.findViewById(R.id.header_btn_right).performClick();
		ThriftCalls.waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
		// On refusal the rename screen stays open, shows the failure toast and leaves the stored
		// name unchanged.
		assertFalse(rename.isFinishing());
		assertEquals("周会", DaoFactory.getInstance().getGroupDao().searchById(discussion.gid).groupName);
	}

	@Test
	public void aDiscussionOfOneMemberIsAChatWithThem() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user();
		ImSupport.group(0, "研发群", me, a);
		ImSupport.login(me);
		int groups = ServerState.imGroups.size();
		// The single "userid" extra, instead of the "userids" array, opens a direct chat and
		// leaves the server's group count unchanged.
		CreateDiscussionActivity screen = open(CreateDiscussionActivity.class, intent(CreateDiscussionActivity.class).putExtra("userid", a.userId));
		screen.findViewById(R.id.header_btn_right).performClick();
		assertEquals(a.nickName, openedChat(screen));
		assertEquals(groups, ServerState.imGroups.size());
	}

	@Test
	public void aGroupWithoutANameIsNotAsked() throws Exception {
		ImSupport.login(ImSupport.user());
		int groups = ServerState.imGroups.size();
		CreateGroupActivity screen = open(CreateGroupActivity.class, intent(CreateGroupActivity.class));
		screen.findViewById(R.id.header_btn_right).performClick();
		ImSupport.settle();
		// An empty name puts an error on the field, leaves the confirm button enabled and sends no
		// create request.
		assertNotNull(((EditText) screen.findViewById(R.id.edit_groupname)).getError());
		assertTrue(screen.findViewById(R.id.header_btn_right).isEnabled());
		assertEquals(groups, ServerState.imGroups.size());
	}
}
