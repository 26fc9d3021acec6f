/*
 * Receives one value of type E for each notification from a subject.
 */
package cn.calnotra.im.observer;

public interface Observer<E> {
	public void update(E observable);  
}
