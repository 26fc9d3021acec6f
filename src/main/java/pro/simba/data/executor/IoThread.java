/*
 * Hands out RxJava Schedulers that all run on one pool held by a lazily created shared instance;
 * callers get it through getInstance and then call getScheduler.
 */
package pro.simba.data.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pro.simba.domain.executor.PostExecutionThread;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class IoThread implements PostExecutionThread{

    private static IoThread instance;
    /**
     * Three core threads; because the queue is unbounded, further tasks wait in it rather than
     * starting extra threads.
     */
    private final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            3, 30, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue(), new JobExecutor.JobThreadFactory());

    public static IoThread getInstance(){
        if(instance == null){
            instance = new IoThread();
        }
        return instance;
    }

    private IoThread(){
    }

    @Override
    public Scheduler getScheduler() {
        // Each call wraps the same pool in a new Scheduler, so work from every returned Scheduler
        // shares these threads.
        return Schedulers.from(threadPoolExecutor);
    }
}
