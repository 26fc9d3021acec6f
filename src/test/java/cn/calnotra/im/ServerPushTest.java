/*
 * Tests that the program acts on what reaches it from outside. A second client of my own account
 * sends device-to-device messages, each with a busi code and a JSON body, and the program must
 * store the friend group and the two groups, then drop a group after a quit message. Server
 * notices and broadcasts sent through AotImSvc.notifyUser and broadcast must end up in the system
 * message, business message and shared preference stores and on the main screen. stored() reads a
 * group back from the group DAO.
 */
package cn.calnotra.im;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.calnotra.AotImSvc;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.protocol.group.QuitGroupMsg;
import cn.calnotra.util.SharePrefs;
import cn.fxtone.activity.R;

import com.android.volley.thrift.ThriftCalls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerPushTest {

	/**
	 * A group counts as found only when its gid matches, so the null check after the quit message
	 * works.
	 */
	private static GroupBean stored(long gid) {
		GroupBean group = DaoFactory.getInstance().getGroupDao().searchById(gid);
		return group == null || group.gid != gid ? null : group;
	}

	@Test
	public void whatMyComputerDoesIsDoneHereToo() throws Exception {
		ServerState.User me = ImSupport.user();
		ServerState.ImGroup made = ImSupport.group(0, "电脑建的群", me);
		ServerState.ImGroup talk = ImSupport.group(1, "电脑建的讨论组", me);
		ImSupport.login(me);
		ImSupport.Other computer = new ImSupport.Other(me, 1);

		// The friend group body holds only an id and a name; the program is expected to store it
		// under that name.
		computer.sendToMyDevices(40418, new JSONObject().put("group_id", 7).put("group_name", "球友").toString());
		computer.sendToMyDevices(40411, new JSONObject().put("tribe_id", "" + made.gid).put("tribe_name", "电脑建的群").put("server_id", 1).toString());
		// The discussion carries type 1, which must be kept in the stored group checked below.
		computer.sendToMyDevices(40417, new JSONObject().put("tribe_id", "" + talk.gid).put("tribe_name", "电脑建的讨论组").put("server_id", 1)
				.put("type", 1).toString());
		// The wait covers all three results, so the assertions below read settled data.
		ThriftCalls.waitUntil(() -> stored(made.gid) != null && stored(talk.gid) != null
				&& "球友".equals(DaoFactory.getInstance().getFriendGroupDao().searchFriendGroupByName("球友").groupName));
		assertEquals(1, stored(talk.gid).type);
		assertEquals("球友", DaoFactory.getInstance().getFriendGroupDao().searchFriendGroupByName("球友").groupName);
		// Settling here keeps the work for these messages apart from the quit handled next.
		ImSupport.settle();

		// The computer quits on the server, then tells its other devices.
		synchronized (ServerState.class) {
			// The change is made under the ServerState lock, as the other writers in these tests
			// do.
			made.members.remove(me.userId);
		}
		QuitGroupMsg quit = new QuitGroupMsg();
		quit.setTribe_id("" + made.gid);
		quit.setTribe_name("电脑建的群");
		quit.setUser_id(me.simbaId);
		computer.sendToMyDevices(40413, quit.toString());
		// After the quit message the group must be gone from the local store.
		ThriftCalls.waitUntil(() -> stored(made.gid) == null);
		assertEquals(null, stored(made.gid));
	}

	@Test
	public void serverNoticesAndBroadcastsReachTheUser() throws Exception {
		ServerState.User me = ImSupport.user();
		Activity main = ImSupport.login(me);

		// A type 3 notice; its content is expected among the system messages of type 4.
		AotImSvc.notifyUser(me.userId, "<xml><type>3</type><title>系统</title><content><![CDATA[今晚系统维护]]></content></xml>");
		JSONObject push = new JSONObject().put("msgType", "审批").put("title", "请假单").put("busId", "b1").put("sendTime", 1000);
		// A type 5 notice carries the JSON push; its msgType is the key under which push counts
		// are read.
		AotImSvc.notifyUser(me.userId, "<xml><type>5</type><content><![CDATA[" + push + "]]></content></xml>");
		// The enterid in this broadcast is expected to become the user's default organization, 61,
		// in shared preferences.
		AotImSvc.broadcast(me.userId, 27237, "<ud_msg><msg busi_code=\"10\" enterid=\"61\"/></ud_msg>");
		// The new version in this broadcast is expected to be saved as "version_2.0".
		AotImSvc.broadcast(me.userId, 27240, "<ud_msg><msg busi_code=\"4\" min_ver=\"1.0\" new_ver=\"2.0\"/></ud_msg>");
		ThriftCalls.waitUntil(() -> MsgQueue.getInstance().getPushMsgCount("审批") == 1
				&& "version_2.0".equals(SharePrefs.get(SimbaApplication.mContext, "client_new_version", "")));
		ImSupport.settle();

		boolean maintained = false;
		for (SysMsgBean sys : DaoFactory.getInstance().getSysMsgDao().searchByType(4)) {
			// |= keeps the flag true once any row matches.
			maintained |= "今晚系统维护".equals(sys.msgContent);
		}
		assertTrue(maintained);
		boolean pushed = false;
		for (BusiMessageBean busi : DaoFactory.getInstance().getBusiMessageDao().searchAll()) {
			pushed |= "请假单".equals(busi.getTitle());
		}
		assertTrue(pushed);
		ListAdapter rows = ((ListView) main.findViewById(R.id.list_contacts)).getAdapter();
		boolean shown = false;
		for (int i = 0; i < rows.getCount(); i++) {
			// The adapter items are compared as whole strings, count in brackets included.
			shown |= "审批: 请假单 (1)".equals(rows.getItem(i));
		}
		assertTrue(shown);
		assertEquals(61, SharePrefs.getLong(SimbaApplication.mContext, me.userId + "_defaultOrg", 0));
		assertEquals("version_2.0", SharePrefs.get(SimbaApplication.mContext, "client_new_version", ""));
	}
}
