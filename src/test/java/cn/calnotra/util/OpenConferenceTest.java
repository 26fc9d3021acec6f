/*
 * Checks which simba ids OpenConferenceActivityUtil passes to the conference screen for a single
 * chat, a group and a department. simbasOfConference calls the util with the logged-in activity
 * kept in ConferenceTest.main and reads the long array extra simbas from the next started
 * activity. The test fills the user cache and the department relation table directly. It then
 * expects the current user to be left out and a department's list to be cut to 300.
 */
package cn.calnotra.util;

import android.content.Intent;

import cn.calnotra.activitys.teleconference.ConferenceTest;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.ImSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ServerState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenConferenceTest {

	/**
	 * Each call takes the next started intent, so each call to the util has to be followed by its
	 * own read.
	 */
	static long[] simbasOfConference(ChatContactBean chat) {
		OpenConferenceActivityUtil.toConferenceActivity(chat, ConferenceTest.main);
		Intent intent = shadowOf(ConferenceTest.main).getNextStartedActivity();
		return intent.getLongArrayExtra("simbas");
	}

	@Test
	public void aChatAGroupAndADepartmentGiveTheirMembersButMeAndAtMost300() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user(), b = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "项目组", a, me, b);
		ConferenceTest.main = ImSupport.login(me);
		// Only a is put in the user cache; b is not, yet b's simba id still comes back for the
		// group.
		UserCacheManager.getInstance().put(known(a.userId, a.simbaId));

		// The third constructor argument sets the chat kind: 1 for a single chat, 2 for a group
		// and 4 for a department in this test.
		assertArrayEquals(new long[] { a.simbaId }, simbasOfConference(new ChatContactBean(a.userId, 0, 1)));
		long[] groupSimbas = simbasOfConference(new ChatContactBean(group.gid, 0, 2));
		Arrays.sort(groupSimbas);
		assertArrayEquals(new long[] { a.simbaId, b.simbaId }, groupSimbas);

		List<DepartRelationBean> staff = new ArrayList<DepartRelationBean>();
		// Makes 302 staff, user ids 800000 to 800301, each cached with simba id equal to its user
		// id plus 1000000; with me added, department 77 holds 303 relations.
		for (long userId = 800000; userId < 800302; userId++) {
			UserCacheManager.getInstance().put(known(userId, userId + 1000000));
			staff.add(relation(77, userId, 0));
		}
		staff.add(relation(77, me.userId, 0));
		DaoFactory.getInstance().getDepartRelationDao().inserts(staff);
		// Department 78 holds a, who is cached, and user 799999, who is not; only a's simba id is
		// expected back.
		DaoFactory.getInstance().getDepartRelationDao().inserts(Arrays.asList(relation(78, a.userId, 1), relation(78, 799999, 2)));
		assertArrayEquals(new long[] { a.simbaId }, simbasOfConference(new ChatContactBean(78, 0, 4)));
		long[] departSimbas = simbasOfConference(new ChatContactBean(77, 0, 4));
		// Of the 302 staff other than me only 300 are returned, each above 1000000 and none of
		// them me.
		assertEquals(300, departSimbas.length);
		for (long simba : departSimbas) {
			assertEquals(true, simba != me.simbaId && simba > 1000000);
		}
	}

	static UserInfoBean known(long userId, long simbaId) {
		UserInfoBean user = new UserInfoBean();
		user.userid = userId;
		user.simbaid = simbaId;
		user.nickname = "u" + userId;
		return user;
	}

	static DepartRelationBean relation(long departId, long userId, int order) {
		DepartRelationBean relation = new DepartRelationBean();
		relation.departId = departId;
		relation.order = order;
		relation.companyid = 1;
		relation.userid = userId;
		return relation;
	}
}
