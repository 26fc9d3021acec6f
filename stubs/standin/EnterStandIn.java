/*
 * Stand-in for the business servers' enterprise, organisation-editing and organisation-tree
 * services (Thrift EnterService, EosService, OrgService), working on ThriftState. An enterprise's
 * departments and members form its tree; each change raises the enterprise's version.
 */
package standin;

import cn.calnotra.service.thrift.enter.EnterCreateResult;
import cn.calnotra.service.thrift.enter.EnterResult;
import cn.calnotra.service.thrift.enter.EnterService;
import cn.calnotra.service.thrift.enter.EnterUrlResult;
import cn.calnotra.service.thrift.enter.IndustryInfo;
import cn.calnotra.service.thrift.enter.IndustryListResult;
import cn.calnotra.service.thrift.eos.DepartmentResult;
import cn.calnotra.service.thrift.eos.EosService;
import cn.calnotra.service.thrift.eos.UserAddResult;
import cn.calnotra.service.thrift.eos.UserListResult;
import cn.calnotra.service.thrift.org.EnterDeptResult;
import cn.calnotra.service.thrift.org.EnterTreeResult;
import cn.calnotra.service.thrift.org.OrgService;
import cn.calnotra.service.thrift.vo.EnterConfigUrl;
import cn.calnotra.service.thrift.vo.EnterInfo;
import cn.calnotra.service.thrift.vo.EnterTreeInfo;
import cn.calnotra.service.thrift.vo.EnterUpdateInfo;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.service.thrift.vo.TreeMember;
import cn.calnotra.service.thrift.vo.UserAddParam;
import cn.calnotra.service.thrift.vo.UserParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import standin.ServerState.User;
import standin.ThriftState.Department;
import standin.ThriftState.Enterprise;
import standin.ThriftState.Invite;
import standin.ThriftState.Member;
import standin.ThriftState.Profile;

public class EnterStandIn implements EnterService.Iface, EosService.Iface, OrgService.Iface {

	private static final Result NO_RIGHT = new Result(403, "没有权限");
	private static final Result NOT_FOUND = new Result(404, "组织不存在");

	@Override
	public IndustryListResult getIndustryList(String secretKey, String accNbr) {
		List<IndustryInfo> list = new ArrayList<IndustryInfo>();
		for (Map.Entry<Integer, String> industry : ThriftState.industries.entrySet()) {
			list.add(new IndustryInfo(industry.getKey(), industry.getValue()));
		}
		return new IndustryListResult(200, "", list);
	}

	@Override
	public EnterCreateResult createEnter(String secretKey, String accNbr, String enterName, String shortName, int indstId, String website) {
		User user = ServerState.findUser(accNbr);
		if (user == null || enterName == null || enterName.trim().isEmpty() || !ThriftState.industries.containsKey(indstId)) {
			return new EnterCreateResult(400, "组织名称和行业不能为空", 0);
		}
		Enterprise enterprise = new Enterprise();
		enterprise.enterId = ThriftState.newId();
		enterprise.name = enterName;
		enterprise.shortName = shortName;
		enterprise.website = website;
		enterprise.indstId = indstId;
		ThriftState.enterprises.put(enterprise.enterId, enterprise);
		Member founder = new Member();
		founder.manager = 2;
		join(enterprise, user, enterprise.enterId, founder);
		return new EnterCreateResult(200, "创建成功", enterprise.enterId);
	}

	@Override
	public EnterResult getEnterInfo(String secretKey, String accNbr, long enterId) {
		Enterprise enterprise = ThriftState.enterprises.get(enterId);
		return enterprise == null ? new EnterResult(404, NOT_FOUND.resultmsg, null) : new EnterResult(200, "", info(enterprise));
	}

	@Override
	public Result updateEnterInfo(String secretKey, String accNbr, EnterUpdateInfo info) {
		Enterprise enterprise = managed(accNbr, info.enterId);
		if (enterprise == null) {
			return NO_RIGHT;
		}
		enterprise.name = info.name;
		enterprise.shortName = info.shortName;
		enterprise.website = info.website;
		enterprise.telNo = info.telNo;
		enterprise.ver++;
		return new Result(200, "修改成功");
	}

	@Override
	public Result setMasterEnter(String secretKey, String accNbr, long enterId) {
		if (member(accNbr, enterId) == null) {
			return NOT_FOUND;
		}
		ThriftState.profile(ServerState.findUser(accNbr).userId).masterEnterId = enterId;
		return new Result(200, "设置成功");
	}

	@Override
	public Result leaveEnter(String secretKey, String accNbr, long enterId) {
		Member member = member(accNbr, enterId);
		if (member == null) {
			return NOT_FOUND;
		}
		if (member.manager == 2) {
			return new Result(403, "创建者不能退出组织，请解散组织");
		}
		leave(ThriftState.enterprises.get(enterId), member.userId);
		return new Result(200, "已退出组织");
	}

	@Override
	public Result dissolveEnter(String secretKey, String accNbr, long enterId) {
		Member member = member(accNbr, enterId);
		if (member == null || member.manager != 2) {
			return NO_RIGHT;
		}
		Enterprise enterprise = ThriftState.enterprises.remove(enterId);
		for (Long userId : new ArrayList<Long>(enterprise.members.keySet())) {
			leave(enterprise, userId);
		}
		ThriftState.departments.values().removeIf(department -> department.enterId == enterId);
		ThriftState.invites.removeIf(invite -> invite.enterId == enterId);
		return new Result(200, "组织已解散");
	}

	@Override
	public Result acceptEnterInvite(String secretKey, String accNbr, long enterId, String inviteUserNbr) {
		Invite invite = takeInvite(accNbr, enterId);
		if (invite == null) {
			return new Result(404, "邀请不存在");
		}
		join(ThriftState.enterprises.get(enterId), ServerState.findUser(accNbr), invite.member.depId, invite.member);
		return new Result(200, "已加入组织");
	}

	@Override
	public Result refuseEnterInvite(String secretKey, String accNbr, long enterId, String inviteUserNbr, short altitude) {
		return takeInvite(accNbr, enterId) == null ? new Result(404, "邀请不存在") : new Result(200, "已拒绝邀请");
	}

	/** An enterprise's configured URL is its website, for each of the caller's enterprises. */
	@Override
	public EnterUrlResult getEnterConfigUrl(String secretKey, String accNbr, List<Long> enterIds) {
		List<EnterConfigUrl> list = new ArrayList<EnterConfigUrl>();
		for (Long enterId : enterIds) {
			if (member(accNbr, enterId) != null) {
				list.add(new EnterConfigUrl(enterId, ThriftState.enterprises.get(enterId).website));
			}
		}
		return new EnterUrlResult(200, "", list);
	}

	@Override
	public DepartmentResult addDepartment(String secretKey, String accNbr, long pId, String depName, int depOrder, String remark) {
		Enterprise enterprise = managed(accNbr, enterIdOf(pId));
		if (enterprise == null) {
			return new DepartmentResult(403, NO_RIGHT.resultmsg, 0);
		}
		Department department = new Department();
		department.depId = ThriftState.newId();
		department.enterId = enterprise.enterId;
		department.parentId = pId;
		department.name = depName;
		department.order = depOrder;
		ThriftState.departments.put(department.depId, department);
		enterprise.ver++;
		return new DepartmentResult(200, "", department.depId);
	}

	@Override
	public Result updateDepartment(String secretKey, String accNbr, long depId, long parentDepId, String depName, int depOrder, String remark) {
		Department department = ThriftState.departments.get(depId);
		Enterprise enterprise = department == null ? null : managed(accNbr, department.enterId);
		if (enterprise == null || enterIdOf(parentDepId) != enterprise.enterId || parentDepId == depId) {
			return NO_RIGHT;
		}
		department.parentId = parentDepId;
		department.name = depName;
		department.order = depOrder;
		enterprise.ver++;
		return new Result(200, "修改成功");
	}

	@Override
	public Result deleteDepartment(String secretKey, String accNbr, long depId) {
		Department department = ThriftState.departments.get(depId);
		Enterprise enterprise = department == null ? null : managed(accNbr, department.enterId);
		if (enterprise == null) {
			return NO_RIGHT;
		}
		for (Department other : ThriftState.departments.values()) {
			if (other.parentId == depId) {
				return new Result(409, "部门下还有子部门");
			}
		}
		for (Member member : enterprise.members.values()) {
			if (member.depId == depId) {
				return new Result(409, "部门下还有成员");
			}
		}
		ThriftState.departments.remove(depId);
		enterprise.ver++;
		return new Result(200, "已删除部门");
	}

	/** Invites a registered user into the department; the user joins on accepting. */
	@Override
	public UserAddResult addUser(String secretKey, String accNbr, long depId, UserAddParam param) {
		Enterprise enterprise = managed(accNbr, enterIdOf(depId));
		if (enterprise == null) {
			return new UserAddResult(403, NO_RIGHT.resultmsg, null);
		}
		User user = AccountStandIn.userByMobile(param.mobile);
		if (user == null) {
			return new UserAddResult(404, "该手机号码未注册", null);
		}
		if (enterprise.members.containsKey(user.userId)) {
			return new UserAddResult(409, "已是组织成员", null);
		}
		Invite invite = new Invite();
		invite.enterId = enterprise.enterId;
		invite.member = new Member();
		invite.member.userId = user.userId;
		invite.member.depId = depId;
		invite.member.userName = param.userName;
		invite.member.headship = param.headship;
		ThriftState.invites.add(invite);
		return new UserAddResult(200, "已发出邀请", String.valueOf(user.simbaId));
	}

	@Override
	public UserListResult addUserList(String secretKey, String accNbr, long depId, List<UserAddParam> users) {
		List<String> added = new ArrayList<String>();
		for (UserAddParam param : users) {
			UserAddResult result = addUser(secretKey, accNbr, depId, param);
			if (result.resultcode == 403) {
				return new UserListResult(403, result.resultmsg, null);
			}
			if (result.resultcode == 200) {
				added.add(result.accNbr);
			}
		}
		return new UserListResult(200, "", added);
	}

	@Override
	public Result updateUser(String secretKey, String accNbr, UserParam param) {
		Member member = managedMember(accNbr, param);
		if (member == null) {
			return NO_RIGHT;
		}
		member.depId = param.depId;
		member.userName = param.userName;
		member.mobile = param.mobile;
		member.headship = param.headship;
		ThriftState.enterprises.get(enterIdOf(param.depId)).ver++;
		return new Result(200, "修改成功");
	}

	@Override
	public Result deleteUser(String secretKey, String accNbr, UserParam param) {
		Member member = managedMember(accNbr, param);
		if (member == null || member.manager == 2) {
			return NO_RIGHT;
		}
		leave(ThriftState.enterprises.get(enterIdOf(param.depId)), member.userId);
		return new Result(200, "已删除成员");
	}

	/** The tree of one of the caller's enterprises, or none when the caller has its version. */
	@Override
	public EnterTreeResult getEnterTrees(String secretKey, String accNbr, long enterId, int currentVer) {
		if (member(accNbr, enterId) == null) {
			return new EnterTreeResult(404, NOT_FOUND.resultmsg, null);
		}
		List<EnterTreeInfo> trees = new ArrayList<EnterTreeInfo>();
		Enterprise enterprise = ThriftState.enterprises.get(enterId);
		if (enterprise.ver != currentVer) {
			trees.add(tree(enterprise, enterId));
		}
		return new EnterTreeResult(200, "", trees);
	}

	@Override
	public EnterDeptResult getEnterDeptInfo(String secretKey, String accNbr, List<Long> deptIds) {
		List<EnterTreeInfo> list = new ArrayList<EnterTreeInfo>();
		for (Long depId : deptIds) {
			Department department = ThriftState.departments.get(depId);
			if (department != null && member(accNbr, department.enterId) != null) {
				list.add(tree(ThriftState.enterprises.get(department.enterId), depId));
			}
		}
		return new EnterDeptResult(200, "", list);
	}

	private static EnterTreeInfo tree(Enterprise enterprise, long clanId) {
		EnterTreeInfo node = new EnterTreeInfo();
		node.clanId = clanId;
		node.ver = enterprise.ver;
		node.tdbs = "";
		node.children = new ArrayList<EnterTreeInfo>();
		node.members = new ArrayList<TreeMember>();
		if (clanId == enterprise.enterId) {
			node.enterInfo = info(enterprise);
			node.name = enterprise.name;
		} else {
			node.name = ThriftState.departments.get(clanId).name;
			node.clanOrder = ThriftState.departments.get(clanId).order;
		}
		for (Department department : ThriftState.departments.values()) {
			if (department.parentId == clanId) {
				node.children.add(tree(enterprise, department.depId));
			}
		}
		for (Member member : enterprise.members.values()) {
			if (member.depId == clanId) {
				node.members.add(new TreeMember(String.valueOf(member.simbaId), (int) member.userId, member.userName,
						member.mobile, "", member.headship, node.members.size()));
			}
		}
		return node;
	}

	static EnterInfo info(Enterprise enterprise) {
		return new EnterInfo(enterprise.enterId, enterprise.name, enterprise.shortName, enterprise.website, enterprise.email, enterprise.telNo);
	}

	/** The caller's membership of the enterprise, or null. */
	static Member member(String accNbr, long enterId) {
		User user = ServerState.findUser(accNbr);
		Enterprise enterprise = ThriftState.enterprises.get(enterId);
		return user == null || enterprise == null ? null : enterprise.members.get(user.userId);
	}

	/** The enterprise when the caller is its admin or founder, else null. */
	private static Enterprise managed(String accNbr, long enterId) {
		Member member = member(accNbr, enterId);
		return member != null && member.manager > 0 ? ThriftState.enterprises.get(enterId) : null;
	}

	private static Member managedMember(String accNbr, UserParam param) {
		Enterprise enterprise = managed(accNbr, enterIdOf(param.depId));
		User user = ServerState.findUser(param.accNbr);
		return enterprise == null || user == null ? null : enterprise.members.get(user.userId);
	}

	/** The enterprise that an enterprise id or a department id belongs to, or 0. */
	private static long enterIdOf(long id) {
		Department department = ThriftState.departments.get(id);
		return department != null ? department.enterId : ThriftState.enterprises.containsKey(id) ? id : 0;
	}

	private static void join(Enterprise enterprise, User user, long depId, Member member) {
		member.userId = user.userId;
		member.simbaId = user.simbaId;
		member.depId = depId;
		member.mobile = user.mobile;
		if (member.userName == null) {
			member.userName = user.nickName;
		}
		enterprise.members.put(user.userId, member);
		enterprise.ver++;
		Profile profile = ThriftState.profile(user.userId);
		if (profile.masterEnterId == 0) {
			profile.masterEnterId = enterprise.enterId;
		}
	}

	private static void leave(Enterprise enterprise, long userId) {
		enterprise.members.remove(userId);
		enterprise.ver++;
		Profile profile = ThriftState.profile(userId);
		if (profile.masterEnterId == enterprise.enterId) {
			profile.masterEnterId = 0;
		}
	}

	private static Invite takeInvite(String accNbr, long enterId) {
		User user = ServerState.findUser(accNbr);
		for (Iterator<Invite> it = ThriftState.invites.iterator(); user != null && it.hasNext(); ) {
			Invite invite = it.next();
			if (invite.enterId == enterId && invite.member.userId == user.userId) {
				it.remove();
				return invite;
			}
		}
		return null;
	}
}
