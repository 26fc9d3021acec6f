/*
 * Batches avatar requests by simbaid before sending them to RequestAndParse. put feeds a bounded
 * queue that one background thread, started in the constructor, drains. That thread adds each new
 * simbaid to the shared static list and then either restarts a 10-second timer or sends the batch
 * at once. It sends at once, cancelling the timer, for a forced request or when the list grows
 * past 50 ids. request hands the whole list over and swaps in an empty one, and both paths are
 * serialized on the class lock.
 */
package cn.calnotra.image.cache;

import cn.calnotra.activitys.org.cache.RequestAndParse;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

/**
 * 获取大队列
 */
public class FeatchImageWaitQueue {

    private static volatile FeatchImageWaitQueue instance;

    private ArrayBlockingQueue<FeatchImage> queue;

    private boolean isCancel = false;

    /**
     * Batch size past which entries stop waiting for the timer: the 51st pending id triggers an
     * immediate request.
     */
    private static final int MAX = 50;

    private Subscription subscription;

    private FeatchImageWaitQueue() {
        queue = new ArrayBlockingQueue<FeatchImage>(500);
        start();
    }

    public static FeatchImageWaitQueue getInstance() {
        if (instance == null) {
            synchronized (FeatchImageWaitQueue.class) {
                if (instance == null) {
                    instance = new FeatchImageWaitQueue();
                }
            }
        }
        return instance;
    }

    private void start() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                while (!isCancel) {
                    try {
                        final FeatchImage featchImage = queue.take();
                        // This is the same lock request takes, and the timer may call request from
                        // another thread, so the list cannot be swapped while it is being checked
                        // or appended.
                        synchronized (FeatchImageWaitQueue.class) {
                            // An id that is already pending is ignored, so it neither restarts the
                            // timer nor forces a send.
                            if (!list.contains("" + featchImage.simbaid)) {
                                list.add("" + featchImage.simbaid);

                                if (!featchImage.isForce && list.size() <= MAX) {
                                    delay(featchImage);
                                } else {
                                    cancelDelay();
                                    request();
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }).start();

    }

    // 集合一样不同对象，为了避免多线程竞争
    public static ArrayList<String> list = new ArrayList<>();

    private static final String TAG = FeatchImageWaitQueue.class.getName();

    /**
     * 清理
     */
    public void clear() {
        if (list != null)
            list.clear();

        if (subscription != null)
            subscription.unsubscribe();
    }

    public void cancelDelay() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void delay(final FeatchImage featchImage) {
        // Each new id cancels the pending timer and starts another, so a steady stream of ids
        // under 10 s apart delays the send until the stream pauses or the list passes 50.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.create(new Observable.OnSubscribe<FeatchImage>() {
            @Override
            public void call(Subscriber<? super FeatchImage> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(featchImage);
                    subscriber.onCompleted();
                }
            }
        }).delay(10000, TimeUnit.MILLISECONDS).subscribe(new Observer<FeatchImage>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            // Runs after the 10 s delay on an RxJava scheduler thread, not on the consumer thread.
            @Override
            public void onNext(FeatchImage featchImage1) {
                request();
            }
        });
    }

    public void request() {
        synchronized (FeatchImageWaitQueue.class){
            if (list.size() > 0) {

                new RequestAndParse().requestHeadImg(list);

                // A new list rather than clear, so the list passed to requestHeadImg is not
                // changed by later additions.
                list = new ArrayList<>();
            }
        }

    }

    public boolean put(FeatchImage featchImage) {
        boolean isOk = false;
        try {
            if (!queue.contains(featchImage)) {
                // Checked before put, so a full queue makes this return false instead of blocking
                // the caller.
                if(queue.size()<500){
                    queue.put(featchImage);
                    isOk = true;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        // true only when the request was newly queued.
        return isOk;
    }


}
