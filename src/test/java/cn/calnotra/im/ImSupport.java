package cn.calnotra.im;

import android.app.Activity;

import cn.calnotra.AotImEvent;
import cn.calnotra.AotImSvc;
import cn.calnotra.ProgramStart;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.com.AotImCom;

import com.android.volley.thrift.ThriftCalls;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import standin.ServerState;

/**
 * Test helpers: accounts and groups on the IM server as if made earlier, logging in through the
 * login screen, and the other side: another client of the IM server whose events are kept.
 */
public class ImSupport {

	private static long lastUserId = 30000;

	/** A new account on the servers, as if registered earlier. */
	public static ServerState.User user() {
		synchronized (ServerState.class) {
			return account(++lastUserId, "139" + lastUserId, "pass" + lastUserId);
		}
	}

	public static ServerState.User account(long userId, String mobile, String password) {
		ServerState.User user = new ServerState.User();
		user.userId = userId;
		user.simbaId = 70000000 + userId;
		user.mobile = mobile;
		user.password = password;
		user.nickName = "user" + userId;
		synchronized (ServerState.class) {
			ServerState.users.add(user);
		}
		return user;
	}

	/** A group (type 0) or discussion (type 1) on the IM server, the first member its creator. */
	public static ServerState.ImGroup group(int type, String name, ServerState.User... members) {
		ServerState.ImGroup g = new ServerState.ImGroup();
		synchronized (ServerState.class) {
			g.gid = 90000 + ServerState.imGroups.size();
			g.type = type;
			g.name = name;
			g.creatorUserId = members[0].userId;
			g.createTime = System.currentTimeMillis() - 60000;
			for (ServerState.User u : members) {
				g.members.put(u.userId, u == members[0] ? 1 : 0);
				g.joinTimes.put(u.userId, g.createTime);
			}
			ServerState.imGroups.put(g.gid, g);
		}
		return g;
	}

	/**
	 * Waits until the IM core has handed on all its events and the program's thread pool has done
	 * their work.
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) SimbaApplication.simbaThreadpool;
		for (int quiet = 0, i = 0; quiet < 3 && i < 2000; i++) {
			boolean idle = AotImCom.getInstance().getAotImSvc().IsIdle() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
			quiet = idle ? quiet + 1 : 0;
			ThriftCalls.waitUntil(() -> true);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Logs in through the login screen; gives the main screen, or the login screen telling why not. */
	public static Activity login(ServerState.User user) throws Exception {
		Activity screen = ProgramStart.login(ProgramStart.openLauncher(), user.mobile, user.password);
		settle();
		return screen;
	}

	/** Another client of the IM server, logged in as the user on a device of the kind given. */
	public static class Other implements AotImSvc.Callback {
		public final List<AotImEvent> events = new CopyOnWriteArrayList<AotImEvent>();
		public final AotImSvc svc = new AotImSvc(this);

		public Other(ServerState.User user, long loginMode) {
			svc.LoginMode = loginMode;
			svc.LgsAuth(svc.imSvc, user.mobile, user.password, false, false);
			svc.SetLoginStatus(svc.imSvc, 0);
			ThriftCalls.waitUntil(() -> svc.IsOnLine(svc.imSvc));
		}

		@Override
		public void OnImEvent(AotImEvent event) {
			events.add(event);
		}

		public void sendUserDefined(int busiCode, long userId, String json) {
			AotImSvc.SendT2TUserDefineMsg(svc.imSvc, userId, "", json, isp(busiCode));
		}

		public void sendTribeUserDefined(int busiCode, long gid, String json) {
			AotImSvc.SendTbmUserDefineMsg(svc.imSvc, gid, json, isp(busiCode));
		}

		public void sendToMyDevices(int busiCode, String json) {
			AotImSvc.SendD2DUserDefineMsg(svc.imSvc, json, isp(busiCode));
		}

		private long isp(int busiCode) {
			long isp = svc.CreateISP(svc.imSvc);
			svc.ISPSetCustomBusiCode(isp, busiCode);
			return isp;
		}
	}
}
