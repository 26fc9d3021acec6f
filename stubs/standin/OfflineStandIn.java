/*
 * Stand-in for the business servers' config service (Thrift ConfigService): release notes per
 * client version and light-app URLs per key, from ThriftState.
 */
package standin;

import cn.calnotra.service.thrift.urlconfig.ConfigResult;
import cn.calnotra.service.thrift.urlconfig.ConfigService;

public class OfflineStandIn implements ConfigService.Iface {

	@Override
	public ConfigResult getVersionInfo(String secretKey, String accNbr, String sid, short clientType, String version) {
		return found(ThriftState.versionLogs.get(version));
	}

	@Override
	public ConfigResult getConfigUrl(String secretKey, String accNbr, String sid, String urlType) {
		return found(ThriftState.configUrls.get(urlType));
	}

	private static ConfigResult found(String value) {
		return value == null ? new ConfigResult(404, "没有找到", null) : new ConfigResult(200, "", value);
	}
}
