/*
 * Stand-in for the business servers' account, user and buddy-search services (Thrift
 * AccountOptService, UserService, ClanAndBuddyService), working on ServerState.users and
 * ThriftState. An SMS code is "sent" by keeping it in ThriftState.smsCodes.
 */
package standin;

import cn.calnotra.service.thrift.account.AccountOptService;
import cn.calnotra.service.thrift.account.CheckValidCodeResult;
import cn.calnotra.service.thrift.account.PwdCommitResult;
import cn.calnotra.service.thrift.account.UserRegisterResult;
import cn.calnotra.service.thrift.clanandbuddy.BuddySearchResult;
import cn.calnotra.service.thrift.clanandbuddy.ClanAndBuddyService;
import cn.calnotra.service.thrift.clanandbuddy.ClanSearchResult;
import cn.calnotra.service.thrift.user.CustPubNbrResult;
import cn.calnotra.service.thrift.user.CustUserUpdateResult;
import cn.calnotra.service.thrift.user.PurviewResult;
import cn.calnotra.service.thrift.user.UserPublicInfoResult;
import cn.calnotra.service.thrift.user.UserResult;
import cn.calnotra.service.thrift.user.UserService;
import cn.calnotra.service.thrift.vo.CustPublicNbrInfo;
import cn.calnotra.service.thrift.vo.CustUserUpdateParam;
import cn.calnotra.service.thrift.vo.EnterInfo;
import cn.calnotra.service.thrift.vo.ManagerType;
import cn.calnotra.service.thrift.vo.ObjScope;
import cn.calnotra.service.thrift.vo.PurviewInfo;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.service.thrift.vo.Sex;
import cn.calnotra.service.thrift.vo.UserEnterInfo;
import cn.calnotra.service.thrift.vo.UserInfo;
import cn.calnotra.service.thrift.vo.UserPublicInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import standin.ServerState.User;
import standin.ThriftState.Enterprise;
import standin.ThriftState.Member;
import standin.ThriftState.Profile;

public class AccountStandIn implements AccountOptService.Iface, UserService.Iface, ClanAndBuddyService.Iface {

	private final Random random = new Random();

	@Override
	public Result sendSmsValidCodeSid(String secretKey, String accNbr, String mobile, int opType, String sid) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return new Result(400, "手机号码格式不正确");
		}
		boolean registered = userByMobile(mobile) != null;
		if (opType == 1 && registered) {
			return new Result(409, "该手机号码已注册");
		}
		if (opType != 1 && !registered) {
			return new Result(404, "该手机号码未注册");
		}
		ThriftState.smsCodes.put(mobile + ":" + opType, String.format("%06d", random.nextInt(1000000)));
		return new Result(200, "验证码已发送");
	}

	@Override
	public Result sendValidCodeToMobileV2(String secretKey, String accNbr, String mobile, int opType, String sid) {
		return sendSmsValidCodeSid(secretKey, accNbr, mobile, opType, sid);
	}

	@Override
	public UserRegisterResult userRegister(String secretKey, String accNbr, String mobile, String userName, String userPwd, String validCode, String sid) {
		if (userByMobile(mobile) != null) {
			return new UserRegisterResult(409, "该手机号码已注册");
		}
		if (!useCode(mobile, 1, validCode)) {
			return new UserRegisterResult(401, "验证码错误");
		}
		User user = new User();
		user.userId = 2000000;
		user.simbaId = 88000000;
		for (User other : ServerState.users) {
			user.userId = Math.max(user.userId, other.userId + 1);
			user.simbaId = Math.max(user.simbaId, other.simbaId + 1);
		}
		user.mobile = mobile;
		user.password = userPwd;
		user.nickName = userName;
		ServerState.users.add(user);
		ThriftState.profile(user.userId).bindMobile = mobile;
		return new UserRegisterResult(200, "注册成功");
	}

	@Override
	public Result findPwd(String secretKey, String accNbr, String mobile, String userPwd, String validCode) {
		User user = userByMobile(mobile);
		if (user == null) {
			return new Result(404, "该手机号码未注册");
		}
		if (!useCode(mobile, 4, validCode)) {
			return new Result(401, "验证码错误");
		}
		user.password = userPwd;
		return new Result(200, "密码已重置");
	}

	@Override
	public Result userCert(String secretKey, String accNbr, String mobile, String userName, String validCode) {
		User user = ServerState.findUser(accNbr);
		if (user == null) {
			return new Result(404, "用户不存在");
		}
		if (!useCode(mobile, 3, validCode)) {
			return new Result(401, "验证码错误");
		}
		Profile profile = ThriftState.profile(user.userId);
		profile.userName = userName;
		profile.bindMobile = mobile;
		return new Result(200, "认证成功");
	}

	@Override
	public CheckValidCodeResult checkValidCodeV2(String secretKey, String accNbr, String mobile, String validCode) {
		if (!useCode(mobile, 4, validCode)) {
			return new CheckValidCodeResult(401, "验证码错误", null);
		}
		String commitKey = UUID.randomUUID().toString();
		ThriftState.commitKeys.put(commitKey, mobile);
		return new CheckValidCodeResult(200, "", commitKey);
	}

	@Override
	public PwdCommitResult pwdCommitV2(String secretKey, String accNbr, String password, String commitKey, String sid) {
		String mobile = ThriftState.commitKeys.remove(commitKey);
		User user = mobile == null ? null : userByMobile(mobile);
		if (user == null) {
			return new PwdCommitResult(401, "验证已失效，请重新获取验证码");
		}
		user.password = password;
		return new PwdCommitResult(200, "密码已重置");
	}

	@Override
	public UserResult getUserInfo(String secretKey, String accNbr, String objectNb) {
		User user = ServerState.findUser(objectNb);
		if (user == null) {
			return new UserResult(404, "用户不存在", null);
		}
		Profile profile = ThriftState.profile(user.userId);
		UserInfo info = new UserInfo();
		info.accNbr = String.valueOf(user.simbaId);
		info.innerId = (int) user.userId;
		info.nickName = user.nickName;
		info.picUrl = profile.picUrl;
		info.faceCustom = profile.faceCustom;
		info.personLabel = profile.personLabel;
		info.sex = Sex.findByValue(profile.sex);
		info.bindMobile = profile.bindMobile;
		info.mobile = user.mobile;
		info.homePhone = profile.homePhone;
		info.email = profile.email;
		info.birthday = profile.birthday;
		info.userName = profile.userName;
		info.provinceId = profile.provinceId;
		info.cityId = profile.cityId;
		info.selfInfoVer = profile.selfInfoVer;
		info.enters = new ArrayList<UserEnterInfo>();
		for (Enterprise enterprise : ThriftState.enterprises.values()) {
			Member member = enterprise.members.get(user.userId);
			if (member != null) {
				info.enters.add(new UserEnterInfo(enterprise.enterId, enterprise.name, member.userName, member.mobile,
						profile.email, ManagerType.findByValue(member.manager), "", "", ""));
			}
		}
		return new UserResult(200, "", info);
	}

	@Override
	public UserPublicInfoResult getUserPublicInfoByNbrs(String secretKey, String accNbr, List<String> nbrs) {
		List<UserPublicInfo> list = new ArrayList<UserPublicInfo>();
		for (String nbr : nbrs) {
			User user = ServerState.findUser(nbr);
			if (user != null) {
				list.add(publicInfo(user));
			}
		}
		return new UserPublicInfoResult(200, "", list);
	}

	/** Admins and founders hold every purview over their whole enterprise; members hold none. */
	@Override
	public PurviewResult getUserPurviewList(String secretKey, String accNbr, long enterId, String purvCode) {
		List<PurviewInfo> list = new ArrayList<PurviewInfo>();
		Member member = EnterStandIn.member(accNbr, enterId);
		if (member != null && member.manager > 0) {
			list.add(new PurviewInfo(purvCode, enterId, ObjScope.ENTER_THRIFT, Collections.singletonList(String.valueOf(enterId))));
		}
		return new PurviewResult(200, "", list);
	}

	/** The public ("big") number is the phone number of the user's default enterprise. */
	@Override
	public CustPubNbrResult getCustPubNbr(String secretKey, String accNbr) {
		User user = ServerState.findUser(accNbr);
		if (user == null) {
			return new CustPubNbrResult(404, "用户不存在", null);
		}
		Enterprise enterprise = ThriftState.enterprises.get(ThriftState.profile(user.userId).masterEnterId);
		boolean none = enterprise == null || enterprise.telNo.isEmpty();
		return new CustPubNbrResult(200, "", none ? null : new CustPublicNbrInfo(enterprise.telNo));
	}

	@Override
	public CustUserUpdateResult updateCustUserInfo(String secretKey, CustUserUpdateParam param) {
		User user = ServerState.findUser(param.accNbr);
		if (user == null) {
			return new CustUserUpdateResult(404, "用户不存在", 0);
		}
		Profile profile = ThriftState.profile(user.userId);
		user.nickName = param.nickName;
		profile.picUrl = param.picUrl;
		profile.personLabel = param.personLabel;
		profile.sex = param.sex.getValue();
		profile.homePhone = param.homePhone;
		profile.email = param.email;
		profile.birthday = param.birthday;
		profile.selfInfoVer++;
		return new CustUserUpdateResult(200, "修改成功", profile.selfInfoVer);
	}

	@Override
	public Result updateUserInfo(String secretKey, UserInfo info) {
		User user = ServerState.findUser(info.accNbr);
		if (user == null) {
			return new Result(404, "用户不存在");
		}
		Profile profile = ThriftState.profile(user.userId);
		user.nickName = info.nickName;
		profile.picUrl = info.picUrl;
		profile.faceCustom = info.faceCustom;
		profile.personLabel = info.personLabel;
		profile.sex = info.sex.getValue();
		profile.bindMobile = info.bindMobile;
		profile.homePhone = info.homePhone;
		profile.email = info.email;
		profile.birthday = info.birthday;
		profile.userName = info.userName;
		profile.provinceId = info.provinceId;
		profile.cityId = info.cityId;
		profile.selfInfoVer++;
		return new Result(200, "修改成功");
	}

	@Override
	public Result updateUserPwd(String secretKey, String accNbr, String originalpwd, String newpwd) {
		User user = ServerState.findUser(accNbr);
		if (user == null || !user.password.equals(originalpwd)) {
			return new Result(401, "原密码错误");
		}
		user.password = newpwd;
		return new Result(200, "密码已修改");
	}

	@Override
	public BuddySearchResult findBuddyByMobile(String secretKey, String accNbr, String mobile) {
		List<UserPublicInfo> list = new ArrayList<UserPublicInfo>();
		User user = userByMobile(mobile);
		if (user != null) {
			list.add(publicInfo(user));
		}
		return new BuddySearchResult(200, "", list);
	}

	@Override
	public ClanSearchResult findClanList(String secretKey, String accNbr, String keyWords, int currentPage, int pageSize) {
		List<EnterInfo> found = new ArrayList<EnterInfo>();
		for (Enterprise enterprise : ThriftState.enterprises.values()) {
			if (enterprise.name.contains(keyWords)) {
				found.add(EnterStandIn.info(enterprise));
			}
		}
		int from = Math.min(found.size(), Math.max(0, currentPage - 1) * pageSize);
		return new ClanSearchResult(200, "", found.size(), new ArrayList<EnterInfo>(found.subList(from, Math.min(found.size(), from + pageSize))));
	}

	static User userByMobile(String mobile) {
		User user = ServerState.findUser(mobile);
		return user != null && mobile.equals(user.mobile) ? user : null;
	}

	static UserPublicInfo publicInfo(User user) {
		Profile profile = ThriftState.profile(user.userId);
		return new UserPublicInfo(String.valueOf(user.simbaId), (int) user.userId, user.nickName, profile.picUrl,
				profile.personLabel, Sex.findByValue(profile.sex), profile.selfInfoVer);
	}

	private static boolean useCode(String mobile, int opType, String code) {
		String key = mobile + ":" + opType;
		return code != null && code.equals(ThriftState.smsCodes.get(key)) && ThriftState.smsCodes.remove(key) != null;
	}
}
