namespace java cn.calnotra.service.thrift.account

include "vo.thrift"

struct UserRegisterResult {
	1: i32 resultcode,
	2: string resultmsg
}

struct CheckValidCodeResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: string commitKey
}

struct PwdCommitResult {
	1: i32 resultcode,
	2: string resultmsg
}

service AccountOptService {
	vo.Result sendSmsValidCodeSid(1: string secretKey, 2: string accNbr, 3: string mobile, 4: i32 opType, 5: string sid),
	vo.Result sendValidCodeToMobileV2(1: string secretKey, 2: string accNbr, 3: string mobile, 4: i32 opType, 5: string sid),
	UserRegisterResult userRegister(1: string secretKey, 2: string accNbr, 3: string mobile, 4: string userName, 5: string userPwd, 6: string validCode, 7: string sid),
	vo.Result findPwd(1: string secretKey, 2: string accNbr, 3: string mobile, 4: string userPwd, 5: string validCode),
	vo.Result userCert(1: string secretKey, 2: string accNbr, 3: string mobile, 4: string userName, 5: string validCode),
	CheckValidCodeResult checkValidCodeV2(1: string secretKey, 2: string accNbr, 3: string mobile, 4: string validCode),
	PwdCommitResult pwdCommitV2(1: string secretKey, 2: string accNbr, 3: string password, 4: string commitKey, 5: string sid)
}
