/*
 * Tests the HTTP-level services against ServerState after HttpSupport.loggedIn: token signing,
 * user and group lookup, organisation edits, offline file checks, and the error and cancel paths
 * of the Ajax helper. Answer adapts the async client's callbacks to a blocking get, using the same
 * ThriftCalls.waitUntil polling as the other tests.
 */
package cn.calnotra.com;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.com.http.HttpCom;
import cn.calnotra.com.http.HttpException;
import cn.calnotra.im.ImSupport;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Response;
import cn.calnotra.service.thrift.enter.EnterCreateResult;
import cn.calnotra.util.SharePrefs;

import com.android.volley.thrift.ThriftCalls;
import com.android.volley.thrift.request.enterservice.CreateEnterRequest;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FileStandIn;
import standin.ServerState;
import standin.ThriftState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HttpServicesTest {

	@Test
	public void eachRequestIsSignedWithTheUsersToken() throws Exception {
		HttpSupport.loggedIn();
		String token = AotImCom.getInstance().getToken();
		String url = SharePrefs.getNoticeServletUrl() + "/noticeServlet?type=getNoticesTotal&token=" + token;
		// The logged-in token gets code 200, and a token the server does not know makes get throw
		// HttpException.
		assertEquals(200, new HttpCom(token).get(url).asJSONObject().getInt("code"));
		try {
			new HttpCom("token-0-0").get(url);
			fail();
		} catch (HttpException expected) {
		}
	}

	@Test
	public void aUserAndAGroupAreFoundByKey() throws Exception {
		ServerState.User other = ImSupport.user();
		ServerState.ImGroup group = ImSupport.group(0, "篮球群", other);
		HttpSupport.loggedIn();
		assertEquals(other.userId, new UserInfoBean(new JSONObject(EOSCom.searchUser(other.mobile))).userid);
		// A key that matches no user gives null instead of JSON.
		assertNull(EOSCom.searchUser("nobody"));
		JSONObject found = new JSONObject(EOSCom.searchExactGroup("" + group.gid));
		assertEquals("篮球群", found.getString("clan_name"));
		assertEquals(other.simbaId, found.getLong("creator_nbr"));
	}

	/** An answer of the async HTTP client, kept when it comes. */
	static class Answer extends TextHttpResponseHandler {
		JSONObject json;

		@Override
		public void onSuccess(int status, Header[] headers, String text) {
			try {
				json = new JSONObject(text);
			} catch (Exception e) {
				// A body that is not JSON is turned into IllegalStateException rather than being
				// left as null.
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void onFailure(int status, Header[] headers, String text, Throwable e) {
			throw new IllegalStateException(e);
		}

		JSONObject get() {
			// Waits until onSuccess has stored a body; a failed request never sets it.
			ThriftCalls.waitUntil(() -> json != null);
			return json;
		}
	}

	@Test
	public void anAdminEditsTheOrganisation() throws Exception {
		ServerState.User admin = HttpSupport.loggedIn();
		ServerState.User staff = ImSupport.user();
		ThriftCalls<EnterCreateResult> created = new ThriftCalls<EnterCreateResult>();
		// created is both the success and the error listener, and its response is read as soon as
		// run returns.
		created.run(new CreateEnterRequest("" + admin.simbaId, "甲公司", "甲", 1, "", created, created));
		long enterId = created.response.getEnterId();

		Answer added = new Answer();
		OrganizitionManagerApi.addDepart(enterId, "研发部", "1", "", added);
		long deptId = added.get().getLong("deptId");
		Answer edited = new Answer();
		// Moving the department to parent 0 leaves it under the enterprise itself: its parentId
		// becomes enterId.
		OrganizitionManagerApi.editDepart(deptId, "研发中心", 0, "2", "", edited);
		assertEquals(200, edited.get().getInt("code"));
		assertEquals("研发中心", ThriftState.departments.get(deptId).name);
		assertEquals(enterId, ThriftState.departments.get(deptId).parentId);
		Answer member = new Answer();
		// addDepartMember takes an int, so the department id is narrowed.
		OrganizitionManagerApi.addDepartMember((int) deptId, staff.mobile, "张三", "工程师", member);
		assertEquals(200, member.get().getInt("code"));
		Answer deleted = new Answer();
		OrganizitionManagerApi.deleteDepart(deptId, 0, deleted);
		assertEquals(200, deleted.get().getInt("code"));
		assertFalse(ThriftState.departments.containsKey(deptId));
	}

	@Test
	public void aCloudFileExistsWhileTheFileServerHasIt() throws Exception {
		ServerState.User other = ImSupport.user();
		HttpSupport.loggedIn();
		String url = FileStandIn.store("plan.txt", "plan".getBytes("UTF-8"));
		AotImCom.getInstance().sendOfflineFile("f-" + other.userId, other.userId, other.simbaId, "plan.txt", "", url, 4, "");
		ImSupport.settle();
		// The sequence number of the offline-file message just sent is the id the existence check
		// looks up.
		long id = ServerState.imMessages.get(ServerState.imMessages.size() - 1).seq;
		Answer there = new Answer();
		OfflineFileCom.isOfflineFileExsit(id, there);
		assertEquals(200, there.get().getInt("code"));
		synchronized (ServerState.class) {
			// The stored file is keyed by the last path segment of its URL, so removing that key
			// makes the next check return 404.
			ServerState.files.remove(url.substring(url.lastIndexOf('/') + 1));
		}
		Answer gone = new Answer();
		OfflineFileCom.isOfflineFileExsit(id, gone);
		assertEquals(404, gone.get().getInt("code"));
	}

	@Test
	public void aFailedRequestReachesTheErrorListenerAndACancelledOneNobody() throws Exception {
		HttpSupport.loggedIn();
		// Single-slot arrays let the anonymous listeners hand results back to the test.
		Ajax[] failed = new Ajax[1];
		Object[] answered = new Object[1];
		Ajax broken = AjaxUtil.get(RuntimeEnvironment.getApplication(), SharePrefs.getSimbaEmbededUrl() + "nowhere");
		broken.setId(7);
		broken.setOnErrorListener(new OnErrorListener() {
			@Override
			public void onError(Ajax ajax, Response response) {
				failed[0] = ajax;
				assertEquals(7, response.getId());
			}
		});
		broken.send();
		Ajax cancelled = AjaxUtil.get(RuntimeEnvironment.getApplication(), SharePrefs.getSimbaEmbededUrl() + "service");
		cancelled.setOnSuccessListener(new OnSuccessListener<Object>() {
			@Override
			public void onSuccess(Object v, Response response) {
				answered[0] = v;
			}
		});
		cancelled.send();
		// Cancelling right after send means the success listener must never run.
		cancelled.cancel();
		ThriftCalls.waitUntil(() -> failed[0] != null);
		// Settling before the asserts lets any late answer to the cancelled request arrive first.
		ImSupport.settle();
		assertTrue(failed[0] == broken);
		assertNull(answered[0]);
	}
}
