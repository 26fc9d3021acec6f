namespace java cn.calnotra.service.thrift.user

include "vo.thrift"

struct UserResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: vo.UserInfo result
}

struct UserPublicInfoResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: list<vo.UserPublicInfo> result
}

struct PurviewResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: list<vo.PurviewInfo> result
}

struct CustPubNbrResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: vo.CustPublicNbrInfo result
}

struct CustUserUpdateResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: i32 selfInfoVer
}

service UserService {
	UserResult getUserInfo(1: string secretKey, 2: string accNbr, 3: string objectNb),
	UserPublicInfoResult getUserPublicInfoByNbrs(1: string secretKey, 2: string accNbr, 3: list<string> nbrs),
	PurviewResult getUserPurviewList(1: string secretKey, 2: string accNbr, 3: i64 enterId, 4: string purvCode),
	CustPubNbrResult getCustPubNbr(1: string secretKey, 2: string accNbr),
	CustUserUpdateResult updateCustUserInfo(1: string secretKey, 2: vo.CustUserUpdateParam param),
	vo.Result updateUserInfo(1: string secretKey, 2: vo.UserInfo info),
	vo.Result updateUserPwd(1: string secretKey, 2: string accNbr, 3: string originalpwd, 4: string newpwd)
}
