/*
 * Receives one request's outcome: a failure code or a result bean.
 */
package cn.calnotra.im.observer;

public interface AotImEventCallbackInterface<T> {

	public void responseFail(int evCode); 
	public void responseSuccee(T bean); 
	
}
