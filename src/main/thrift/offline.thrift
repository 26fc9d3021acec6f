namespace java cn.calnotra.service.thrift.offline

include "vo.thrift"

struct OfflineFilesResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: i32 currentPage,
	4: i32 totalCount,
	5: list<vo.OfflineFiles> result
}

struct OfflineMessageResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: i32 currentPage,
	4: i32 totalCount,
	5: list<vo.OfflineMessageInfo> result
}

service OfflineInfoService {
	OfflineFilesResult searchOfflineFiles(1: string secretKey, 2: string accNbr, 3: vo.OfflineSearchCond cond),
	OfflineMessageResult searchOfflineMessage(1: string secretKey, 2: string accNbr, 3: vo.OfflineSearchCond cond)
}
