/*
 * Stand-in for the business servers' Thrift endpoint: Thrift over HTTP (binary protocol) at
 * /thrift on StandInServer, one TMultiplexedProcessor with every service of src/main/thrift.
 * Calls run one at a time under the ServerState lock.
 */
package standin;

import cn.calnotra.service.thrift.account.AccountOptService;
import cn.calnotra.service.thrift.clanandbuddy.ClanAndBuddyService;
import cn.calnotra.service.thrift.enter.EnterService;
import cn.calnotra.service.thrift.eos.EosService;
import cn.calnotra.service.thrift.offline.OfflineInfoService;
import cn.calnotra.service.thrift.org.OrgService;
import cn.calnotra.service.thrift.urlconfig.ConfigService;
import cn.calnotra.service.thrift.user.UserService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.thrift.TException;
import org.apache.thrift.TMultiplexedProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

public class ThriftServer {

	private static String url;

	/** Serves the Thrift services when they are not served yet, and gives their URL. */
	public static synchronized String url() {
		if (url == null) {
			final TMultiplexedProcessor processor = new TMultiplexedProcessor();
			AccountStandIn account = new AccountStandIn();
			EnterStandIn enter = new EnterStandIn();
			OfflineStandIn offline = new OfflineStandIn();
			processor.registerProcessor("AccountOptService", new AccountOptService.Processor<AccountStandIn>(account));
			processor.registerProcessor("UserService", new UserService.Processor<AccountStandIn>(account));
			processor.registerProcessor("ClanAndBuddyService", new ClanAndBuddyService.Processor<AccountStandIn>(account));
			processor.registerProcessor("EnterService", new EnterService.Processor<EnterStandIn>(enter));
			processor.registerProcessor("EosService", new EosService.Processor<EnterStandIn>(enter));
			processor.registerProcessor("OrgService", new OrgService.Processor<EnterStandIn>(enter));
			processor.registerProcessor("OfflineInfoService", new OfflineInfoService.Processor<OfflineStandIn>(offline));
			processor.registerProcessor("ConfigService", new ConfigService.Processor<OfflineStandIn>(offline));
			StandInServer.handle("/thrift", exchange -> {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					TProtocol protocol = new TBinaryProtocol(new TIOStreamTransport(exchange.getRequestBody(), out));
					synchronized (ServerState.class) {
						processor.process(protocol, protocol);
					}
				} catch (TException e) {
					throw new IOException(e);
				}
				exchange.sendResponseHeaders(200, out.size());
				out.writeTo(exchange.getResponseBody());
				exchange.close();
			});
			url = StandInServer.baseUrl() + "/thrift";
		}
		return url;
	}
}
