namespace java cn.calnotra.service.thrift.vo

struct Result {
	1: i32 resultcode,
	2: string resultmsg
}

enum Sex {
	MALE_THRIFT = 1,
	FEMALE_THRIFT = 2
}

enum ManagerType {
	ORDINARY_THRIFT = 0,
	ADMIN_THRIFT = 1,
	FOUNDER_THRIFT = 2
}

enum ObjScope {
	ENTER_THRIFT = 0,
	DEPARTMENT_THRIFT = 1,
	USER_THRIFT = 2
}

enum ReceiveType {
	ALL_SEND_THRIFT = 1,
	ALL_RECEIVED_THRIFT = 2,
	ALL_CLAN_THRIFT = 3,
	BUDDY_THRIFT = 4,
	CLAN_THRIFT = 5
}

struct UserEnterInfo {
	1: i64 enterId,
	2: string enterName,
	3: string userName,
	4: string mobile,
	5: string email,
	6: ManagerType manager,
	7: string telFixWorkExt,
	8: string faxNbr,
	9: string officePhone
}

struct UserInfo {
	1: string accNbr,
	2: i32 innerId,
	3: string nickName,
	4: string picUrl,
	5: string faceCustom,
	6: string personLabel,
	7: Sex sex,
	8: string bindMobile,
	9: string mobile,
	10: string homePhone,
	11: string email,
	12: string birthday,
	13: string userName,
	14: i32 provinceId,
	15: i32 cityId,
	16: i32 buddyInfoVer,
	17: i32 selfInfoVer,
	18: list<UserEnterInfo> enters
}

struct UserPublicInfo {
	1: string accNbr,
	2: i32 innerId,
	3: string nickName,
	4: string picUrl,
	5: string personLabel,
	6: Sex sex,
	7: i32 selfInfoVer
}

struct CustUserUpdateParam {
	1: string accNbr,
	2: string nickName,
	3: string picUrl,
	4: string personLabel,
	5: Sex sex,
	6: string homePhone,
	7: string email,
	8: string birthday
}

struct CustPublicNbrInfo {
	1: string pubNbr
}

struct PurviewInfo {
	1: string purvCode,
	2: i64 enterId,
	3: ObjScope objScope,
	4: list<string> objIds
}

struct EnterInfo {
	1: i64 enterId,
	2: string name,
	3: string shortName,
	4: string website,
	5: string email,
	6: string telNo
}

struct EnterUpdateInfo {
	1: i64 enterId,
	2: string name,
	3: string shortName,
	4: string website,
	5: string telNo
}

struct EnterConfigUrl {
	1: i64 enterId,
	2: string url
}

struct TreeMember {
	1: string accNbr,
	2: i32 innerId,
	3: string userName,
	4: string mobile,
	5: string officePhone,
	6: string headship,
	7: i32 sortNo
}

struct EnterTreeInfo {
	1: EnterInfo enterInfo,
	2: i64 clanId,
	3: string name,
	4: i32 clanOrder,
	5: i32 ver,
	6: string tdbs,
	7: list<EnterTreeInfo> children,
	8: list<TreeMember> members
}

struct UserAddParam {
	1: string userName,
	2: string mobile,
	3: string headship
}

struct UserParam {
	1: i64 depId,
	2: string accNbr,
	3: string userName,
	4: string mobile,
	5: string headship
}

struct OfflineSearchCond {
	1: ReceiveType receiveType,
	2: i64 receiveId,
	3: i32 currentPage,
	4: i32 pageSize,
	5: string keyWords,
	6: i64 msgId
}

struct OfflineFiles {
	1: i64 recId,
	2: i64 sendTime,
	3: string fileName,
	4: string filePath,
	5: i64 fileSize,
	6: i64 receiveId,
	7: string sendAccNbr
}

struct OfflineMessageInfo {
	1: i64 msgId,
	2: string sendAccNbr,
	3: i64 sendTime,
	4: string content
}
