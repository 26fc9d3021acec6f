/*
 * Tests the member picker of the discussion-creation screen and supplies helpers that other tests
 * reuse. The helpers seed server data under the ServerState class lock: an enterprise with one
 * department, and a finished conference. They also log a user in, wait for the organisation to be
 * stored, and find list rows by user id. The first test ticks and unticks members on the
 * organisation, discussion, member and history tabs and follows the count on the confirm button.
 * The second confirms a pick and checks the discussion group created on the server.
 */
package cn.calnotra.selectmember;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activitys.group.CreateDiscussionActivity;
import cn.calnotra.activitys.org.bean.NewDepartSubNodeItem;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.ImSupport;
import cn.calnotra.manager.OrganizationLoadManager;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import standin.ConferenceState;
import standin.ServerState;
import standin.ThriftState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectUserTest {

	/** An enterprise on the server whose root holds the first user and whose one department holds the others. */
	public static long enterprise(String department, ServerState.User... users) {
		// ThriftState is written while holding the ServerState class lock, the same lock the
		// second test takes when it reads imGroups.
		synchronized (ServerState.class) {
			ThriftState.Enterprise enterprise = new ThriftState.Enterprise();
			// Ids come from the first user's id. For userId 42 the enterprise is 770042 and its
			// department 770043, and withOrganisation relies on the department being enterId + 1.
			enterprise.enterId = 770000 + users[0].userId;
			enterprise.name = enterprise.shortName = "海川物流";
			ThriftState.Department depart = new ThriftState.Department();
			depart.depId = enterprise.enterId + 1;
			depart.enterId = depart.parentId = enterprise.enterId;
			depart.name = department;
			ThriftState.departments.put(depart.depId, depart);
			for (ServerState.User user : users) {
				ThriftState.Member m = new ThriftState.Member();
				m.userId = user.userId;
				m.simbaId = user.simbaId;
				m.userName = user.nickName;
				m.mobile = user.mobile;
				// The first user sits at the enterprise root as its manager, and every other user
				// goes into the department, so the department holds users.length - 1 members.
				m.depId = user == users[0] ? enterprise.enterId : depart.depId;
				m.manager = user == users[0] ? 1 : 0;
				enterprise.members.put(user.userId, m);
			}
			ThriftState.enterprises.put(enterprise.enterId, enterprise);
			return enterprise.enterId;
		}
	}

	/** A past conference the user chaired, with one member. */
	static void pastConference(ServerState.User chair, String name, String phone) {
		// Held for the same reason as in enterprise(): ConferenceState is changed under the
		// ServerState class lock.
		synchronized (ServerState.class) {
			ConferenceState.Conference conference = new ConferenceState.Conference();
			// Uses the same id scheme as enterprise(): 880000 plus the chair's user id.
			conference.tmConfId = 880000 + chair.userId;
			conference.chairSimbaId = chair.simbaId;
			conference.userName = chair.nickName;
			conference.chairPhone = chair.mobile;
			conference.subject = "周会";
			conference.state = 5;
			conference.createdTime = conference.endTime = System.currentTimeMillis();
			ConferenceState.Member member = new ConferenceState.Member();
			member.memberId = 1;
			member.name = name;
			member.phone = phone;
			member.state = 3;
			conference.members.add(member);
			ConferenceState.conferences.add(conference);
		}
	}

	/**
	 * Returns the row view whose item carries the given user id, reading the id from organisation
	 * items and group relation items; any other item counts as -1. Only the rows laid out as
	 * children are searched, and a miss throws an AssertionError naming the user id.
	 */
	public static View row(ListView list, long userid) {
		ThriftCalls.waitUntil(() -> true);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child index i maps to adapter position firstVisible + i, because the children cover
			// only the visible window.
			Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			long id = item instanceof NewDepartSubNodeItem ? ((NewDepartSubNodeItem) item).userid
					: item instanceof GroupRelationBean ? ((GroupRelationBean) item).userid : -1;
			if (id == userid) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row of " + userid);
	}

	/**
	 * The checkbox id depends on the list: checkbox in the organisation and member lists,
	 * itemLocalcontacts_tv_left in the conference member list.
	 */
	static boolean ticked(View row, int checkBox) {
		return ((CheckBox) row.findViewById(checkBox)).isChecked();
	}

	/** The user logged in, the enterprise downloaded with the members given of its department; gives the main screen. */
	public static Activity withOrganisation(ServerState.User me, long enterId, int members) throws Exception {
		Activity main = ImSupport.login(me);
		OrganizationLoadManager.getInstance().putOrgVersionBeanForDownLoad(enterId);
		// Waits until the department (enterId + 1) has the given number of stored relations, which
		// equals the number of users given to enterprise() minus the first.
		ThriftCalls.waitUntil(() -> DaoFactory.getInstance().getDepartRelationDao().searchDepartRelationsByDepartId(enterId + 1).size() == members);
		ImSupport.settle();
		return main;
	}

	/** The picker's organisation tree, opened at the department. */
	public static ListView department(SelectUserActivity screen, int members) {
		ListView tree = (ListView) screen.findViewById(R.id.organization_listview);
		ThriftCalls.waitUntil(() -> tree.getChildCount() > 0);
		// Clicking the first tree row opens the department, and the wait then expects the adapter
		// to hold exactly its members.
		shadowOf(tree).performItemClick(0);
		ThriftCalls.waitUntil(() -> tree.getAdapter().getCount() == members);
		return tree;
	}

	static SelectUserActivity discussionPicker() {
		// Builds CreateDiscussionActivity and runs it through setup; the return type shows it is a
		// SelectUserActivity.
		return Robolectric.buildActivity(CreateDiscussionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CreateDiscussionActivity.class)).setup().get();
	}

	@Test
	public void picksAndUnpicksFromEachPageAsShown() throws Exception {
		ServerState.User me = ImSupport.user(), driver = ImSupport.user(), friend = ImSupport.user();
		long enterId = enterprise("运输部", me, driver);
		ImSupport.group(1, "篮球", me, friend);
		pastConference(me, "老王", "13700000001");
		// The department has one member, driver, because me sits at the enterprise root.
		withOrganisation(me, enterId, 1);
		SelectUserActivity screen = discussionPicker();
		Button sure = (Button) screen.findViewById(R.id.header_btn_right);

		ListView tree = department(screen, 1);
		View driverRow = row(tree, driver.userId);
		assertEquals(driver.nickName, ((TextView) driverRow.findViewById(R.id.text_title)).getText().toString());
		driverRow.performClick();
		assertTrue(ticked(driverRow, R.id.checkbox));
		// The confirm button's label carries the count of picked users.
		assertEquals("确定(1)", sure.getText().toString());
		driverRow.performClick();
		assertFalse(ticked(driverRow, R.id.checkbox));
		// Picked again so that the driver stays counted on the later tabs.
		driverRow.performClick();
		screen.onBackPressed();
		// Pressing back with a pick in place leaves the screen open.
		assertFalse(screen.isFinishing());

		screen.findViewById(R.id.select_user_tab_discussion).performClick();
		ThriftCalls.waitUntil(() -> true);
		ListView discussions = (ListView) screen.findViewById(R.id.select_listview);
		ThriftCalls.waitUntil(() -> discussions.getAdapter() != null && discussions.getAdapter().getCount() == 1);
		shadowOf(discussions).performItemClick(0);
		// Clicking the one discussion group raises the count from 1 to 2: the group holds me and
		// friend, and the driver was already picked.
		assertEquals("确定(2)", sure.getText().toString());

		screen.findViewById(R.id.select_user_tab_member).performClick();
		ThriftCalls.waitUntil(() -> true);
		ListView members = (ListView) screen.findViewById(R.id.select_listview);
		// friend shows as ticked because picking the group picked its members.
		assertTrue(ticked(row(members, friend.userId), R.id.checkbox));
		shadowOf(members).performItemClick(members.getPositionForView(row(members, friend.userId)));
		assertFalse(ticked(row(members, friend.userId), R.id.checkbox));
		// Unticking friend drops the count back to 1.
		assertEquals("确定(1)", sure.getText().toString());

		screen.findViewById(R.id.select_user_tab_history).performClick();
		ThriftCalls.waitUntil(() -> true);
		ListView history = ((PullToRefreshListView) screen.findViewById(R.id.historyFragment_lv)).getRefreshableView();
		// Waits for both the adapter count and the laid-out children to reach three before
		// clicking the child at index 1.
		ThriftCalls.waitUntil(() -> history.getAdapter().getCount() == 3);
		ThriftCalls.waitUntil(() -> history.getChildCount() == 3);
		history.getChildAt(1).performClick();
		ThriftCalls.waitUntil(() -> true);
		ListView conferenceMembers = (ListView) screen.findViewById(R.id.tm_itemHistoryMeeting2_lv);
		// getView with a null convertView builds a fresh row on each call, so the tick is read
		// from a newly built row for the single member added by pastConference.
		conferenceMembers.getAdapter().getView(0, null, conferenceMembers).performClick();
		assertTrue(ticked(conferenceMembers.getAdapter().getView(0, null, conferenceMembers), R.id.itemLocalcontacts_tv_left));
		// The conference member is added to the driver, giving a count of 2.
		assertEquals("确定(2)", sure.getText().toString());
	}

	@Test
	public void membersKnownOnlyFromTheOrganisationAreInTheCreatedDiscussion() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user(), b = ImSupport.user();
		// The department holds a and b, so two members are expected; me is at the root.
		withOrganisation(me, enterprise("运输部", me, a, b), 2);
		SelectUserActivity screen = discussionPicker();
		ListView tree = department(screen, 2);
		row(tree, a.userId).performClick();
		row(tree, b.userId).performClick();
		screen.findViewById(R.id.header_btn_right).performClick();
		// The screen finishes once the confirm click has gone through.
		ThriftCalls.waitUntil(() -> screen.isFinishing());

		ServerState.ImGroup created = null;
		synchronized (ServerState.class) {
			for (ServerState.ImGroup g : ServerState.imGroups.values()) {
				// Keeps the last group of type 1 whose creator is me. If there is none, created
				// stays null and the assert below throws.
				created = g.type == 1 && g.creatorUserId == me.userId ? g : created;
			}
		}
		// The created group holds me as well as the two picked users, whom the picker knew only
		// from the organisation data.
		assertEquals(new HashSet<Long>(Arrays.asList(me.userId, a.userId, b.userId)), created.members.keySet());
	}
}
