/*
 * Registers and removes observers and pushes one event value to them.
 */
package cn.calnotra.im.observer;

public interface Subject<E> {
	public void attach(Observer ob);  
	public void detach(Observer ob);  
	public void notifyObservers(E object); 
}
