/*
 * Exercises enterprise-service Thrift requests for a founder account made in setUp, and provides
 * create(), which other tests use to make an enterprise. Each request runs through its own
 * ThriftCalls, whose response field is read after run. The tests cover creating, updating and
 * setting a default enterprise, storing created enterprises through EnterCreateResultParse, and
 * the invite flow. That flow covers accepting, refusing, a late accept, config URLs, leaving, the
 * founder's refused leave and dissolving.
 */
package com.android.volley.thrift;

import com.android.volley.thrift.parse.EnterCreateResultParse;
import com.android.volley.thrift.request.enterservice.AcceptEnterInviteRequest;
import com.android.volley.thrift.request.enterservice.CreateEnterRequest;
import com.android.volley.thrift.request.enterservice.DissolveEnterRequest;
import com.android.volley.thrift.request.enterservice.GetEnterConfigUrlRequest;
import com.android.volley.thrift.request.enterservice.GetEnterInfoRequest;
import com.android.volley.thrift.request.enterservice.GetIndustryListRequest;
import com.android.volley.thrift.request.enterservice.LeaveEnterRequest;
import com.android.volley.thrift.request.enterservice.RefuseEnterInviteRequest;
import com.android.volley.thrift.request.enterservice.SetDefaultEnterRequest;
import com.android.volley.thrift.request.enterservice.UpdateEnterInfoRequest;
import com.android.volley.thrift.request.eosservice.AddUserRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.UserDatabase;
import cn.calnotra.service.thrift.enter.EnterCreateResult;
import cn.calnotra.service.thrift.enter.EnterResult;
import cn.calnotra.service.thrift.enter.EnterUrlResult;
import cn.calnotra.service.thrift.enter.IndustryListResult;
import cn.calnotra.service.thrift.eos.UserAddResult;
import cn.calnotra.service.thrift.vo.EnterUpdateInfo;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.service.thrift.vo.UserAddParam;
import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseAdministrationTest {

	private String founder;

	@Before
	public void setUp() {
		ThriftCalls.useStandIn();
		founder = ThriftCalls.account("1380000");
	}

	/** Creates an enterprise of the founder; its id. */
	static long create(String founder, String name) {
		// The industry list is fetched first because creation needs an industry id; the first
		// entry is used.
		ThriftCalls<IndustryListResult> industries = new ThriftCalls<IndustryListResult>();
		industries.run(new GetIndustryListRequest(founder, industries, industries));
		ThriftCalls<EnterCreateResult> created = new ThriftCalls<EnterCreateResult>();
		created.run(new CreateEnterRequest(founder, name, name.substring(0, 2), industries.response.getResult().get(0).getIndstId(), "http://" + name, created, created));
		// Any result code other than 200 fails the calling test here.
		assertEquals(200, created.response.getResultcode());
		return created.response.getEnterId();
	}

	@Test
	public void createUpdateAndMakeDefault() {
		long enterId = create(founder, "云帆科技");
		EnterUpdateInfo update = new EnterUpdateInfo(enterId, "云帆信息科技", "云帆", "http://yunfan.example", "4008001234");
		ThriftCalls<Result> updated = new ThriftCalls<Result>();
		// The update's result is not checked here; the GetEnterInfo read below confirms the new
		// name and phone number.
		updated.run(new UpdateEnterInfoRequest(founder, update, updated, updated));
		ThriftCalls<Result> master = new ThriftCalls<Result>();
		master.run(new SetDefaultEnterRequest(founder, enterId, master, master));
		assertEquals(200, master.response.getResultcode());

		ThriftCalls<EnterResult> info = new ThriftCalls<EnterResult>();
		info.run(new GetEnterInfoRequest(founder, enterId, info, info));
		assertEquals("云帆信息科技", info.response.getResult().getName());
		assertEquals("4008001234", info.response.getResult().getTelNo());
	}

	@Test
	public void eachCreatedEnterpriseIsStoredBesideTheOthers() {
		// The user database is opened before EnterCreateResultParse stores companies into it.
		UserDatabase.open();
		for (String name : new String[] {"云帆科技", "远航物流"}) {
			ThriftCalls<EnterCreateResult> created = new ThriftCalls<EnterCreateResult>();
			// Industry id 1 is passed directly here instead of being taken from the industry list.
			created.run(new CreateEnterRequest(founder, name, name.substring(0, 2), 1, "http://" + name, created, created));
			// The parser gets the same name, short name and URL that were sent, and must return
			// true for each creation.
			assertTrue(EnterCreateResultParse.parser(created.response, name, name.substring(0, 2), "http://" + name));
		}
		// Two company rows are expected, so the second creation did not replace the first.
		assertEquals(2, DaoFactory.getInstance().getCompanyDao().searchAll().size());
	}

	@Test
	public void invitedUsersAcceptOrRefuseLeaveAndTheFounderDissolves() {
		long enterId = create(founder, "远航物流");
		String joining = ThriftCalls.account("1391111");
		String refusing = ThriftCalls.account("1392222");
		for (String invited : new String[] {joining, refusing}) {
			ThriftCalls<UserAddResult> added = new ThriftCalls<UserAddResult>();
			// Users are invited by their mobile number, and the result must name the matching
			// account.
			added.run(new AddUserRequest(founder, enterId, new UserAddParam("同事", ServerState.findUser(invited).mobile, "工程师"), added, added));
			assertEquals(invited, added.response.getAccNbr());
		}
		ThriftCalls<Result> accepted = new ThriftCalls<Result>();
		accepted.run(new AcceptEnterInviteRequest(joining, enterId, founder, accepted, accepted));
		ThriftCalls<Result> refused = new ThriftCalls<Result>();
		refused.run(new RefuseEnterInviteRequest(refusing, enterId, founder, refused, refused));
		assertEquals(200, refused.response.getResultcode());

		ThriftCalls<Result> late = new ThriftCalls<Result>();
		late.run(new AcceptEnterInviteRequest(refusing, enterId, founder, late, late));
		// After refusing, the same invitation can no longer be accepted; the result message is
		// compared exactly as given.
		assertEquals("邀请不存在", late.response.getResultmsg());
		ThriftCalls<EnterUrlResult> urls = new ThriftCalls<EnterUrlResult>();
		// The joining user, now a member, gets one config URL for the enterprise.
		urls.run(new GetEnterConfigUrlRequest(joining, java.util.Arrays.asList(enterId), urls, urls));
		assertEquals(1, urls.response.getResult().size());

		ThriftCalls<Result> left = new ThriftCalls<Result>();
		left.run(new LeaveEnterRequest(joining, enterId, left, left));
		ThriftCalls<Result> founderLeaves = new ThriftCalls<Result>();
		founderLeaves.run(new LeaveEnterRequest(founder, enterId, founderLeaves, founderLeaves));
		// The founder may not leave the enterprise and gets a 403.
		assertEquals(403, founderLeaves.response.getResultcode());
		ThriftCalls<Result> dissolved = new ThriftCalls<Result>();
		dissolved.run(new DissolveEnterRequest(founder, enterId, dissolved, dissolved));
		ThriftCalls<EnterResult> gone = new ThriftCalls<EnterResult>();
		// Once the enterprise is dissolved, the former member reads it as 404.
		gone.run(new GetEnterInfoRequest(joining, enterId, gone, gone));
		// The joining user's leave result is checked only here, after the founder's calls.
		assertEquals(200, left.response.getResultcode());
		assertEquals(404, gone.response.getResultcode());
	}
}
