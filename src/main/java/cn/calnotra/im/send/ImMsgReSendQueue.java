/*
 * Holds chat messages in a bounded queue and drains them on a single low-priority consumer thread,
 * which waits three seconds after each message it takes. put queues a message only if no equal
 * copy is waiting and only within one minute of the first time its id was seen, then makes sure
 * the consumer is running. onPause and onResume gate the consumer through a shared flag and lock,
 * and cancel stops the consumer and discards all queued and timing state. The constructor is
 * private, so the single instance comes from getInstance.
 */
package cn.calnotra.im.send;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.util.TextUtil;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 重发队列
 */
public class ImMsgReSendQueue {

    /**
     * volatile so that the double-checked locking in getInstance cannot publish a partly built
     * instance.
     */
    private static volatile ImMsgReSendQueue instance ;
    //队列
    private ArrayBlockingQueue<SimbaChatMessage> queue;
    /**
     * Maps a message id to the time it was first passed to put; entries are only removed by
     * cancel.
     */
    private HashMap<String, Long> timeHashMap = new HashMap<String, Long>();
    private volatile boolean mTaskTerminated = false;
    private ImMsgReSendTask imMsgReSendTask ;

    private final AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Monitor the consumer waits on while paused; onResume notifies it.
     */
    private Object pauseLock = new Object();

    private ImMsgReSendQueue(){
        // Holds at most 500 messages; add throws IllegalStateException when the queue is full, and
        // put does not catch it.
        queue = new ArrayBlockingQueue<SimbaChatMessage>(500);
        imMsgReSendTask = null ;
    }


    public static ImMsgReSendQueue getInstance() {
        if (instance == null) {
            synchronized (ImMsgReSendQueue.class) {
                if (instance == null)
                    instance = new ImMsgReSendQueue();
            }
        }
        return instance;
    }

    public void onPause() {
        paused.set(true);
    }

    /**
     * The flag is cleared before notifying, so the woken thread's next loop check does not make it
     * wait again.
     */
    public void onResume() {
        paused.set(false);
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    /**
     * 生产者 添加
     *
     */
    private void put(SimbaChatMessage msg) {

        if (msg!=null&&!TextUtil.isEmpty(msg.id)) {
            boolean is = true;
            // Example: an id first put at t=0 is queued again by a put at t=40 s (under 60 s) but
            // dropped at t=90 s, because the stored time is never refreshed.
            if (timeHashMap.containsKey(msg.id)) {
                long time = timeHashMap.get(msg.id);
                if (System.currentTimeMillis() - time > 1 * 60 * 1000) { // 相同加入队列的时间差超过一分钟
                    is = false;
                }
            } else {
                timeHashMap.put(msg.id, System.currentTimeMillis());
                is = true;

            }
            if (is) {
                // Skips a message that is already waiting, as judged by SimbaChatMessage equality.
                if(!queue.contains(msg)){
                    queue.add(msg);

                    startThread();
                }
            }
        }

    }

    public void cancel() {

        if(timeHashMap!=null){
            timeHashMap.clear();
        }

        try {

            mTaskTerminated = true;

            if(imMsgReSendTask!=null){
                // The interrupt wakes the consumer from take, wait or sleep, so it reaches the
                // loop check and sees mTaskTerminated.
                imMsgReSendTask.interrupt();
            }
            if(queue!=null){
                queue.clear();
            }
            // A fresh queue; the consumer reads this field on each take, so a restarted thread
            // uses the new one.
            queue = new ArrayBlockingQueue<SimbaChatMessage>(500);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        catch (Error e){
            e.printStackTrace();
        }


    }


    /**
     * 内部类 消费者 消费数据
     */
    class ImMsgReSendTask extends Thread {

        public ImMsgReSendTask() {
            super();
            setPriority(Thread.MIN_PRIORITY);
        }

        @Override
        public void run() {

            while (!mTaskTerminated) {

                try {
                    if (paused.get()) {
                        synchronized (pauseLock) {
                            // Checked again under the lock, so a resume that lands between the
                            // first check and the lock does not leave the thread waiting with
                            // nobody to notify it.
                            if (paused.get()) {
                                try {
                                    pauseLock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }




                    // Blocks until a message arrives; the sleep below spaces takes at least three
                    // seconds apart.
                    final SimbaChatMessage msg = queue.take(); // block
                    if(msg!=null){
                        Thread.sleep(3000);

                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

            }

        }
    }


    public void startThread(){
        // Cleared before the state check, so a thread started here is not stopped by an earlier
        // cancel.
        mTaskTerminated = false;
        if(imMsgReSendTask==null){
            imMsgReSendTask = new ImMsgReSendTask();
            imMsgReSendTask.start();
        }
        else{
            // Running, blocked or waiting threads are left alone; only a NEW thread is started and
            // a TERMINATED one replaced, since a Thread cannot be started twice.
            Thread.State state = imMsgReSendTask.getState();
            try{
                if(Thread.State.NEW ==state){
                //未开始
                imMsgReSendTask.start();
            }else if(Thread.State.TERMINATED ==state){
                //已结束
                imMsgReSendTask = new ImMsgReSendTask();
                imMsgReSendTask.start();
            }
            }
            catch (RuntimeException e){
                e.printStackTrace();
            }

        }
    }


}
