/*
 * Process-wide subject that hands each ServiceNotifyMsg to its observers. The constructor
 * registers the service-message observer and then the enterprise observer. Every message therefore
 * reaches both in that order, and each observer filters by message type.
 */
package cn.calnotra.im.observer.servernotifymsg;

import cn.calnotra.bean.ServiceNotifyMsg;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.im.observer.Subject;

import java.util.ArrayList;

public class ServerNofifyMsgSubject implements Subject<ServiceNotifyMsg>{

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile ServerNofifyMsgSubject instance = null;

	private ArrayList<Observer> observersVector;

	private ServerNofifyMsgSubject() {
		this.observersVector = new ArrayList<Observer>();

		attach(new ServiceNotifyMsgObserver());
		attach(new EnterNotifyMsgOberver());
	}

	public static ServerNofifyMsgSubject getInstance() {
		if (instance == null) {
			synchronized(ServerNofifyMsgSubject.class){
				if (instance == null) {
					instance = new ServerNofifyMsgSubject();
				}
			}
		}
		return instance;
	}

	/*
	 * 添加观察者
	 */
	@Override
	public void attach(Observer observer) {
		// Null observers are ignored, but duplicates are not, so an observer attached twice
		// receives each message twice.
		if(observer!=null)
			observersVector.add(observer);
	}

	/*
	 * 移除观察者
	 */
	@Override
	public void detach(Observer observer) {
		if(observersVector.contains(observer))
			observersVector.remove(observer);
	}

	/*
	 * 通知所有订阅者
	 */
	@Override
	public void notifyObservers(ServiceNotifyMsg serviceNotifyMsg) {
		// Null messages are dropped. The try wraps the whole loop, so an Exception or Error from
		// one observer is printed and stops delivery to the observers after it.
		if(serviceNotifyMsg != null)
		try {
			//遍历所有观察者，通知订阅的数据
			for(Observer observer:observersVector){
				observer.update(serviceNotifyMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		catch (Error e) {
			e.printStackTrace();
		}
	}
}
