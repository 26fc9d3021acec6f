/*
 * Wraps the request an answer belongs to, exposing its id.
 */
package cn.calnotra.lib.ajax;

public class Response {

	private final Ajax mAjax;

	public Response(Ajax ajax) {
		mAjax = ajax;
	}

	public Ajax getAjax() {
		return mAjax;
	}

	public int getId() {
		return mAjax.getId();
	}
}
