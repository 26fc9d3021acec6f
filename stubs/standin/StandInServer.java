/*
 * Stand-in for the program's business servers (Thrift over HTTP and the plain HTTP services):
 * one small HTTP server on 127.0.0.1, on a port chosen when it starts. Each service registers its
 * path here and works on the shared in-memory state (ServerState). Started on first use.
 */
package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StandInServer {

	private static HttpServer server;

	/** Starts the server when it is not running yet and gives its address, http://127.0.0.1:port. */
	public static synchronized String baseUrl() {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			HttpStandIn.register();
			ConferenceStandIn.register();
			FileStandIn.register();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Serves the requests under the path with the handler. */
	public static synchronized void handle(String path, HttpHandler handler) {
		baseUrl();
		server.createContext(path, handler);
	}
}
