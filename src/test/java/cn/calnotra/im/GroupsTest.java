/*
 * Checks how the IM client stores groups and discussions. It covers those fetched at login, ones
 * it creates, joins and leaves, a group dissolved by its admin, and a member's power changed by
 * the admin. Each test sets ServerState up before ImSupport.login, acts through AotImFeatureCom or
 * a second session, and polls the group DAO until the client has caught up. stored() treats a
 * missing row and a bean with gid 0 alike as no group.
 */
package cn.calnotra.im;

import cn.calnotra.AotImSvc;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.im.observer.AotImEventCallbackInterface;
import cn.calnotra.im.observer.AotImEventCallbackManager;
import cn.calnotra.im.protocol.group.ChangeMemberPowerMsg;
import cn.calnotra.im.protocol.group.DissolveGroupMsg;

import com.android.volley.thrift.ThriftCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	private static GroupBean stored(long gid) {
		GroupBean group = DaoFactory.getInstance().getGroupDao().searchById(gid);
		return group == null || group.gid == 0 ? null : group;
	}

	@Test
	public void theUsersGroupsAndTheirMembersAreStoredAtLogin() throws Exception {
		ServerState.User me = ImSupport.user(), other = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "研发群", other, me);
		ServerState.ImGroup discussion = ImSupport.group(1, "午饭", me, other);
		ImSupport.login(me);
		// Waits until other's membership of both groups is stored, before reading the groups.
		ThriftCalls.waitUntil(() -> DaoFactory.getInstance().getGroupRelarionDao().search(discussion.gid, other.userId) != null
				&& DaoFactory.getInstance().getGroupRelarionDao().search(group.gid, other.userId) != null);

		assertEquals("研发群", stored(group.gid).groupName);
		assertEquals(1, stored(discussion.gid).type);
		assertEquals("午饭", GroupCacheManager.getInstance().getGroup(discussion.gid).groupName);
		assertNotNull(DaoFactory.getInstance().getGroupRelarionDao().search(group.gid, me.userId));

		// The notice changes only on the server, so it can reach the database and cache only
		// through the getGroupInfo fetch.
		group.notice = "周五发版";
		AotImFeatureCom.getGroupInfo(group.gid);
		ThriftCalls.waitUntil(() -> "周五发版".equals(stored(group.gid).notice));
		assertEquals("周五发版", GroupCacheManager.getInstance().getGroup(group.gid).notice);
	}

	@Test
	public void createAGroupAndADiscussionAddToItAndLeaveIt() throws Exception {
		ServerState.User me = ImSupport.user(), a = ImSupport.user(), b = ImSupport.user();
		ImSupport.login(me);
		// One-element arrays let the callbacks below hand their results out to the test thread.
		final GroupBean[] created = new GroupBean[1];
		final Object[] added = new Object[1];

		assertTrue(AotImFeatureCom.createGroup("新群", 0, 0, "", 1, 0, "", "", 0));
		// The key returned by put ties the createDiscussion reply to this callback.
		long key = AotImEventCallbackManager.getInstance().put(new AotImEventCallbackInterface<GroupBean>() {
			public void responseFail(int evCode) {
			}

			public void responseSuccee(GroupBean bean) {
				created[0] = bean;
			}
		});
		// Members are sent as a comma-led list of simba ids, here one member.
		AotImFeatureCom.createDiscussion("周末", "," + a.simbaId, key);
		// Waits for both the discussion callback and the single stored group 新群 from createGroup.
		ThriftCalls.waitUntil(() -> created[0] != null && DaoFactory.getInstance().getGroupDao().searchByKey("新群", 0).size() == 1);
		long gid = created[0].gid;
		assertEquals(1, stored(gid).type);

		long addKey = AotImEventCallbackManager.getInstance().put(new AotImEventCallbackInterface<Object>() {
			public void responseFail(int evCode) {
			}

			public void responseSuccee(Object event) {
				added[0] = event;
			}
		});
		AotImFeatureCom.addDiscussionMember(gid, Collections.singletonList(b.simbaId), addKey);
		ThriftCalls.waitUntil(() -> added[0] != null);
		// The add is checked on the server, where b's userId must now be a member.
		assertTrue(ServerState.imGroups.get(gid).members.containsKey(b.userId));

		AotImFeatureCom.quitDiscussion(gid);
		ImSupport.settle();
		// After quitting, the discussion must be gone from both the database and the cache.
		assertNull(stored(gid));
		assertNull(GroupCacheManager.getInstance().getGroup(gid));
	}

	@Test
	public void theAdminDissolvingAGroupRemovesItWithAMessage() throws Exception {
		ServerState.User me = ImSupport.user(), admin = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "旧群", admin, me);
		ImSupport.login(me);
		ThriftCalls.waitUntil(() -> stored(group.gid) != null);
		ImSupport.Other other = new ImSupport.Other(admin, 2);

		DissolveGroupMsg msg = new DissolveGroupMsg();
		msg.setTribe_id("" + group.gid);
		msg.setTribe_name("旧群");
		msg.setAdmin_name("王五");
		msg.setAdmin_user_id(admin.userId);
		// admin's session sends the dissolve message to the whole group.
		other.sendTribeUserDefined(22042, group.gid, msg.toString());
		// The expected inbox text joins the admin name and the group name.
		ThriftCalls.waitUntil(() -> told("王五解散了群组旧群"));

		assertTrue(told("王五解散了群组旧群"));
		assertNull(stored(group.gid));
	}

	private static boolean told(String text) {
		for (SysMsgBean sys : DaoFactory.getInstance().getSysMsgDao().searchByType(SysMsgBean.TYPE_GROUP)) {
			if (text.equals(sys.msgContent)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aMemberPowerChangeIsStoredForThatMember() throws Exception {
		ServerState.User me = ImSupport.user(), admin = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "权限群", admin, me);
		ImSupport.login(me);
		ImSupport.settle();
		ImSupport.Other other = new ImSupport.Other(admin, 2);

		ChangeMemberPowerMsg msg = new ChangeMemberPowerMsg();
		msg.setTribe_id("" + group.gid);
		msg.setUser_id(me.simbaId);
		msg.setPower(2);
		// The server's own member entry is set to match the power 2 in the message.
		group.members.put(me.userId, 2);
		other.sendTribeUserDefined(22044, group.gid, msg.toString());
		// Polls until the stored relation of me in the group has popedom_flag 2.
		ThriftCalls.waitUntil(() -> DaoFactory.getInstance().getGroupRelarionDao().search(group.gid, me.userId).popedom_flag == 2);

		GroupRelationBean relation = DaoFactory.getInstance().getGroupRelarionDao().search(group.gid, me.userId);
		assertNotNull(relation);
		assertEquals(2, relation.popedom_flag);
	}
}
