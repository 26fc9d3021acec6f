/*
 * Tests for the program's group and push senders, called directly while logged in. Two other
 * clients record the events they receive: b, and a second client of my own account with login mode
 * 1. last() finds the newest recorded event of a given busi code, and subscribed() reads the push
 * subscriptions the server holds. The sent bodies are read back as JSON by field name, and the
 * server's notify modes and subscriptions are checked directly.
 */
package cn.calnotra.im;

import cn.calnotra.AotImEvent;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.im.com.AotImGroupCom;
import cn.calnotra.im.com.AotimPushCom;

import com.android.volley.thrift.ThriftCalls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SendersTest {

	private static AotImEvent last(ImSupport.Other other, long busiCode) {
		// Scanning from the end makes the newest match win; null means no event of that code has
		// arrived.
		for (int i = other.events.size() - 1; i >= 0; i--) {
			if (other.events.get(i).wParam == busiCode) {
				return other.events.get(i);
			}
		}
		return null;
	}

	private static boolean subscribed(long userId, String platform) {
		synchronized (ServerState.class) {
			for (String[] s : ServerState.imPushSubscriptions) {
				// Each subscription is a pair of strings, the userId then the platform.
				if (s[0].equals("" + userId) && s[1].equals(platform)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theGroupMessagesAndPushSubscriptionsReachTheServer() throws Exception {
		ServerState.User me = ImSupport.user(), b = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "发送群", me, b);
		ImSupport.login(me);
		ImSupport.Other other = new ImSupport.Other(b, 2);
		ImSupport.Other computer = new ImSupport.Other(me, 1);
		// Logging in must already have subscribed me to the push platform.
		assertTrue(subscribed(me.userId, "simba_mps"));

		AotImGroupCom.sendQuitGroupBroadcast(group.gid, "发送群", me.simbaId, "张三");
		AotImGroupCom.addDiscussionNewMemberNotice(3, "", group.gid, "发送群", 1, me.simbaId, "张三", me.userId, b.simbaId, "李四", b.userId, "欢迎");
		GroupBean changed = new GroupBean();
		changed.gid = group.gid;
		changed.groupName = "新名字";
		AotImGroupCom.sendTbmUpdateGroupBroadcast(changed, me.simbaId);
		AotImGroupCom.sendDeleteGroupToDeviceMsg(group.gid, "发送群", me.simbaId, "张三");
		assertTrue(AotImGroupCom.FeatureChangeTribeNotifyMode(group.gid, 0, 0));
		// The wait is on the two events the later checks depend on; events already found by last()
		// are then read by their codes.
		ThriftCalls.waitUntil(() -> last(other, 22043) != null && last(computer, 40414) != null);

		assertEquals("" + group.gid, new JSONObject(other.svc.GetImPktRowBodyCopy(last(other, 22041).ImPktImpl)).getString("tribe_id"));
		assertEquals("欢迎", new JSONObject(other.svc.GetImPktRowBodyCopy(last(other, 22038).ImPktImpl)).getString("auth_msg"));
		assertEquals("新名字", new JSONObject(other.svc.GetImPktRowBodyCopy(last(other, 22043).ImPktImpl)).getString("tribe_name"));
		assertTrue(last(other, 22039) != null && last(computer, 40410) != null);
		// The notify mode is kept on the server per group, then per user.
		assertEquals(0L, (long) ServerState.imTribeNotifyModes.get(group.gid).get(me.userId));

		// Undoing the subscription must remove the pair from the server.
		assertTrue(AotimPushCom.undoSubscribeMPS("simba_mps", "" + me.simbaId, "cn.fxtone.activity"));
		assertFalse(subscribed(me.userId, "simba_mps"));
	}
}
