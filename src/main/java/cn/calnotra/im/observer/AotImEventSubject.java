/*
 * Sends each IM event to every attached observer in attach order. After delivery it passes the
 * event's native part to the IM service's DestroyImEvent. The copy-on-write list lets observers
 * attach or detach during a broadcast without disturbing the loop in progress.
 */
package cn.calnotra.im.observer;

import cn.calnotra.AotImEvent;
import cn.calnotra.im.com.AotImCom;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AotImEventSubject implements Subject<AotImEvent> {

	private List<Observer> observersVector = new CopyOnWriteArrayList<Observer>() ;  
	
	@Override
	public void attach(Observer ov) {
		if(ov != null)
			if(!observersVector.contains(ov)) {
				observersVector.add(ov) ;  
			}
	}

	@Override
	public void detach(Observer ov) {
		if(observersVector.contains(ov)) { 
			observersVector.remove(ov) ;
		}
	}
	
	public void clear() {
		observersVector.clear(); 
	}

	@Override
	public void notifyObservers(AotImEvent object) {
		if(object != null) {
			try{
				// An exception or error thrown by one observer ends the loop, and the observers
				// after it do not receive this event.
				for(Observer obEntry : observersVector) {  
			      obEntry.update(object);  
			    } 
			} catch(Exception e) {
				e.printStackTrace();
			} catch(Error e) {
				e.printStackTrace(); 
			} finally {
				// This runs in finally, so the event is destroyed whether or not an observer
				// threw.
				if(AotImCom.getInstance().getAotImSvc() != null)
					AotImCom.getInstance().getAotImSvc().DestroyImEvent(AotImCom.getInstance().getAotImSvc().imSvc, object.EventImpl);  
			}
		}
	}

}
