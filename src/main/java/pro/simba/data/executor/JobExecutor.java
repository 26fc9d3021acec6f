/*
 * Runs Runnables on a lazily created shared thread pool; callers get the instance via getInstance
 * and submit work with execute. Its nested thread factory names the pool's threads and is also
 * used by the IoThread pool.
 */
package pro.simba.data.executor;

import android.support.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pro.simba.domain.executor.ThreadExecutor;

public class JobExecutor implements ThreadExecutor {

    private static JobExecutor instance;
    /**
     * Once the three core threads are busy, extra tasks wait in the unbounded queue.
     */
    private final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            3, 20, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), new JobThreadFactory());

    public static JobExecutor getInstance(){
        if(instance == null){
            instance = new JobExecutor();
        }
        return instance;
    }

    private JobExecutor(){
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    public static class JobThreadFactory implements ThreadFactory {
        /**
         * Each factory keeps its own counter, so each pool names its threads android_0, android_1
         * and so on, starting from zero.
         */
        private int counter = 0;
        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, "android_" + counter++);
        }
    }
}
