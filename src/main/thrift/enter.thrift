namespace java cn.calnotra.service.thrift.enter

include "vo.thrift"

struct IndustryInfo {
	1: i32 indstId,
	2: string name
}

struct IndustryListResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: list<IndustryInfo> result
}

struct EnterCreateResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: i64 enterId
}

struct EnterResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: vo.EnterInfo result
}

struct EnterUrlResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: list<vo.EnterConfigUrl> result
}

service EnterService {
	IndustryListResult getIndustryList(1: string secretKey, 2: string accNbr),
	EnterCreateResult createEnter(1: string secretKey, 2: string accNbr, 3: string enterName, 4: string shortName, 5: i32 indstId, 6: string website),
	EnterResult getEnterInfo(1: string secretKey, 2: string accNbr, 3: i64 enterId),
	vo.Result updateEnterInfo(1: string secretKey, 2: string accNbr, 3: vo.EnterUpdateInfo info),
	vo.Result setMasterEnter(1: string secretKey, 2: string accNbr, 3: i64 enterId),
	vo.Result leaveEnter(1: string secretKey, 2: string accNbr, 3: i64 enterId),
	vo.Result dissolveEnter(1: string secretKey, 2: string accNbr, 3: i64 enterId),
	vo.Result acceptEnterInvite(1: string secretKey, 2: string accNbr, 3: i64 enterId, 4: string inviteUserNbr),
	vo.Result refuseEnterInvite(1: string secretKey, 2: string accNbr, 3: i64 enterId, 4: string inviteUserNbr, 5: i16 altitude),
	EnterUrlResult getEnterConfigUrl(1: string secretKey, 2: string accNbr, 3: list<i64> enterIds)
}
