/*
 * A process-wide client that forwards calls to the AotImCoreService binder and falls back to
 * default results such as -2, 0, false or null when no service is set or a RemoteException occurs.
 * AotSDKApplicationLogic sets the service through setAotImAuthService on connect and clears it on
 * disconnect or binder death. The remoteInvoke overloads and makeUniqueMsgId wrap their work in an
 * MCallable. wrap and wrapToString run it at once when a service is present; otherwise they
 * request a bind, queue the callable in callables and block the caller for up to TIMEOUT
 * milliseconds. The other methods call the service directly and never queue.
 */
package pro.simba;

import android.os.RemoteException;
import android.util.LruCache;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pro.simba.imsdk.AotImCoreService;

public class AotImClient {

    /**
     * Upper bound, in milliseconds, on how long a queued call blocks its caller in
     * MCallable.waitConnect.
     */
    public final static int TIMEOUT = 5000;
    /**
     * Null until AotSDKApplicationLogic hands over a connected binder, and set back to null on
     * onServiceDisconnected or binder death; every method checks it before calling out.
     */
    AotImCoreService aotImAuthService;

    /**
     * Lazily created in getInstance without any locking.
     */
    private static AotImClient instance;

    /**
     * Calls waiting for a connection. Copy-on-write lets the replay in AotSDKApplicationLogic walk
     * a snapshot while callers on other threads keep adding to the list.
     */
    private List<Callable> callables = new CopyOnWriteArrayList<>();

    /**
     * Maps a request id returned through the args overload of remoteInvoke to its service name,
     * and methodCache maps it to its method name. Each cache keeps the 65536 most recently used
     * entries, counting one per entry because sizeOf is not overridden.
     */
    LruCache<Integer,String> serviceCache = new LruCache<>(65536);
    LruCache<Integer,String> methodCache = new LruCache<>(65536);

    private AotImClient(){
    }

    /**
     * Drops queued calls without running them; callers already blocked in waitConnect keep waiting
     * until their timeout.
     */
    public void logout(){
        if(callables != null)
            callables.clear();
    }

    public List<Callable> getCallables() {
        return callables;
    }

    public static AotImClient getInstance() {
        if (instance == null){
            instance = new AotImClient();
        }
        return instance;
    }

    public void setAotImAuthService(AotImCoreService aotImAuthService) {
        this.aotImAuthService = aotImAuthService;
    }


    // ********************* 以下是核心服务的接口 ***********************//

    public int remoteInvoke(String serviceName, String methodName, List<String> args){
        // Only this overload records the returned id in serviceCache and methodCache, including
        // when it falls back to the plain call because args is null. A RemoteException leaves
        // result at -2, and nothing is cached.
        MCallable<Integer> callable = new MCallable<Integer>(){
            @Override
            public Integer call() throws Exception {
                if(aotImAuthService!=null) {
                    try {
                        if(args!=null) {
                            result = aotImAuthService.remoteInvokeArgs(serviceName, methodName, args);
                            serviceCache.put(result,serviceName);
                            methodCache.put(result,methodName);
                        }else {
                            result = aotImAuthService.remoteInvoke(serviceName, methodName);
                            serviceCache.put(result,serviceName);
                            methodCache.put(result,methodName);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        };
        return wrap(callable);
    }

    public int remoteInvoke(String serviceName, String methodName) {
        // Same flow without arguments and without caching; result stays -2 if the service is
        // missing or throws.
        MCallable<Integer> callable = new MCallable<Integer>(){
            @Override
            public Integer call() throws Exception {
                if(aotImAuthService!=null) {
                    try {
                        result = aotImAuthService.remoteInvoke(serviceName, methodName);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        };
        return wrap(callable);
    }

    public int remoteInvoke(String serviceName, String methodName, String param) {
        MCallable<Integer> callable = new MCallable<Integer>(){
            @Override
            public Integer call() throws Exception {
                if(aotImAuthService!=null) {
                    try {
                        // A null param selects the no-argument remote call instead of
                        // remoteInvokeParam.
                        if(param!=null)
                            result = aotImAuthService.remoteInvokeParam(serviceName, methodName,param);
                        else
                            result = aotImAuthService.remoteInvoke(serviceName, methodName);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        };
        return wrap(callable);
    }

    public String makeUniqueMsgId() {
        // Goes through wrapToString, so when unbound it may block for up to TIMEOUT and then
        // returns whatever data the queued callable holds, which is null if it never ran.
        MCallable<String> callable = new MCallable<String>(){
            @Override
            public String call() throws Exception {
                if(aotImAuthService!=null) {
                    try {
                        data = aotImAuthService.makeUniqueMsgId();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return data;
            }
        };
        return wrapToString(callable);
    }

    /**
     * Direct variant that never queues or waits, returning null at once when no service is set or
     * the remote call fails.
     */
    public String synMakeUniqueMsgId(){
        String data = null;
        if(aotImAuthService!=null) {
            try {
                data = aotImAuthService.makeUniqueMsgId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * Asks the service with the type string getNowTimeMilliseconds and substitutes the local
     * System.currentTimeMillis() when the answer is zero or negative. With no service, or on a
     * RemoteException, it returns 0.
     */
    public long getNowTimeSeconds(){
        long time = 0;
        String timeType = "getNowTimeMilliseconds";
        if(aotImAuthService!=null) {
            try {
                time = aotImAuthService.getNowTimeSeconds(timeType);
                if(time<=0){
                    time = System.currentTimeMillis();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * false covers both a missing service and a failed remote call.
     */
    public boolean isLoginSuccee(){
        if(aotImAuthService!=null) {
            try {
                return aotImAuthService.isLoginSuccee();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Same steps as getNowTimeSeconds with the type getNowTimeMicroseconds; the local fallback
     * multiplies milliseconds by 1000, so 1500 becomes 1500000.
     */
    public long getNowTimeMicroseconds(){
        long time = 0;
        String timeType = "getNowTimeMicroseconds";
        if(aotImAuthService!=null) {
            try {
                time = aotImAuthService.getNowTimeSeconds(timeType);
                if(time<=0){
                    time = System.currentTimeMillis()*1000;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * Does nothing when no service is set; unlike remoteInvoke it neither binds nor queues.
     */
    public void initServiceUrl(String host, int port) {
        try {
            if(aotImAuthService!=null) {
                aotImAuthService.initImServer(host, port);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the outcome of one call: result for int calls and data for String calls, read by wrap
     * and wrapToString after call or the wait returns. Subclasses read the enclosing client's
     * aotImAuthService when call runs, so a replayed callable sees the service set on connect.
     */
    abstract class MCallable<T> implements Callable<T> {
        public final CountDownLatch latch = new CountDownLatch(1);

        public T data;
        /**
         * -2 marks a call that produced no service result.
         */
        public int result = -2;


        /**
         * Blocks on this callable's latch for at most TIMEOUT ms and reports whether the count
         * reached zero; an interruption yields false.
         */
        public boolean waitConnect() {
            synchronized (this){
                boolean await = false;
                try {
                    await = latch.await(TIMEOUT, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return await;
            }
        }
    }

    /**
     * Runs the callable on the calling thread when a service is set. Otherwise it returns the
     * callable's result field after the wait, which is still -2 unless the replay has already run
     * it.
     */
    private Integer wrap(MCallable<Integer> callable) {
        int result = -2;
        if(aotImAuthService != null){
            try {
                result = callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // The bind is requested and the callable queued before waiting, so the replay on
            // connect can run it while this thread blocks.
            AotSDKApplicationLogic.getInstance().onConnection();
            callables.add(callable);
            callable.waitConnect();
            result = callable.result;
        }
        return result;
    }

    /**
     * String counterpart of wrap. The empty string survives only if call throws something other
     * than the RemoteException it catches itself; the queued path returns data.
     */
    private String wrapToString(MCallable<String> callable) {
        String result = "";
        if(aotImAuthService != null){
            try {
                result = callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            AotSDKApplicationLogic.getInstance().onConnection();
            callables.add(callable);
            callable.waitConnect();
            result = callable.data;
        }
        return result;
    }
}
