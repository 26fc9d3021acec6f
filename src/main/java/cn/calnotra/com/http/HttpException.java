/*
 * Checked exception that the HTTP layer throws, with a message and, through the second
 * constructor, the failure behind it.
 */
package cn.calnotra.com.http;

public class HttpException extends Exception {

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public HttpException(String msg, int statusCode) {
		super(msg);
	}
}
