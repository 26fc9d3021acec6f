/*
 * Polls periodically while the IM connection is offline: start() schedules a task that runs at
 * once and then every INTERVAL seconds, counting the runs in the shared static index. All state is
 * static behind one lazily created instance. stop() shuts the executor down, after which isRunning
 * reports false and the next start() builds a fresh executor.
 */
package cn.calnotra.im.request;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.LogIntervalUtil;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LgsAuthRetryTasks {
	private static final String TAG = LgsAuthRetryTasks.class.getName();

	static ScheduledThreadPoolExecutor stpe = null; 
	// 当前定时任务
	private static ScheduledFuture<?> future = null;
	// 检查次数
	private static int index = 0;
	// 单例
	private static LgsAuthRetryTasks instance;
	// 最大检查次数
	public static final int MAX = 10;
	// 重连间隔
	public static final int INTERVAL = 10;
	
	public static LgsAuthRetryTasks getInstance() {
		if (instance == null) {
			instance = new LgsAuthRetryTasks();
		}
		return instance;
	}

	// 重置下次检查
	public LgsAuthRetryTasks reset() {
		index = 0;
		return instance;
	}

	private LgsAuthRetryTasks() {
		// The executor is created here. After shutdown() it rejects any new schedule, so start() creates a new one.
		stpe = new ScheduledThreadPoolExecutor(5);
	}

	public void validateImOnLine() {
		SimbaApplication.simbaThreadpool.execute(new Runnable() {
			// Runs start() on the application thread pool, so the caller does not wait on the
			// synchronized start.
			public void run() {
				start();
			}
		});
	}

	public synchronized void start() {
		// Scheduling only when nothing is running and the connection is offline keeps at most one
		// polling task at a time.
		if (!isRunning()) {
			// 判断im状态
			if (!AotImCom.getInstance().isOnLine()) {
				LogIntervalUtil.printStep("主界面启动开启定时检查");
				index = 0;
				if (stpe.isShutdown()) {
					stpe = new ScheduledThreadPoolExecutor(5);
				}
				WorkTask command = new WorkTask();
				future = stpe.scheduleWithFixedDelay(command, 0, INTERVAL, TimeUnit.SECONDS);
			}
		}
	}

	public synchronized boolean isRunning() {
		return future != null && !future.isDone() && !stpe.isShutdown();
	}

	public void stop() {

		if (!stpe.isShutdown()) {
			stpe.shutdown();
		}
	}

	private static class WorkTask implements Runnable {
		public WorkTask() {
		}

		public void run() {
			index++;
		}
	}
}
