/*
 * Base for IM responses whose single response method subclasses implement.
 */
package cn.calnotra.im.response;

public abstract class AotImResponse {
	public abstract void response();
}
