namespace java cn.calnotra.service.thrift.eos

include "vo.thrift"

struct DepartmentResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: i64 depId
}

struct UserAddResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: string accNbr
}

struct UserListResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: list<string> result
}

service EosService {
	DepartmentResult addDepartment(1: string secretKey, 2: string accNbr, 3: i64 pId, 4: string depName, 5: i32 depOrder, 6: string remark),
	vo.Result updateDepartment(1: string secretKey, 2: string accNbr, 3: i64 depId, 4: i64 parentDepId, 5: string depName, 6: i32 depOrder, 7: string remark),
	vo.Result deleteDepartment(1: string secretKey, 2: string accNbr, 3: i64 depId),
	UserAddResult addUser(1: string secretKey, 2: string accNbr, 3: i64 depId, 4: vo.UserAddParam user),
	UserListResult addUserList(1: string secretKey, 2: string accNbr, 3: i64 depId, 4: list<vo.UserAddParam> users),
	vo.Result updateUser(1: string secretKey, 2: string accNbr, 3: vo.UserParam user),
	vo.Result deleteUser(1: string secretKey, 2: string accNbr, 3: vo.UserParam user)
}
