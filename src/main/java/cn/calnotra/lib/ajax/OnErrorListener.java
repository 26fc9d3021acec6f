package cn.calnotra.lib.ajax;

public interface OnErrorListener {

	/** The request failed: no connection, an HTTP error or an answer that is no JSON. */
	void onError(Ajax ajax, Response response);
}
