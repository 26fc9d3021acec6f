package cn.calnotra.lib.ajax;

public interface OnSuccessListener<T> {

	/** The server answered; v is what the parser made of the answer (null when it failed). */
	void onSuccess(T v, Response response);
}
