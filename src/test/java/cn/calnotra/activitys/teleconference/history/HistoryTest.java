/*
 * Tests the conference history screen. ended writes a finished conference with a chair and one
 * member into ConferenceState, and open launches HistoryActivity from ConferenceTest.main, so
 * ConferenceTest.loggedIn must run first. open waits until the screen has a page model or shows
 * the no-record layout. The tests cover an empty history, a missing current user, member rows that
 * stay the same across redraws, paging, playing a recording, and starting a new conference from a
 * past member.
 */
package cn.calnotra.activitys.teleconference.history;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activitys.teleconference.ConferenceMainActivity;
import cn.calnotra.activitys.teleconference.ConferenceTest;
import cn.calnotra.activitys.teleconference.TmActivityUtil;
import cn.calnotra.activitys.teleconference.TmCache;
import cn.calnotra.cache.RecordPlayer;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.custom.SimpleDialogBuilder;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.ConferenceState;
import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * The single history screen of the test, destroyed by close.
	 */
	private ActivityController<?> screen;

	@After
	public void close() {
		screen.pause().stop().destroy();
	}

	/** A conference of the chair that ended earlier, with one member, recorded for the time given. */
	static ConferenceState.Conference ended(ServerState.User chair, String member, String phone, long recordedMs) {
		ConferenceState.Conference conference = new ConferenceState.Conference();
		synchronized (ServerState.class) {
			// The ids come from the list size, so each conference gets distinct ids: with an empty
			// list the first gets 2000000 and 90000, and the next gets 2000001 and 90001.
			conference.tmConfId = 2000000 + ConferenceState.conferences.size();
			conference.conferenceId = 90000 + ConferenceState.conferences.size();
			conference.chairSimbaId = chair.simbaId;
			conference.userName = chair.nickName;
			conference.chairPhone = chair.mobile;
			conference.subject = "电话会议";
			conference.pwd = "123456";
			// The conference was created an hour ago and ended ten minutes after it began.
			conference.createdTime = System.currentTimeMillis() - 3600000;
			conference.endTime = conference.createdTime + 600000;
			conference.recordedMs = recordedMs;
			conference.state = 5;
			// Writes two lines, the chair first with role 1 and then the member with role 2,
			// numbered 1 and 2; both have state 3 and were present for the whole conference.
			for (String[] m : new String[][] { { chair.nickName, chair.mobile }, { member, phone } }) {
				ConferenceState.Member line = new ConferenceState.Member();
				line.memberId = conference.members.size() + 1;
				line.role = conference.members.isEmpty() ? 1 : 2;
				line.name = m[0];
				line.phone = m[1];
				line.state = 3;
				line.enterTime = conference.createdTime;
				line.leaveTime = conference.endTime;
				conference.members.add(line);
			}
			ConferenceState.conferences.add(conference);
		}
		return conference;
	}

	HistoryActivity open() {
		TmActivityUtil.toTmHistoryActivity(ConferenceTest.main);
		ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class,
				shadowOf(ConferenceTest.main).getNextStartedActivity()).setup();
		screen = history;
		// Either outcome ends the wait, because an empty history never sets pageModel.
		ThriftCalls.waitUntil(() -> history.get().frag.pageModel != null || history.get().findViewById(R.id.historyFragment_layout_noRecord).getVisibility() == View.VISIBLE);
		return history.get();
	}

	@Test
	public void anEmptyHistorySaysSo() throws Exception {
		ConferenceTest.loggedIn(0);
		HistoryActivity history = open();
		assertEquals(View.VISIBLE, history.findViewById(R.id.historyFragment_layout_noRecord).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.history_view_bottom).getVisibility());
	}

	@Test
	public void historyOpensBeforeMyOwnDetailsHaveCome() throws Exception {
		ConferenceTest.loggedIn(0);
		// The current user is cleared after login, and the screen must still open and show the
		// empty layout.
		GlobalVarData.getInstance().setCurrentUser(null);
		HistoryActivity history = open();
		assertEquals(View.VISIBLE, history.findViewById(R.id.historyFragment_layout_noRecord).getVisibility());
	}

	@Test
	public void aPastConferencesRowKeepsItsMembersEachTimeItIsShownAgain() throws Exception {
		ServerState.User me = ConferenceTest.loggedIn(0)[0];
		ConferenceState.Conference conference = ended(me, "李四", "13955550001", 0);
		synchronized (ServerState.class) { // the chair was on a second line, the desk phone, too
			ConferenceState.Member desk = new ConferenceState.Member();
			desk.memberId = 3;
			desk.role = 1;
			desk.name = me.nickName;
			desk.phone = "02588886666";
			desk.state = 3;
			conference.members.add(desk);
		}
		HistoryActivity history = open();
		HistoryMeetingAdapter adapter = history.frag.adapter3;
		ListView list = history.frag.lv.getRefreshableView();
		// There are three lines but two people: the chair's desk line is folded into the chair,
		// and the chair is listed after the other member.
		String names = "参会人:李四." + me.nickName + ".";
		// The row is built three times with a click between builds, and its count and names must
		// not change or repeat.
		for (int shown = 0; shown < 3; shown++) {
			View row = adapter.getView(0, null, list);
			assertEquals("(2人)", ((TextView) row.findViewById(R.id.tm_itemHistoryMeeting3_tv_memberCount)).getText().toString());
			assertEquals(names, ((TextView) row.findViewById(R.id.tm_itemHistoryMeeting3_tv_members)).getText().toString());
			row.performClick();
		}
	}

	@Test
	public void pagesOfPastConferencesGiveMembersForANewOneAndTheirRecordingsPlay() throws Exception {
		ServerState.User me = ConferenceTest.loggedIn(0)[0];
		// Ten conferences without recordings fill one page of 10, and the eleventh, last, is
		// recorded for 30000 ms and comes only after the pull-up.
		for (int i = 0; i < 10; i++) {
			ended(me, "王五" + i, "1370000000" + i, 0);
		}
		ConferenceState.Conference last = ended(me, "李四", "13955550001", 30000);
		HistoryActivity history = open();
		HistoryMeetingAdapter adapter = history.frag.adapter3;
		assertEquals(10, adapter.getCount());
		history.frag.onPullUpToRefresh(null);
		ThriftCalls.waitUntil(() -> adapter.getCount() == 11);

		ListView list = history.frag.lv.getRefreshableView();
		// Row 0 is last, as the play URL shows; the click expands it, and the row is built again
		// to reach its member list, which holds only the non-chair member.
		adapter.getView(0, null, list).performClick();
		View row = adapter.getView(0, null, list);
		ListView members = (ListView) row.findViewById(R.id.tm_itemHistoryMeeting3_lv);
		assertEquals(1, members.getAdapter().getCount());
		members.getAdapter().getView(0, null, members).performClick();
		// Selecting that member makes the sure button read a count of 1.
		ThriftCalls.waitUntil(() -> "确定(1)".equals(((Button) history.findViewById(R.id.history_btn_sure)).getText().toString()));

		// The media player reports 30000 ms, matching the recordedMs of last.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		row.findViewById(R.id.tm_itemHistoryMeeting3_iv_play).performClick();
		// If a SimpleDialogBuilder dialog is showing, its second button is pressed so playback
		// goes on.
		if (ShadowDialog.getLatestDialog() instanceof SimpleDialogBuilder && ShadowDialog.getLatestDialog().isShowing()) {
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_nifty_button2).performClick();
		}
		ThriftCalls.waitUntil(() -> RecordPlayer.getInstance().isPlaying());
		// The played URL ends with the conference's tmConfId followed by ".wav".
		assertTrue(RecordPlayer.getInstance().getUrl().endsWith(last.tmConfId + ".wav"));

		history.findViewById(R.id.history_btn_sure).performClick();
		ActivityController<ConferenceMainActivity> main = Robolectric.buildActivity(ConferenceMainActivity.class,
				shadowOf(history).getNextStartedActivity()).setup();
		// The start list then holds two entries, and starting the conference calls 13955550001 as
		// member 1.
		assertEquals(2, TmCache.getLst_beanForStartTm().size());
		ConferenceState.Conference conference = ConferenceTest.start(main.get(), me);
		assertEquals("13955550001", conference.members.get(1).phone);
		// This controller is not the field that close tears down, so it is destroyed here.
		main.pause().stop().destroy();
	}
}
