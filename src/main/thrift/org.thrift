namespace java cn.calnotra.service.thrift.org

include "vo.thrift"

struct EnterTreeResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: list<vo.EnterTreeInfo> result
}

struct EnterDeptResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: list<vo.EnterTreeInfo> result
}

service OrgService {
	EnterTreeResult getEnterTrees(1: string secretKey, 2: string accNbr, 3: i64 enterId, 4: i32 currentVer),
	EnterDeptResult getEnterDeptInfo(1: string secretKey, 2: string accNbr, 3: list<i64> deptIds)
}
