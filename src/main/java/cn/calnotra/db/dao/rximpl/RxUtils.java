package cn.calnotra.db.dao.rximpl;

import cn.calnotra.db.table.EmptyDaoSubscriper;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RxUtils {

	/**
	 * Runs a batch of DAO calls on the calling thread and waits for it; a failure is logged, not
	 * thrown.
	 */
	public static <T> T syncExec(Callable<T> callable) {
		try {
			return callable.call();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Runs a batch of DAO calls in the background; a failure is logged. */
	public static <T> void exec(Callable<T> callable) {
		Observable.fromCallable(callable).subscribeOn(Schedulers.io()).subscribe(new EmptyDaoSubscriper<T>());
	}
}
