/*
 * A singleton that owns the binding to the IM core service, started and bound through an intent
 * with action pro.simba.imsdk.service restricted to the app's own package. init stores the context
 * and binds only in the process named after the package; onConnection, disconnects and binder
 * death all lead to attemptToBindService. On connect the binder is published to AotImClient, a
 * death recipient and the SDK callback stub are registered, and the calls AotImClient queued while
 * unbound are replayed on the computation scheduler. The host and port fields travel as intent
 * extras on every bind.
 */
package pro.simba;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.apkfuns.logutils.LogUtils;

import java.util.concurrent.Callable;

import pro.simba.imsdk.AotImCoreService;
import pro.simba.imsdk.IAotImSdkCallBack;
import pro.simba.imsdk.ServiceReconnectionListener;
import pro.simba.imsdk.core.R;
import pro.simba.imsdk.service.handler.ImSdkNotifyHandler;
import pro.simba.imsdk.service.stub.AotImSdkCallBackStubImpl;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 1.Application生命周期内启动一个service
 * 2.AotImCoreService把进度、sdk回调广播出去，看需求
 * 3.join在需要的界面注册广播即可，调用AotImClient提供的方法
 * 4.第3步也可以采用回调方式的其他加强型相应调用
 */
public class AotSDKApplicationLogic {

    /**
     * init must run before initImServiceHost or onDisConnection, which use this directly;
     * attemptToBindService does nothing while it is null.
     */
    Context context;
    AotImCoreService aotImAuthService;

    private static AotSDKApplicationLogic instance;

    /**
     * Number of rebinds triggered from onServiceDisconnected, capped by MAX_COUNT.
     */
    int count = 0;
    final static int MAX_COUNT = 5;

    /**
     * Created with the singleton and registered with the service on every connect.
     */
    IAotImSdkCallBack iAotImSdkCallBack = new AotImSdkCallBackStubImpl();
    ImSdkNotifyHandler sdkNotifyHandler;

    private ServiceReconnectionListener serviceReconnectionListener;

    private AotSDKApplicationLogic(){
    }

    /**
     * 初始化IM回调
     */

    public void init(Context ctx, String servicehost, int servicePort){
        // Stored before init(ctx) so the first bind already carries these values as the
        // SERVICE_HOST and SERVER_PORT extras.
        this.servicehost = servicehost;
        this.servicePort = servicePort;
        init(ctx);
    }

    public void init(Context ctx){
        context = ctx;

        LogUtils.getLogConfig()
                .configAllowLog(true)
                .configTagPrefix(context.getString(R.string.app_name))
                .configShowBorders(true)
                .configFormatTag("%d{HH:mm:ss:SSS} %t %c{-5}")
                .configLevel(1);
        // getCurProcessName returns an empty string or null when it cannot find this pid, and
        // neither equals the package name, so no bind happens then.
        if(context.getApplicationInfo().packageName.equals(getCurProcessName(context.getApplicationContext()))){
            onConnection();
        }
    }


    public void setServiceReconnectionListener(ServiceReconnectionListener serviceReconnectionListener) {
        this.serviceReconnectionListener = serviceReconnectionListener;
    }

    /**
     * 获取当前进程号对应的进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    public static String getCurProcessName(Context context) {
        // Scans the running app processes for this pid: returns an empty string when the list is
        // null and null when the list holds no match.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if(mActivityManager.getRunningAppProcesses()!=null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess != null) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        }else {
            return "";
        }
        return null;
    }



    /**
     * Saves the address for later binds and delivers it with startService only, using ACTION
     * INIT_IM_ADDRESS and no binding.
     */
    public void initImServiceHost(String imServiceHost, int imServicePort) {
        this.imServiceHost = imServiceHost;
        this.imServicePort = imServicePort;

        Intent intent = new Intent();
        intent.setAction("pro.simba.imsdk.service");
        intent.setPackage(context.getPackageName());
        intent.putExtra("ACTION", "INIT_IM_ADDRESS");
        intent.putExtra("IM_SERVICE_HOST", imServiceHost);
        intent.putExtra("IM_SERVICE_PORT", imServicePort);
        context.startService(intent);
    }

    public ImSdkNotifyHandler getSdkNotifyHandler() {
        return sdkNotifyHandler;
    }

    public static AotSDKApplicationLogic getInstance() {
        if (instance == null){
            instance = new AotSDKApplicationLogic();
        }

        return instance;
    }

    /**
     * These defaults are sent as extras until init(ctx, host, port) or initImServiceHost replaces
     * them. Declaring them after the methods changes nothing, because field initializers run when
     * the singleton is constructed.
     */
    private String servicehost = "";


    private int imServicePort = 4001;

    private int servicePort = 10088;

    private String imServiceHost = "";

    /**
     * Turns true only in onServiceConnected and false on disconnect or onDisConnection;
     * onConnection skips binding while it is true, and binderDied leaves it unchanged.
     */
    boolean mBound = false;

    /** Defines callbacks for service binding, passed to bindService() */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The client is updated before the replay below, because each queued MCallable checks
            // the client's service reference when it finally runs.
            aotImAuthService = AotImCoreService.Stub.asInterface(service);
            AotImClient.getInstance().setAotImAuthService(aotImAuthService);
            mBound = true;

            try {
                // linkToDeath routes the death of the service process to mDeathRecipient. Failures
                // here or in callback registration are logged, and the replay still proceeds.
                aotImAuthService.asBinder().linkToDeath(mDeathRecipient, 0);
                // 初始化，将AotImSdkCallBack返回的回执放入callback的引用里
                aotImAuthService.registerAotImCallback(iAotImSdkCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Observable.from walks the queued callables and observeOn runs each call on the
            // computation scheduler instead of the thread that delivered the connection; an
            // exception from one call is logged and does not stop the rest.
            Observable.from(AotImClient.getInstance().getCallables())
                    .observeOn(Schedulers.computation()) // 在计算线程中执行排队的调用
                    .subscribe((Callable callable) -> {
                        try {
                            callable.call();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, (Throwable throwable) -> {
                        throwable.printStackTrace();
                    });
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clears the binding both here and in AotImClient before rebinding, so calls made
            // meanwhile go to the queue.
            mBound = false;
            aotImAuthService = null;
            AotImClient.getInstance().setAotImAuthService(aotImAuthService);
            // With MAX_COUNT 5, counts 0 through 4 each rebind, so five disconnects are retried
            // and the sixth only logs a warning. onConnection binds because mBound was just
            // cleared.
            if(count < MAX_COUNT) {
                LogUtils.i("coreservice reconnection");
                onConnection();
                count ++;
            }else {
                LogUtils.w("coreservice reconnection frequency > maxCount");
            }
        }
    };

    IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        public void binderDied() {
            // Ignores a death notice that arrives after the reference has already been cleared.
            if (aotImAuthService == null)
                return;
            aotImAuthService.asBinder().unlinkToDeath(mDeathRecipient, 0);
            aotImAuthService = null;

            // Rebinds directly through attemptToBindService, bypassing both the mBound check and
            // the retry count. The listener is then notified right after the bind request, before
            // the new connection has arrived.
            AotImClient.getInstance().setAotImAuthService(aotImAuthService);
            // reconnect
            attemptToBindService();

            // 降thread和handle注册回来, 等待rebinder完成后注册
            if(serviceReconnectionListener!=null){
                serviceReconnectionListener.reconnection();
            }
        }
    };


    /**
     * Sends the same intent to startService and bindService, so the service receives ACTION
     * initSDK with all four host and port extras and is also bound with BIND_AUTO_CREATE.
     */
    private void attemptToBindService() {
        if(context!=null) {
            Intent intent = new Intent();
            intent.setAction("pro.simba.imsdk.service");
            intent.setPackage(context.getPackageName());
            intent.putExtra("ACTION", "initSDK");

            intent.putExtra("IM_SERVICE_HOST", imServiceHost);
            intent.putExtra("IM_SERVICE_PORT", imServicePort);

            intent.putExtra("SERVICE_HOST", servicehost);
            intent.putExtra("SERVER_PORT", servicePort);
            context.startService(intent);
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    /**
     * 连接服务
     */
    public void onConnection() {
        // mBound turns true only on connect, so calls made while a bind is still pending send
        // another start and bind request.
        if (!mBound)
            attemptToBindService();
    }


    public void setNotifyHandler(ImSdkNotifyHandler sdkNotifyHandler) {
        this.sdkNotifyHandler = sdkNotifyHandler;
    }

    /**
     * 断开服务
     */
    public void onDisConnection() {
        // unbindService does not trigger onServiceDisconnected, so no automatic rebind follows
        // this call.
        if (mBound) {
            context.unbindService(mServiceConnection);
            aotImAuthService = null;
            mBound = false;
        }
    }

    public Context getContext() {
        return context;
    }
}
