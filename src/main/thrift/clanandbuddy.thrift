namespace java cn.calnotra.service.thrift.clanandbuddy

include "vo.thrift"

struct BuddySearchResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: list<vo.UserPublicInfo> result
}

struct ClanSearchResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: i32 totalCount,
	4: list<vo.EnterInfo> result
}

service ClanAndBuddyService {
	BuddySearchResult findBuddyByMobile(1: string secretKey, 2: string accNbr, 3: string mobile),
	ClanSearchResult findClanList(1: string secretKey, 2: string accNbr, 3: string keyWords, 4: i32 currentPage, 5: i32 pageSize)
}
