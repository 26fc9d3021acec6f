/*
 * Stand-in for the file server: keeps the files stored on it in ServerState.files and serves each
 * at /files/<md5>.<ext> on StandInServer, the address form the program reads a file's MD5 from.
 */
package standin;

import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileStandIn {

	private static final String FILES = "/files/";

	static {
		StandInServer.handle(FILES, exchange -> {
			byte[] data;
			synchronized (ServerState.class) {
				data = ServerState.files.get(exchange.getRequestURI().getPath().substring(FILES.length()));
			}
			if (data == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, data.length);
				OutputStream out = exchange.getResponseBody();
				out.write(data);
			}
			exchange.close();
		});
	}

	/** Keeps the file and gives its address. */
	public static String store(String fileName, byte[] data) {
		String key;
		try {
			key = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		int dot = fileName.lastIndexOf('.');
		key += dot < 0 ? "" : fileName.substring(dot);
		synchronized (ServerState.class) {
			ServerState.files.put(key, data);
		}
		return StandInServer.baseUrl() + FILES + key;
	}
}
