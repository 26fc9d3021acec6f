/*
 * Drives friend and group flows of the IM client against ServerState. It covers the friend list at
 * login and after a deletion, online status, a friend request and its acceptance, and a group join
 * request in both directions. Server data is set up before ImSupport.login, then ImSupport.Other
 * sessions send messages to the logged-in user. Each test polls the local DAOs with
 * ThriftCalls.waitUntil until the client has stored the result, and friendSysMsg and groupSysMsg
 * find the stored inbox entries by sender or group and type.
 */
package cn.calnotra.im;

import android.app.NotificationManager;
import android.content.Context;

import cn.calnotra.AotImSvc;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.FriendSysMsg;
import cn.calnotra.bean.GroupSysMsg;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.im.protocol.group.JoinGroupMsg;
import cn.calnotra.im.protocol.group.JoinGroupResultMsg;
import cn.calnotra.im.status.ImStatusCacheManager;

import com.android.volley.thrift.ThriftCalls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/**
	 * Records the friendship both ways in ServerState under its class lock, creating each user's
	 * maps on first use. The group name is set per user, so a second call with the same fgid
	 * overwrites it.
	 */
	private static void befriend(ServerState.User user, ServerState.User friend, int fgid, String groupName) {
		synchronized (ServerState.class) {
			for (ServerState.User[] pair : new ServerState.User[][] {{user, friend}, {friend, user}}) {
				Map<Integer, String> groups = ServerState.imFriendGroups.get(pair[0].userId);
				if (groups == null) {
					ServerState.imFriendGroups.put(pair[0].userId, groups = new LinkedHashMap<Integer, String>());
				}
				groups.put(fgid, groupName);
				Map<Long, Integer> friends = ServerState.imFriends.get(pair[0].userId);
				if (friends == null) {
					ServerState.imFriends.put(pair[0].userId, friends = new LinkedHashMap<Long, Integer>());
				}
				friends.put(pair[1].userId, fgid);
			}
		}
	}

	@Test
	public void theFriendListIsStoredAndFetchedAgainWhenAFriendLeavesIt() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user(), b = ImSupport.user();
		// Both friends are put on the server before login so the login's fetch finds them.
		befriend(me, a, 1, "同事");
		befriend(me, b, 1, "同事");
		ImSupport.login(me);

		assertEquals("同事", DaoFactory.getInstance().getFriendGroupDao().search().get(0).groupName);
		assertEquals(2, DaoFactory.getInstance().getFriendRelationDao().search(1).size());

		// b removes me on the server, and the client is expected to drop b and keep a in group 1.
		AotImSvc.deleteFriend(b.userId, me.userId);
		ThriftCalls.waitUntil(() -> DaoFactory.getInstance().getFriendRelationDao().search(1).size() == 1);
		assertEquals(a.userId, DaoFactory.getInstance().getFriendRelationDao().search(1).get(0).userid);
	}

	@Test
	public void friendsAndMyOtherDevicesShowOnlineWhenTheyLogIn() throws Exception {
		ServerState.User me = ImSupport.user(), friend = ImSupport.user();
		befriend(me, friend, 1, "好友");
		ImSupport.login(me);
		// Before the friend logs in, the status is either unknown or offline.
		assertTrue(ImStatusCacheManager.getInstance().getStatus(friend.userId) == null
				|| !ImStatusCacheManager.getInstance().getStatus(friend.userId).isOnLine());

		new ImSupport.Other(friend, 2);
		// A second session of my own user in mode 1, whose Guid identifies that device in the
		// status cache.
		ImSupport.Other computer = new ImSupport.Other(me, 1);
		ThriftCalls.waitUntil(() -> ImStatusCacheManager.getInstance().getMyDeviceLoginMode(computer.svc.Guid) == 1);

		assertTrue(ImStatusCacheManager.getInstance().getStatus(friend.userId).isOnLine());
		assertEquals(1, ImStatusCacheManager.getInstance().getMyDeviceLoginMode(computer.svc.Guid));
	}

	@Test
	public void aFriendRequestIsShownAndItsAcceptanceAddsTheFriend() throws Exception {
		ServerState.User me = ImSupport.user(), other = ImSupport.user();
		ImSupport.login(me);
		ImSupport.Other asker = new ImSupport.Other(other, 2);
		JSONObject request = new JSONObject().put("buddy_id", other.simbaId).put("buddy_inner_id", other.userId)
				.put("buddy_name", "李四").put("group_id", 0).put("auth_msg", "我是李四");

		// other asks me through user-defined message 22034. The test expects it stored as a friend
		// message of type 240 from other, with the auth text and a notification.
		asker.sendUserDefined(22034, me.userId, request.toString());
		ThriftCalls.waitUntil(() -> friendSysMsg(other.userId, 240) != null);
		ImSupport.settle();
		assertEquals("我是李四", friendSysMsg(other.userId, 240).authContent);
		NotificationManager notifications = (NotificationManager) SimbaApplication.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());

		// put mutates the same JSONObject, so the reply carries the same fields plus ret 0.
		asker.sendUserDefined(22035, me.userId, request.put("ret", 0).toString());
		ThriftCalls.waitUntil(() -> DaoFactory.getInstance().getFriendRelationDao().searchByUserId(other.userId) != null
				&& friendSysMsg(other.userId, 241) != null);
		assertNotNull(DaoFactory.getInstance().getFriendRelationDao().searchByUserId(other.userId));
		assertEquals(me.userId, friendSysMsg(other.userId, 241).receiveid);
	}

	@Test
	public void aJoinRequestReachesTheAdminAndTheAnswerAddsTheGroup() throws Exception {
		ServerState.User me = ImSupport.user(), admin = ImSupport.user(), asker = ImSupport.user();
		// me is admin of mine and admin of theirs; asker asks to join mine, then me asks to join
		// theirs.
		ServerState.ImGroup mine = ImSupport.group(0, "我的群", me);
		ServerState.ImGroup theirs = ImSupport.group(0, "兴趣群", admin);
		ImSupport.login(me);
		ImSupport.Other other = new ImSupport.Other(admin, 2);

		JoinGroupMsg ask = new JoinGroupMsg();
		ask.setTribe_id("" + mine.gid);
		ask.setTribe_name("我的群");
		ask.setAdmin_user_id(me.simbaId);
		ask.setAdmin_inner_id(me.userId);
		ask.setNew_user_id(asker.simbaId);
		ask.setNew_inner_id(asker.userId);
		ask.setNew_user_name("赵六");
		new ImSupport.Other(asker, 2).sendUserDefined(22037, me.userId, ask.toString());
		ThriftCalls.waitUntil(() -> groupSysMsg(mine.gid, 241) != null);
		assertEquals("赵六", groupSysMsg(mine.gid, 241).receiveName);

		AotImFeatureCom.canIJoinToTribe("", theirs.gid, "兴趣群", 1, "" + admin.simbaId, "王五", admin.userId, me.simbaId, "me", me.userId);
		// The answer is sent only once admin's session has received a 22037 event as its latest.
		ThriftCalls.waitUntil(() -> !other.events.isEmpty() && other.events.get(other.events.size() - 1).wParam == 22037);
		// me is added to the server's members of theirs before the answer is sent.
		theirs.members.put(me.userId, 0);
		JoinGroupResultMsg answer = new JoinGroupResultMsg();
		answer.setRet(0);
		answer.setTribe_id("" + theirs.gid);
		answer.setTribe_name("兴趣群");
		answer.setTribe_serv_id(1);
		answer.setAdmin_user_id(admin.simbaId);
		answer.setAdmin_inner_id(admin.userId);
		answer.setNew_userid(me.simbaId);
		answer.setNew_inner_id(me.userId);
		other.sendUserDefined(22038, me.userId, answer.toString());
		// Comparing gid makes sure the bean found is this group before the name is checked.
		ThriftCalls.waitUntil(() -> groupSysMsg(theirs.gid, 240) != null && DaoFactory.getInstance().getGroupDao().searchById(theirs.gid) != null
				&& DaoFactory.getInstance().getGroupDao().searchById(theirs.gid).gid == theirs.gid);
		assertEquals(0, groupSysMsg(theirs.gid, 240).result);
		assertEquals("兴趣群", DaoFactory.getInstance().getGroupDao().searchById(theirs.gid).groupName);
	}

	/**
	 * Returns the first group message of that group and type in the inbox, or null when there is
	 * none.
	 */
	private static GroupSysMsg groupSysMsg(long gid, int type) {
		for (SysMsgBean sys : DaoFactory.getInstance().getSysMsgDao().search()) {
			GroupSysMsg msg = sys.getGroupSysMsg();
			if (msg != null && msg.groupid == gid && msg.type == type) {
				return msg;
			}
		}
		return null;
	}

	/**
	 * The same scan for friend messages, matched on sender and type.
	 */
	private static FriendSysMsg friendSysMsg(long senderId, int type) {
		for (SysMsgBean sys : DaoFactory.getInstance().getSysMsgDao().search()) {
			FriendSysMsg msg = sys.getFriendSysMsg();
			if (msg != null && msg.senderid == senderId && msg.type == type) {
				return msg;
			}
		}
		return null;
	}
}
