/*
 * Robolectric tests drive the conference screen end to end against the shared ServerState and
 * ConferenceState records. loggedIn creates and logs in the user, open launches
 * ConferenceMainActivity with the intent a chat would send, and start presses start, confirms and
 * waits for the control login. running, cell, menu, row, act and text then reach the running grid,
 * the dialog menu a cell opens, and that menu's rows. loggedIn must run before open because open
 * starts from the static main activity. Every controller a test builds goes into screens, and
 * close tears them down after each test.
 */
package cn.calnotra.activitys.teleconference;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activitys.teleconference.api.beans.TmMemberStatusInfo;
import cn.calnotra.bean.TmContactRecordBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.TmNoticePhoneDialog;
import cn.calnotra.im.ImSupport;
import cn.calnotra.selectmember.SelectUserTest;
import cn.calnotra.selectmember.adapter.SelectTmMemberActivity;
import cn.calnotra.util.ActivityUtil;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ConferenceState;
import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

	/**
	 * Activity left by the last login, from loggedIn or SelectUserTest.withOrganisation; open
	 * starts the conference screen from it and HistoryTest reads it too, so it is static and
	 * replaced by each test.
	 */
	public static Activity main;
	/**
	 * Controllers opened during one test, destroyed by close in order; a test that destroys one
	 * itself removes it first so it is not torn down twice.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Me logged in; the others are users I know, the first one named with brackets and an international number. */
	public static ServerState.User[] loggedIn(int others) throws Exception {
		// Index 0 is me and indexes 1 to others are the known users, so loggedIn(2) makes three
		// users, logs in users[0] and caches users[1] and users[2].
		ServerState.User[] users = new ServerState.User[others + 1];
		for (int i = 0; i <= others; i++) {
			users[i] = ImSupport.user();
		}
		main = ImSupport.login(users[0]);
		for (int i = 1; i <= others; i++) {
			UserInfoBean known = new UserInfoBean();
			known.userid = users[i].userId;
			known.simbaid = users[i].simbaId;
			// Only the first known user gets ASCII brackets in its name and a "+86 " prefixed
			// mobile, so the tests can check how the screen treats them: the conference gets
			// full-width brackets and the bare mobile, while the recent-contact records keep the
			// prefixed form.
			known.nickname = i == 1 ? "张三(销售)" : users[i].nickName;
			known.bindMobile = i == 1 ? "+86 " + users[i].mobile : users[i].mobile;
			UserCacheManager.getInstance().put(known);
		}
		return users;
	}

	/**
	 * Scans under the ServerState lock and returns the first running conference whose chair has
	 * this simbaId, or null when none is running, which the refused-start assertion relies on.
	 */
	static ConferenceState.Conference conferenceOf(ServerState.User chair) {
		synchronized (ServerState.class) {
			for (ConferenceState.Conference conference : ConferenceState.conferences) {
				if (conference.chairSimbaId == chair.simbaId && conference.running()) {
					return conference;
				}
			}
		}
		return null;
	}

	@After
	public void close() {
		for (ActivityController<?> screen : screens) {
			// Each screen runs through the rest of its lifecycle in order so no activity stays
			// alive into the next test.
			screen.pause().stop().destroy();
		}
	}

	/** The conference screen as a chat opens it, with the users to call; once it has asked for the running conference. */
	ConferenceMainActivity open(ServerState.User... users) {
		// Parallel arrays hold one slot per user; open() with no users passes empty arrays, the
		// state in which starting is refused.
		long[] simbas = new long[users.length];
		String[] names = new String[users.length];
		for (int i = 0; i < users.length; i++) {
			simbas[i] = users[i].simbaId;
			names[i] = users[i].nickName;
		}
		ActivityUtil.toConferenceMainActivity(main, simbas, names);
		ActivityController<ConferenceMainActivity> screen = Robolectric.buildActivity(ConferenceMainActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		screens.add(screen);
		final View loading = screen.get().findViewById(R.id.global_loading);
		// Hiding global_loading marks that the screen has its answer about a running conference;
		// tests that inspect the running grid depend on this wait.
		ThriftCalls.waitUntil(() -> loading.getVisibility() == View.GONE);
		return screen.get();
	}

	static void confirm() {
		// Presses the positive button of the newest AlertDialog, so the action just before it must
		// have shown that dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Starts the conference of the screen: until the control login is done. */
	public static ConferenceState.Conference start(ConferenceMainActivity screen, ServerState.User me) {
		screen.findViewById(R.id.conferencemain_btn_startConference).performClick();
		confirm();
		// Start counts as done only when my running conference has a controlKey equal to the key
		// TmCurrentState holds, so later control actions reach that conference.
		ThriftCalls.waitUntil(() -> conferenceOf(me) != null && conferenceOf(me).controlKey != null
				&& conferenceOf(me).controlKey.equals(TmCurrentState.getInstance().getCurrentTmKey()));
		return conferenceOf(me);
	}

	/** The running grid once it shows the members' lines; its cells. */
	static GridView running(ConferenceMainActivity screen) {
		final GridView grid = (GridView) screen.findViewById(R.id.conferencemain_gv_tmStart);
		// cell() casts items to TmMemberStatusInfo, so callers read cells only after this wait for
		// an adapter whose getBeanType() is 1.
		ThriftCalls.waitUntil(() -> grid.getAdapter() != null && ((ConferencePersonAdater) grid.getAdapter()).getBeanType() == 1);
		return grid;
	}

	static TmMemberStatusInfo cell(GridView grid, int position) {
		return (TmMemberStatusInfo) grid.getAdapter().getItem(position);
	}

	/** Taps the cell; the rows of the menu it opens. */
	static ListView menu(GridView grid, int position) {
		// Tapping a cell opens a dialog, and its list of numbers serves as the cell's menu.
		grid.performItemClick(null, position, position);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.tm_dialogChooseNum_lv_numbers);
	}

	static View row(ListView menu, int position) {
		// The adapter builds a fresh view each time, so a row shows the menu's current state; the
		// tests reopen the menu to see a label change after an action.
		return menu.getAdapter().getView(position, null, menu);
	}

	/** Taps the row of the menu; once its answer is handled (the waiting spinner gone). */
	static void act(ListView menu, int position) {
		row(menu, position).performClick();
		// The newest dialog after the tap is taken as the waiting spinner, and its hiding marks
		// the server answer as handled.
		Dialog waiting = ShadowDialog.getLatestDialog();
		ThriftCalls.waitUntil(() -> !waiting.isShowing());
	}

	static String text(ListView menu, int position) {
		return ((TextView) row(menu, position).findViewById(R.id.tm_itemchoosenum_tv_num)).getText().toString();
	}

	@Test
	public void tooFewMembersAreRefusedAndPickedOnesAreCalledInAStartedConference() throws Exception {
		ServerState.User[] users = loggedIn(2);
		// With nobody picked, starting only shows a toast and no conference exists for me.
		ConferenceMainActivity alone = open();
		alone.findViewById(R.id.conferencemain_btn_startConference).performClick();
		assertEquals("请选择参会人员", ShadowToast.getTextOfLatestToast());
		assertNull(conferenceOf(users[0]));

		ConferenceMainActivity screen = open(users[1], users[2]);
		ConferenceState.Conference conference = start(screen, users[0]);
		// The three members are me followed by the picked users in the order they were passed to
		// open.
		assertEquals(3, conference.members.size());
		// The ASCII brackets stored in the cache come back as full-width brackets, and the phone
		// loses the "+86 " prefix.
		assertEquals("张三（销售）", conference.members.get(1).name);
		assertEquals(users[1].mobile, conference.members.get(1).phone);
		assertEquals(users[2].mobile, conference.members.get(2).phone);
		// After start, a TmNoticePhoneDialog shows the access number for joining.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice instanceof TmNoticePhoneDialog && notice.isShowing());
		assertTrue(((TextView) notice.findViewById(R.id.tmDialogNoticePhone_tv)).getText().toString().contains(ConferenceState.ACCESS_NUMBER));
		List<String> recent = new ArrayList<String>();
		// Starting also writes each called number into the recent-contact records exactly as it
		// was passed in.
		for (TmContactRecordBean record : DaoFactory.getInstance().getmTmContactRecordDao().searchAll()) {
			recent.add(record.phoneNumber);
		}
		assertTrue(recent.contains("+86 " + users[1].mobile) && recent.contains(users[2].mobile));
	}

	@Test
	public void theRunningConferenceIsFoundAtStartAndShowsTheMembersLines() throws Exception {
		ServerState.User[] users = loggedIn(2);
		ConferenceState.Conference conference = start(open(users[1], users[2]), users[0]);
		// The first screen is gone before the second opens, so the second must find the running
		// conference from the server.
		screens.remove(0).pause().stop().destroy();
		// The chair and users[1] answer and users[2] does not, so the cells read in conference, in
		// conference and calling, with the add-member cell at index 3.
		ConferenceState.answer(conference.members.get(0).phone);
		ConferenceState.answer(users[1].mobile);

		ConferenceMainActivity screen = open();
		GridView grid = running(screen);
		assertTrue(cell(grid, 0).isChair() && cell(grid, 0).isInConference());
		assertTrue(cell(grid, 1).isInConference());
		assertTrue(cell(grid, 2).isCalling());
		assertTrue(cell(grid, 3).local_isForAddNewMember);
		TextView state = (TextView) screen.findViewById(R.id.conferencemain_tv_tmStartState);
		// The state text updates after the grid appears, so the test waits for it first.
		ThriftCalls.waitUntil(() -> state.getText().toString().startsWith("会议已进行"));
		assertTrue(state.getText().toString().startsWith("会议已进行"));
	}

	@Test
	public void theChairRenamesAndClosesTheConference() throws Exception {
		ServerState.User[] users = loggedIn(1);
		ConferenceMainActivity screen = open(users[1]);
		ConferenceState.Conference conference = start(screen, users[0]);
		ConferenceState.answer(conference.members.get(0).phone);
		GridView grid = running(screen);
		// The chair's menu is used only once the chair's own line is in the conference.
		ThriftCalls.waitUntil(() -> cell(grid, 0).isInConference());

		// Row 2 of the chair's menu opens the subject edit dialog, whose positive button sends the
		// new subject.
		row(menu(grid, 0), 2).performClick();
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) edit.findViewById(R.id.dialog_edit_content)).setText("周会");
		confirm();
		ThriftCalls.waitUntil(() -> TmCurrentState.getInstance().getList_tmInfoChangeText().contains("修改主题成功"));
		assertEquals("周会", conference.subject);

		screen.findViewById(R.id.conferencemain_btn_closeConference).performClick();
		confirm();
		ThriftCalls.waitUntil(() -> ShadowToast.showedToast("会议已经结束"));
		// After the closing toast, the server record's state is 5, the same value ended() in
		// HistoryTest gives finished conferences, and the screen shows its not-started layout
		// again.
		assertEquals(5, conference.state);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.conferencemain_rl_middle_tmUnStart).getVisibility());
	}

	@Test
	public void theChairRecordsMutesAllAndRingsTheConference() throws Exception {
		ServerState.User[] users = loggedIn(1);
		ConferenceMainActivity screen = open(users[1]);
		ConferenceState.Conference conference = start(screen, users[0]);
		ConferenceState.answer(conference.members.get(0).phone);
		ConferenceState.answer(users[1].mobile);
		GridView grid = running(screen);
		ThriftCalls.waitUntil(() -> cell(grid, 0).isInConference());

		// Each chair action is checked on the server record and then by reopening the menu to see
		// the label flip: row 0 records, row 1 mutes all, row 3 rings.
		ListView menu = menu(grid, 0);
		assertEquals("会议录音", text(menu, 0));
		act(menu, 0);
		// recordStatus moves from 1 to 2 on the first tap and back to 1 on the second.
		assertEquals(2, conference.recordStatus);
		assertEquals("取消会议录音", text(menu(grid, 0), 0));
		act(menu(grid, 0), 0);
		assertEquals(1, conference.recordStatus);

		act(menu(grid, 0), 1);
		// Muting all sets isMute on the other member's line, and the second tap clears it.
		assertEquals(1, conference.members.get(1).isMute);
		assertEquals("取消全场禁止发言", text(menu(grid, 0), 1));
		act(menu(grid, 0), 1);
		assertEquals(0, conference.members.get(1).isMute);

		act(menu(grid, 0), 3);
		assertTrue(conference.ring);
		assertEquals("取消全局彩铃", text(menu(grid, 0), 3));
		assertTrue(TmCurrentState.getInstance().getList_tmInfoChangeText().toString().contains("全局彩铃开启"));
	}

	@Test
	public void theChairControlsEachMemberAndCallsAgainOneWhoLeft() throws Exception {
		ServerState.User[] users = loggedIn(2);
		ConferenceMainActivity screen = open(users[1], users[2]);
		ConferenceState.Conference conference = start(screen, users[0]);
		ConferenceState.answer(conference.members.get(0).phone);
		ConferenceState.answer(users[1].mobile);
		// The third line is set to state 3 on the server before the grid loads, so that line
		// counts as having left.
		conference.members.get(2).state = 3;
		GridView grid = running(screen);
		ThriftCalls.waitUntil(() -> cell(grid, 1).isInConference() && cell(grid, 2).getState() == 3);
		ConferenceState.Member member = conference.members.get(1);

		// Rows 1 to 4 of a member's menu change canListen, isMute, ring and state in turn, and row
		// 4 leaves the line in state 3.
		act(menu(grid, 1), 1);
		assertEquals(0, member.canListen);
		act(menu(grid, 1), 2);
		assertEquals(1, member.isMute);
		act(menu(grid, 1), 3);
		assertTrue(member.ring);
		act(menu(grid, 1), 4);
		assertEquals(3, member.state);

		// For the line in state 3, row 1 reads as a call, and tapping it puts the line back to
		// state 1.
		ListView left = menu(grid, 2);
		assertEquals("呼叫", text(left, 1));
		act(left, 1);
		assertEquals(1, conference.members.get(2).state);
	}

	@Test
	public void aPickedUserIsInvitedIntoTheRunningConference() throws Exception {
		ServerState.User[] users = loggedIn(2);
		ConferenceMainActivity screen = open(users[1]);
		ConferenceState.Conference conference = start(screen, users[0]);
		GridView grid = running(screen);
		// The last cell of the running grid is the add-member cell, and tapping it starts the
		// member picker.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		ActivityController<SelectTmMemberActivity> picker = Robolectric.buildActivity(SelectTmMemberActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup();
		screens.add(picker);
		// Picking users[2] and confirming invites them; the wait needs both the third member on
		// the server and the info text naming that user's mobile.
		picker.get().onSingleClick(1, users[2].userId, 0, users[2].nickName);
		picker.get().onSureBtnClick();
		ThriftCalls.waitUntil(() -> conference.members.size() == 3
				&& TmCurrentState.getInstance().getList_tmInfoChangeText().toString().contains(users[2].mobile + "进入会议成功"));
		assertEquals(users[2].nickName, conference.members.get(2).name);
		assertEquals(1, conference.members.get(2).state);
	}

	@Test
	public void membersKnownOnlyFromTheOrganisationArePickedAndCalled() throws Exception {
		// These users are never put in the user cache, so the screen can only know them through
		// the organisation.
		ServerState.User me = ImSupport.user(), a = ImSupport.user(), b = ImSupport.user();
		// Logs me in with an enterprise department holding me, a and b.
		main = SelectUserTest.withOrganisation(me, SelectUserTest.enterprise("运输部", me, a, b), 2);
		ConferenceMainActivity screen = open();
		GridView persons = (GridView) screen.findViewById(R.id.conferencemain_gv_tmUnStart);
		// Tapping cell 1 of the not-started grid opens the picker.
		persons.performItemClick(null, 1, 1);
		ActivityController<SelectTmMemberActivity> picker = Robolectric.buildActivity(SelectTmMemberActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup();
		screens.add(picker);
		ListView tree = SelectUserTest.department(picker.get(), 2);
		SelectUserTest.row(tree, a.userId).performClick();
		SelectUserTest.row(tree, b.userId).performClick();
		picker.get().findViewById(R.id.header_btn_right).performClick();
		// Pausing and resuming the conference screen brings the picks into the grid, which then
		// has 4 cells.
		screens.get(0).pause().resume();
		assertEquals(4, persons.getCount());

		ConferenceState.Conference conference = start(screen, me);
		assertEquals(3, conference.members.size());
		assertEquals(a.nickName, conference.members.get(1).name);
		// b joins with its simbaId in decimal as the phone, while a joins under its nickname.
		assertEquals("" + b.simbaId, conference.members.get(2).phone);
	}
}
