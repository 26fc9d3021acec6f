package cn.calnotra.util;

import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.push.ImLoginStatusManager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * While a screen needs the IM server: every few seconds, a logged-in user who is not connected is
 * logged in to it again, until the connection is back or the task is cancelled.
 */
public class ValidateImLoginTasks {

	private static final int PERIOD_SECONDS = 3;

	private static ValidateImLoginTasks instance;

	private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
	private ScheduledFuture<?> task;

	public static synchronized ValidateImLoginTasks getInstance() {
		if (instance == null) {
			instance = new ValidateImLoginTasks();
		}
		return instance;
	}

	public synchronized void start() {
		if (task == null || task.isDone()) {
			task = executor.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					if (AotImCom.getInstance().isOnLine() || !ImLoginStatusManager.getInstance().isAuth()) {
						cancelTask();
					} else {
						AotImCom.getInstance().loginStatus(0);
					}
				}
			}, 0, PERIOD_SECONDS, TimeUnit.SECONDS);
		}
	}

	public synchronized void cancelTask() {
		if (task != null) {
			task.cancel(false);
			task = null;
		}
	}
}
