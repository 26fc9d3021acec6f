package cn.calnotra.db.dao.rximpl;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Base of the Rx DAOs: a subscription runs the DAO call off the caller's thread, writes one after
 * another on a single thread, reads on the io threads.
 */
public class RxBase {

	private static final Scheduler WRITER = Schedulers.from(Executors.newSingleThreadExecutor());

	protected <T> Observable<T> wrap(Callable<T> callable) {
		return Observable.fromCallable(callable).subscribeOn(WRITER);
	}

	protected <T> Observable<T> wrapR(Callable<T> callable) {
		return Observable.fromCallable(callable).subscribeOn(Schedulers.io());
	}
}
