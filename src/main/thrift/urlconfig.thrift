namespace java cn.calnotra.service.thrift.urlconfig

include "vo.thrift"

struct ConfigResult {
	1: i32 resultcode,
	2: string resultmsg,
	3: string result
}

service ConfigService {
	ConfigResult getVersionInfo(1: string secretKey, 2: string accNbr, 3: string sid, 4: i16 clientType, 5: string version),
	ConfigResult getConfigUrl(1: string secretKey, 2: string accNbr, 3: string sid, 4: string urlType)
}
