/*
 * Stand-in for the file server: keeps the files stored on it in ServerState.files and serves each
 * at /files/<md5>.<ext> on StandInServer, the address form the program reads a file's MD5 from.
 * A file posted (multipart, part "upfile") to the upload address is stored and answered with its
 * address as {"url": ...}.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class FileStandIn {

	private static final String FILES = "/files/";

	/** The upload address the IM server's config names (mobileupload_path_url). */
	private static final String UPLOAD = "/mobileupload_path_url";

	static void register() {
		StandInServer.handle(UPLOAD, exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			byte[] data = body.toByteArray();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0];
			int start = indexOf(data, "\r\n\r\n".getBytes(), 0) + 4;
			String head = new String(data, 0, start, "UTF-8");
			String name = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
			String url = store(name, Arrays.copyOfRange(data, start, indexOf(data, ("\r\n--" + boundary).getBytes(), start)));
			byte[] answer = ("{\"url\":\"" + url + "\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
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

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; i++) {
			if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
				return i;
			}
		}
		return -1;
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
