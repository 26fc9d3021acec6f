/*
 * Runs the enterprise organisation requests one after another against the in-memory test server.
 * An admin creates an enterprise and adds a department. The admin then adds an existing account to
 * it by mobile, and that account accepts the invite. The test renames the department, edits the
 * member, and reads the tree to check both. It then shows that deleting a department that still
 * has a member is refused until the member is removed. Each ThriftCalls.run waits for its own
 * listener, so a step can use the ids the step before returned.
 */
package com.android.volley.thrift;

import com.android.volley.thrift.request.enterservice.AcceptEnterInviteRequest;
import com.android.volley.thrift.request.eosservice.AddDepartmentRequest;
import com.android.volley.thrift.request.eosservice.AddUserListRequest;
import com.android.volley.thrift.request.eosservice.DeleteDepartmentRequest;
import com.android.volley.thrift.request.eosservice.DeleteUserRequest;
import com.android.volley.thrift.request.eosservice.UpdateDepartmentRequest;
import com.android.volley.thrift.request.eosservice.UpdateUserRequest;
import com.android.volley.thrift.request.orgservice.GetEnterDeptInfoRequest;
import com.android.volley.thrift.request.orgservice.GetEnterTreesRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import cn.calnotra.service.thrift.eos.DepartmentResult;
import cn.calnotra.service.thrift.eos.UserListResult;
import cn.calnotra.service.thrift.org.EnterDeptResult;
import cn.calnotra.service.thrift.org.EnterTreeResult;
import cn.calnotra.service.thrift.vo.EnterTreeInfo;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.service.thrift.vo.UserAddParam;
import cn.calnotra.service.thrift.vo.UserParam;
import standin.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrganisationEditingTest {

	@Test
	public void departmentsAndMembersMakeTheTree() {
		// This must run before any request is queued, because it points the Thrift address the
		// queue uses at the test server.
		ThriftCalls.useStandIn();
		String admin = ThriftCalls.account("1370000");
		String member = ThriftCalls.account("1371111");
		// The mobile is read from the server's user record. Adding a user with that mobile then
		// matches this account rather than creating a new one.
		String mobile = ServerState.findUser(member).mobile;
		long enterId = EnterpriseAdministrationTest.create(admin, "星河设计");

		ThriftCalls<DepartmentResult> dept = new ThriftCalls<DepartmentResult>();
		dept.run(new AddDepartmentRequest(admin, enterId, "设计部", 1, dept, dept));
		// The department id the server assigned is used by every later request in this test.
		long depId = dept.response.getDepId();
		ThriftCalls<UserListResult> added = new ThriftCalls<UserListResult>();
		added.run(new AddUserListRequest(admin, depId, Arrays.asList(new UserAddParam("小王", mobile, "设计师")), added, added));
		// The server answers with the account numbers it matched. Here that is exactly one, the
		// member's, because the mobile belongs to that account.
		assertEquals(Collections.singletonList(member), added.response.getResult());
		ThriftCalls<Result> joined = new ThriftCalls<Result>();
		// This is sent from the member's account, not the admin's; its result is not checked here.
		joined.run(new AcceptEnterInviteRequest(member, enterId, admin, joined, joined));

		ThriftCalls<Result> renamed = new ThriftCalls<Result>();
		renamed.run(new UpdateDepartmentRequest(admin, depId, enterId, "视觉设计部", 2, renamed, renamed));
		ThriftCalls<Result> moved = new ThriftCalls<Result>();
		// This keeps the same department, account and mobile and changes only the name and
		// headship that the tree assertions check.
		moved.run(new UpdateUserRequest(admin, new UserParam(depId, member, "王设计", mobile, "主管"), moved, moved));
		ThriftCalls<EnterTreeResult> tree = new ThriftCalls<EnterTreeResult>();
		tree.run(new GetEnterTreesRequest(admin, enterId, 0, tree, tree));
		// The first root is expected to hold the enterprise, whose only child is the one
		// department created above, with its one member.
		EnterTreeInfo department = tree.response.getResult().get(0).getChildren().get(0);
		assertEquals("视觉设计部", department.getName());
		assertEquals("王设计", department.getMembers().get(0).getUserName());
		assertEquals("主管", department.getMembers().get(0).getHeadship());

		ThriftCalls<Result> refused = new ThriftCalls<Result>();
		refused.run(new DeleteDepartmentRequest(admin, depId, refused, refused));
		// 409 is the refusal while the department still has a member. The same request returns 200
		// once the member is removed.
		assertEquals(409, refused.response.getResultcode());
		ThriftCalls<Result> left = new ThriftCalls<Result>();
		// Only the ids and mobile are filled in. Removing the member is what lets the next delete
		// succeed.
		left.run(new DeleteUserRequest(admin, new UserParam(depId, member, "", mobile, ""), left, left));
		ThriftCalls<Result> deleted = new ThriftCalls<Result>();
		deleted.run(new DeleteDepartmentRequest(admin, depId, deleted, deleted));
		assertEquals(200, deleted.response.getResultcode());
		ThriftCalls<EnterDeptResult> gone = new ThriftCalls<EnterDeptResult>();
		gone.run(new GetEnterDeptInfoRequest(admin, enterId, Arrays.asList(depId), gone, gone));
		// An empty result for the deleted id shows the department no longer exists, not just that
		// it is empty.
		assertTrue(gone.response.getResult().isEmpty());
	}
}
