/*
 * Lazily creates one event subject for the process and attaches the system observer to it in the
 * constructor. registerObserver builds the other eight observers once and attaches them, and
 * unRegisterObserver detaches that same set. The same instances are therefore reused across a
 * detach and a later attach. Both methods are synchronized on the singleton, so the array is never
 * built twice.
 */
package cn.calnotra.im;

import cn.calnotra.im.observer.AotImEventSubject;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.im.observer.aotimevent.DepartSyncMsgAotImEventObserver;
import cn.calnotra.im.observer.aotimevent.Device2DeviceMsgAotImEventObserver;
import cn.calnotra.im.observer.aotimevent.FriendGroupAotImEventObserver;
import cn.calnotra.im.observer.aotimevent.GroupAotImEventObserver;
import cn.calnotra.im.observer.aotimevent.GroupSyncMsgAotImEventObserver;
import cn.calnotra.im.observer.aotimevent.SysAotImEventObserver;
import cn.calnotra.im.observer.aotimevent.UserAotImEventObserver;
import cn.calnotra.im.observer.aotimevent.UserDefMsgAotImEventObserver;
import cn.calnotra.im.observer.aotimevent.UserSyncMsgAotImEventObserver;

/**
 * Holds the subject that the IM core's events go to. The login observer is always attached; the
 * others are attached once the server config has come (registerObserver) and detached on a forced
 * logout.
 */
public class AotImEventControl {

	private static AotImEventControl instance;

	private final AotImEventSubject subject = new AotImEventSubject();
	private final SysAotImEventObserver sysObserver = new SysAotImEventObserver();
	/**
	 * Null until the first registerObserver and reused afterwards, so a detach removes exactly the
	 * instances that were attached.
	 */
	private Observer[] observers;

	public static synchronized AotImEventControl getInstance() {
		if (instance == null) {
			instance = new AotImEventControl();
		}
		return instance;
	}

	private AotImEventControl() {
		subject.attach(sysObserver);
	}

	public AotImEventSubject getSubject() {
		return subject;
	}

	public SysAotImEventObserver getSysObserver() {
		return sysObserver;
	}

	public synchronized void registerObserver() {
		if (observers == null) {
			observers = new Observer[] {new UserAotImEventObserver(), new GroupAotImEventObserver(), new FriendGroupAotImEventObserver(),
					new UserDefMsgAotImEventObserver(), new Device2DeviceMsgAotImEventObserver(), new UserSyncMsgAotImEventObserver(),
					new GroupSyncMsgAotImEventObserver(), new DepartSyncMsgAotImEventObserver()};
		}
		for (Observer observer : observers) {
			subject.attach(observer);
		}
	}

	public synchronized void unRegisterObserver() {
		// A call made before any registerObserver does nothing.
		if (observers != null) {
			for (Observer observer : observers) {
				subject.detach(observer);
			}
		}
	}
}
