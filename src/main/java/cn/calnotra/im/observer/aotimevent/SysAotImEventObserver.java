/*
 * Reacts to login-protocol events from the IM layer: update dispatches on the event code to
 * handlers for the server-config download, password authentication, forced logout, and IM server
 * registration success, failure or disconnection. The handlers update shared login-status
 * singletons, store server-supplied URLs and version data, and notify the UI through numbered
 * broadcasts. When authentication or registration fails with a retryable code, a single-thread
 * scheduler runs LgsAuthRetry or ImLoginRetry, which raise retryCount and reschedule themselves
 * until it reaches maxRetryNum or a success resets it. setLogin must run first, because both retry
 * paths schedule nothing while imLoginInterface is null. Scheduling, cancelling and counting
 * retries all happen while holding this object's monitor.
 */
package cn.calnotra.im.observer.aotimevent;

import android.content.Intent;
import android.os.Handler;

import cn.fxtone.activity.R;
import cn.calnotra.AotImEvent;
import cn.calnotra.activitys.event.AppBackRunningNotifiEvent;
import cn.calnotra.activitys.push.PushClient;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.SimbaCache;
import cn.calnotra.com.PushMessageQuery;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.file.upload.UploadFileManager;
import cn.calnotra.im.AotImEventControl;
import cn.calnotra.im.cache.ImDisconnectCache;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.com.AotImEntDepSynCom;
import cn.calnotra.im.com.AotImMyDeviceCom;
import cn.calnotra.im.constant.AotImCmdConstant;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.im.constant.ImRuntimeModeConstant;
import cn.calnotra.im.login.ILgsLoginRequest;
import cn.calnotra.im.login.ImLoginControl;
import cn.calnotra.im.login.impl.LgsLoginRequest;
import cn.calnotra.im.model.SyncMsgQuery;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.observer.AotImEventCallbackInterface;
import cn.calnotra.im.observer.AotImEventCallbackManager;
import cn.calnotra.im.observer.Observer;
import cn.calnotra.im.parsexml.ImXmlParseUtil;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.im.status.ImStatusCacheManager;
import cn.calnotra.login.state.LoginContext;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.manager.OrganizationLoadManager;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.LogIntervalUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.SimbaVoipUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ValidateImLoginTasks;
import cn.calnotra.util.share.UrlBlacklistUtil;
import cn.calnotra.webview.lighting.Utils;
import cn.simba.versionUpdate.UpdateAgent;

import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.ThriftManager;
import com.android.volley.thrift.ThriftStack;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class SysAotImEventObserver implements Observer<AotImEvent>
{
    private static final String TAG = SysAotImEventObserver.class.getName();

    /**
     * Static, so it is shared by every instance. Each retry run increments it, reSetRetryCount
     * puts it back to 0, and its value selects the delay in getLgsInterval and getImsInterval.
     */
    public static int retryCount = 0;

    public static final int DEFAULT_RETRY_MAX = 10;

    /**
     * Set by setLogin. LgsAuthRetry replays it through lgsAuth(), and paramPassWordAuth reads its
     * isSimbaid flag when the auth reply cannot be parsed.
     */
    private ILgsLoginRequest imLoginInterface;

    private Handler mHandler = null;

    /**
     * Upper bound for retryCount. Both retry paths stop scheduling once the count reaches it, and
     * reSetRetryCount replaces it, with DEFAULT_RETRY_MAX after a successful auth or registration.
     */
    public int maxRetryNum = DEFAULT_RETRY_MAX;

    public SysAotImEventObserver()
    {
    }

    /**
     * The one pending retry task. Each scheduling call cancels the previous future before it
     * stores the new one here, so that cancelTask can stop it.
     */
    ScheduledFuture scheduledFuture;
    /**
     * Created lazily with one thread on the first retry and reused for all later ones.
     */
    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;

    /**
     * <p>
     * Description:重置重连的次数
     * </p>
     */
    public synchronized void reSetRetryCount(int maxRetryNum)
    {
	// Called after a successful auth or registration, so the next failure starts again from the
	// shortest delays. Cancelling here also drops any retry that is still pending.
	retryCount = 0;
	this.maxRetryNum = maxRetryNum;
	cancelTask();
    }

    public synchronized void cancelTask()
    {
	// Cancels with interruption, which lets a run still waiting for the monitor see the interrupt
	// flag and return. A future that has already completed is kept rather than cleared; the next
	// scheduling call overwrites it.
	try
	{
	    if (scheduledFuture != null)
	    {
		if (!scheduledFuture.isDone())
		{
		    scheduledFuture.cancel(true);
		    scheduledFuture = null;
		    SimbaLog.i(TAG, "取消重连的任务");
		}
	    }
	} catch (Exception e)
	{
	    e.printStackTrace();
	}

    }

    /**
     * 验证账户
     * 
     * @param userName
     * @param password
     */
    public void setLogin(String userName, String password, boolean isMd5, boolean isSimbaid)
    {
	// Stores the request that LgsAuthRetry replays. Until this runs, handlerLgsAuthRetry and
	// handlerImsLoginRetry both return false.
	imLoginInterface = new LgsLoginRequest(userName, password, isMd5, isSimbaid);
    }

    @Override
    public void update(AotImEvent event)
    {
        // A null event is ignored.
        if (event == null){
            return ;
        }
        // Any Exception or Error thrown by a handler is printed and swallowed, so a failing event
        // never reaches the code that delivered it.
        try{
            switch (event.EvCode){
                case AotImCmdConstant.AOT_MSG_IM2UI_LGS_CONNECTION_ERR: // 帐号密码错误（错误），或者联系管理员
                    // Ends both the login and the config-fetch phases before the UI is told, and
                    // marks the config status -1.
                    ImLoginStatusManager.getInstance().setIsLogining(false);
                    ImLoginStatusManager.getInstance().setLgsConfiging(false);
                    AotImCallReceiverHandle.sendBroadcast(13);
                    LoginContext.getInstance().setLgsConfigStatusValue(-1);
                    break;
                case AotImCmdConstant.AOT_MSG_IM2UI_LGS_GET_CONFIG:// 服务配置信息
                    ImLoginStatusManager.getInstance().setLgsConfiging(false);
                    paramGetConfig(event);
                    LogIntervalUtil.printEndTag("Parse_gsGetConfig");

                    break;
                case AotImCmdConstant.AOT_MSG_IM2UI_LGS_AUTH: // 用户密码登录结果
                    paramPassWordAuth(event);
                    LogIntervalUtil.printEndTag("Parse_LgsAuth");

                    break;
                case AotImCmdConstant.AOT_MSG_IM2UI_FORCE_OUT:
                    paramForceOut();
                    break;
                case AotImCmdConstant.AOT_MSG_IM2UI_IM_REG_ERR:
                    paramImRegErr(event);
                    break;

                case AotImCmdConstant.AOT_MSG_IM2UI_IM_REG_OK:// 登录IMS成功和循环标记
                    // Cancelled before the result is examined, so a pending registration retry
                    // cannot fire after this reply; on a failed result paramImRegistOk may
                    // schedule a new one.
                    cancelTask();
                    paramImRegistOk(event);
                    break;

                case AotImCmdConstant.AOT_MSG_IM2UI_IM_DISCNNT: // IMS连接断开和循环标记
                    handleImDisconnect();
                    LogIntervalUtil.imDisconnect();
                    break;
                default:
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }catch (Error e) {
            e.printStackTrace();
        }

    }

    protected void paramImRegErr(AotImEvent event)
    {
	// A retry is scheduled only when the network is available and, inside handlerImsLoginRetry,
	// the user is still authenticated. Either way, the disconnect and status caches are cleared
	// and broadcast 49 is sent.
	ImLoginStatusManager.getInstance().setImsLogining(false);
	SimbaLog.i(TAG, "Im注册失败com.simba.model.event.code=" + event.Ret);

	// 如果连接不可用将不会走重连机制
	if (NetWorkUtils.isAvailable(SimbaApplication.mContext))
	{
	    handlerImsLoginRetry();
	}
	// 清空缓存
	ImDisconnectCache.clearCache();
	ImLoginStatusManager.getInstance().setIsLogining(false);
	AotImCallReceiverHandle.sendBroadcast(49);
	ImStatusCacheManager.getInstance().clear();

	LogIntervalUtil.networkfail(event.Ret);

    }

    protected void paramGetConfig(AotImEvent event)
    {
	// On Ret 0 the method resets the failure counter and copies server config values into
	// SharePrefs. It then passes the Thrift address, share blacklist, upload URL, STUN and VoIP
	// proxy to their consumers and compares versions. Any other Ret counts a failure and
	// broadcasts 9 without retrying.
	if (event.Ret == 0)
	{
	    number.set(0);
	    LoginContext.getInstance().setLgsConfigStatusValue(3);
	    LogIntervalUtil.printEndTag("LgsGetConfig");
	    LogIntervalUtil.setStartTag("Parse_gsGetConfig");
	    AotImEventControl.getInstance().registerObserver();
	    ImLoginStatusManager.getInstance().setInitConfigStatus(true);
	    boolean isSet = false;
	    // When this list is non-empty, exactly its keys are copied; only a null or empty list
	    // falls back to the fixed key list below.
	    List<String> fieldList = AotImUrlConstant.getFields();
	    if (fieldList != null && fieldList.size() > 0)
	    {
		isSet = true;
		for (String field : fieldList)
		{
		    setSharePrefsUrl(field);
		}
	    }
	    if (!isSet)
	    {
		setSharePrefsUrl(AotImUrlConstant.UPLOAD_FACEFILE_PATH);
		setSharePrefsUrl(AotImUrlConstant.EOS_SERVICE_PATH);
		setSharePrefsUrl(AotImUrlConstant.EMBEDED_NOTICE_SERVLET_PATH);
		setSharePrefsUrl(AotImUrlConstant.NOTICE_URL);
		setSharePrefsUrl(AotImUrlConstant.COMMON_UPLOAD_FILE_URL);
		setSharePrefsUrl(AotImUrlConstant.WEB_SERVER_URL_PATH);
		setSharePrefsUrl(AotImUrlConstant.SPACE_SERVER_URL);
		setSharePrefsUrl(AotImUrlConstant.ANDROID_NEW_VERSION);
		setSharePrefsUrl(AotImUrlConstant.ANDROID_MIN_VERSION);
		setSharePrefsUrl(AotImUrlConstant.COMMAN_FILE_UPLOAD_PATH);
		setSharePrefsUrl(AotImUrlConstant.MOBILE_APPCENTER_URL);
		setSharePrefsUrl(AotImUrlConstant.VIDEO_MEETTING_URL);
		setSharePrefsUrl(AotImUrlConstant.HDCOMM_DOWNLOAD_ANDROID);
		setSharePrefsUrl(AotImUrlConstant.SIMBA_CONFERENCE_URL);
		setSharePrefsUrl(AotImUrlConstant.MEDIAX_URL);
		setSharePrefsUrl(AotImUrlConstant.FEEDBACK_SERVER_URL);
		setSharePrefsUrl(AotImUrlConstant.BUG_FEEDBACK);
		setSharePrefsUrl(AotImUrlConstant.MOBILE_MAIN_TAB_ORDER);
		setSharePrefsUrl(AotImUrlConstant.PC_SYNOPSIS_URL);
		setSharePrefsUrl(AotImUrlConstant.APPCENTER_CUSTOMIZATION_URL);
		setSharePrefsUrl(AotImUrlConstant.DISCOVERY_ADD_URL);
		setSharePrefsUrl(AotImUrlConstant.AOT_THRIFT_ADDR);
		setSharePrefsUrl(AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR);
		setSharePrefsUrl(AotImUrlConstant.MOBILEUPLOAD_PATH_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_SCHEDULE_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_WORK_DIARY_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_WORK_FLOW_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_TASK_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_BUG_FEEDBACK_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_CHECKIN_URL);
		setSharePrefsUrl(AotImUrlConstant.AOT_COPYRIGHT_URL);
		setSharePrefsUrl(AotImUrlConstant.AOT_COPYRIGHT_REGORG_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_APPLICATION_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_APPLICATION_V2_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_APPLICATION_NOENTER_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_FORGET_USERNAME_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_BINDING_MOBILE_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_UNBINDING_MOBILE_URL);
		// A literal key outside the constants; the same key is read again below to initialise the
		// share URL blacklist.
		setSharePrefsUrl("aot_forbid_share_url");
		setSharePrefsUrl(AotImUrlConstant.MB_AUDIOCONFERENCE_TM_URL);
		setSharePrefsUrl(AotImUrlConstant.MB_AUDIOCONFERENCE_TM_WS_URL);

	    }
	    // 读取thrift Url
	    ThriftStack.thrirtUrl = SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_THRIFT_ADDR,
		    SimbaApplication.mContext.getString(R.string.default_thrift_ip));

	    // 分享URL 黑名单初始化
	    UrlBlacklistUtil.init(SimbaConfiguration.getUrlByKey("aot_forbid_share_url"));

	    // 语音会议的专用手机号  存入保险箱
	    SharePrefs.voipSet(SimbaApplication.mContext, "aot_audioconference_caller_id",AotImCom.getInstance().IMDReadServerConfigString("aot_audioconference_caller_id", "").trim());

	    // 文件上传路径(保存URL)
	    String newUploadFileUrl = AotImCom.getInstance().IMDReadServerConfigString(AotImUrlConstant.MOBILEUPLOAD_PATH_URL, "").trim();
	    UploadFileManager.fileServerUrl = newUploadFileUrl;

	    String newVersion = AotImCom.getInstance().IMDReadServerConfigString(AotImUrlConstant.ANDROID_NEW_VERSION, "").trim();
	    String minVersion = AotImCom.getInstance().IMDReadServerConfigString(AotImUrlConstant.ANDROID_MIN_VERSION, "").trim();
	    // 设置stun链接
	    String stunUrl = AotImCom.getInstance().IMDReadServerConfigString(AotImUrlConstant.STUN_PATH, "");
	    SimbaVoipUtils.setStun(stunUrl);

	    String proxy = AotImCom.getInstance().IMDReadServerConfigString(AotImUrlConstant.VOIP_PATH, "");

	    SimbaVoipUtils.setVoipProxy(proxy);
	    String currentVersion = PackUtils.getVersionName(SimbaApplication.mContext);
	    // 版本强制升级对比
	    boolean versionGT = TextUtil.compareVersion(minVersion, currentVersion);
	    boolean hasNewVersion = TextUtil.compareVersion(newVersion, currentVersion);

	    // When the new-version comparison is false, the advertised version is saved with a
	    // "version_" prefix; when it is true, the has-new-version flag is cleared.
	    if (!hasNewVersion)
	    {
		SharePrefs.set(SimbaApplication.mContext, "client_new_version", "version_" + newVersion);

	    } else
	    {
		SharePrefs.setHasNewVersion(SimbaApplication.mContext, false);

	    }
	    // Both version strings reach UpdateAgent in either branch, including the forced-upgrade
	    // path.
	    UpdateAgent.newVersion = newVersion;
	    UpdateAgent.minVersion = minVersion;
	    if (versionGT)
	    {
		GlobalVarData.getInstance().setFoceUpdate(false);
		// A callback registered for this event code is answered with responseSuccee(null) only on
		// the non-forced path.
		AotImEventCallbackInterface aotImEventCallbackInterface = AotImEventCallbackManager.getInstance().getEventCodeCallback(event.EvCode);
		if (aotImEventCallbackInterface != null)
		{
		    aotImEventCallbackInterface.responseSuccee(null);
		}
		LoginContext.getInstance().setLgsConfigStatusValue(1);
		// ThriftManager.getVersion runs only while getLgsConfigInit() is false. Setting it to 1
		// first stops later config replies from calling it again.
		if (LoginContext.getInstance().getLgsConfigInit() == false)
		{
		    LoginContext.getInstance().setLgsConfigInit(1);
		    ThriftManager.getVersion(newVersion);
		}


	    } else
	    {// 强制升级
		// The forced upgrade cancels the config request and logs out. It then clears memory, the
		// validation task, auto-login and auth, and resets the login context, after posting
		// FouceUpdateEvent for the UI.
		GlobalVarData.getInstance().setFoceUpdate(true);
		EventBus.getDefault().post(new EventConstant.FouceUpdateEvent());
		LoginContext.getInstance().setLgsConfigInit(1);
		AotImCom.getInstance().LgsCancel();
		AotImCom.getInstance().logout();
		GlobalVarData.getInstance().clearMemory();
		ImLoginStatusManager.getInstance().setInitConfigStatus(true);
		ValidateImLoginTasks.getInstance().cancelTask();
		SharePrefs.setAutoLogin(SimbaApplication.mContext, false);
		EventBus.getDefault().post(new AppBackRunningNotifiEvent(false));
		ImLoginStatusManager.getInstance().setAuth(false);
		LoginContext.getInstance().setLgsConfigStatusValue(-1);
		LoginContext.getInstance().reSetStatus();
	    }



	} else
	{
	    // Counts consecutive failed config replies; a successful reply sets it back to 0. In this
	    // class it is only logged.
	    number.incrementAndGet();

	    SimbaLog.w(TAG, "Get Config Fail.reset number=" + number.get());

	    ImLoginStatusManager.getInstance().setInitConfigStatus(false);
	    LogIntervalUtil.printFailEndTag("LgsGetConfig");
	    ImLoginStatusManager.getInstance().setIsLogining(false);
	    // 不再重连，直接告知页面
	    AotImCallReceiverHandle.sendBroadcast(9);

	    LoginContext.getInstance().setLgsConfigStatusValue(-1);
	    LoginContext.getInstance().setLgsConfigInit(-1);
	}
    }

    /**
     * Reads the server value with "" as the default, trims it, and stores it in SharePrefs under
     * the same key name.
     */
    private void setSharePrefsUrl(String field)
    {
	String url = AotImCom.getInstance().IMDReadServerConfigString(field, "").trim();
	SharePrefs.set(SimbaApplication.mContext, field, url);
    }

    /**
     * <p>
     * Description:ims登录成功
     * </p>
     * 
     * @param event
     */
    protected void paramImRegistOk(final AotImEvent event)
    {
	// Both login flags are cleared before Ret is checked, so either outcome ends the in-progress
	// state.
	ImLoginStatusManager.getInstance().setImsLogining(false);
	ImLoginStatusManager.getInstance().setIsLogining(false);
	if (event.Ret == 0)
	{
	    // On success the post-login work runs on SimbaApplication.simbaThreadpool, not on the
	    // thread that called update.
	    SimbaApplication.simbaThreadpool.execute(new Runnable()
	    {

		@Override
		public void run()
		{
		    // Reset here on the pool thread; it takes this object's monitor and cancels any
		    // registration retry still pending.
		    reSetRetryCount(DEFAULT_RETRY_MAX);
		    LogIntervalUtil.printEndTag("ImsLogin");
		    LogIntervalUtil.setStartTag("Parse_ImsLogin");
		    SimbaLog.i(TAG, "IM注册成功");
		    // Requests the tribe list starting from the locally cached clan-info version.
		    AotImCom.getInstance().FeatureGetTribeList(GroupData.getInstance().getClanInfoVer(), 0L);
		    SyncMsgQuery.getInstance().initChatMsgKeyCache();
		    PackUtils.backRungingForegroundTime = 0L;
		    // 对流量做处理
		    AotImCom.getInstance().SetRuntimeMode(ImRuntimeModeConstant.RUNNGING_MODE);
		    ImStatusCacheManager.getInstance().setClinetOnLine();
		    LogIntervalUtil.printEndTag("LoginEnd");
		    // The foreground notification event is posted only when the app is in the foreground
		    // and the show-notification flag is set.
		    if (SimbaCache.getInstance().isAppForegroundRunning() && SimbaCache.getInstance().getAppBackRunningShowNotification())
			EventBus.getDefault().post(new AppBackRunningNotifiEvent(true));

		    AotImMyDeviceCom.getMyDeviceOnLineList();
		    AotImCom.getInstance().lazyRegistDepartGroupList();
		    AotImCallReceiverHandle.sendBroadcastByParam(48, GlobalVarData.getInstance().getCurrentUserId() + "");
		    // Messages held back as not shown are displayed only on the first login.
		    if (ImLoginStatusManager.getInstance().isFirstLogin())
		    {
			MsgQueue.getInstance().displayNoShowMsg();

		    }
		    AotImCom.getInstance().FeatureGetSrvNotifyMsg(AotImEventCallbackManager.getSequenceNumber());

		    // 获取权限
		    ThriftManager.getPurview();
		    PackUtils.inRunningForeground();
		    OptToMainServiceTool.init();
		    // 获取离线消息
		    AotImEntDepSynCom.sendGetDepartOfflineMsgCmd();
		    // 订阅
		    PushClient.getInstance().subscribeMPS(GlobalVarData.getInstance().getCurrentSimbaIdStr());
		    ImLoginControl.getInstance().imsLoginSuccee();
		    LogIntervalUtil.printEndTag("Parse_ImsLogin");

		    AotImCallReceiverHandle.sendBroadcast(4);
		   //全时
		    if(SimbaApplication.mContext.getResources().getBoolean(R.bool.tsq_is_online)){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.snsLogin"); //action与接收端保持一致
			intent.setPackage(SimbaApplication.mContext.getPackageName());
			intent.putExtra("im_token", AotImCom.getInstance().getToken()); // 传入项目中的token
			String hostUrl = SimbaConfiguration.getUrlByKey("aot_colleague_server_url");
			intent.putExtra("hostUrl", hostUrl); //项目中全时服务url
			intent.putExtra("HeadUrl", GlobalVarData.getInstance().getCurrentUser().faceUrl); //项目中头像url
			intent.putExtra("sign",GlobalVarData.getInstance().getCurrentUser().sign);
			SimbaApplication.mContext.sendBroadcast(intent);
		    }
		    // 服务号未读消息
		    PushMessageQuery.getInstance().getUnReadMsg(false);

		}
	    });
	} else
	{

	    // A failed registration is handled like a disconnect. For -603 or -604
	    // handlerImsLoginRetry runs a second time, and because it cancels the pending task first,
	    // it replaces the task handleImDisconnect may already have scheduled, using the same
	    // delay.
	    handleImDisconnect();
	    if (event.Ret == -603 || event.Ret == -604)
	    {
		handlerImsLoginRetry();
	    }
	    LogIntervalUtil.printFailEndTag("ImsLogin");
	}


    }

    protected void paramForceOut()
    {
	// Tears the session down in this order: stops observing events, VoIP logout, notifications,
	// memory, auto-login (both the preference and the saved account), then IM logout. Last, it
	// sends a multiprocess broadcast with param "faceout".
	AotImEventControl.getInstance().unRegisterObserver();
	OptToMainServiceTool.voipLogout();
	NotificationMsg.getInstance().cancelNotifyAll();
	GlobalVarData.getInstance().clearMemory();
	ValidateImLoginTasks.getInstance().cancelTask();
	SharePrefs.setAutoLogin(SimbaApplication.mContext, false);
	EventBus.getDefault().post(new AppBackRunningNotifiEvent(false));
	ImLoginStatusManager.getInstance().setAuth(false);
	ImLoginStatusManager.getInstance().clear();
	Utils.clear();
	if (GlobalVarData.getInstance().getAccount() != null)
	{
	    GlobalVarData.getInstance().getAccount().autoLogin = 0;
	    GlobalVarData.getInstance().getAccount().save();
	}
	AotImCom.getInstance().logout();
	Intent intent = new Intent();
	intent.setAction(SimbaConfiguration.SIMBA_BROAD_ACTION_MULTIPROCESS);
	intent.putExtra("param", "faceout");
	SimbaApplication.mContext.sendBroadcast(intent);
    }

    /**
     * Shared by the disconnect event and failed registration. A retry is scheduled only when the
     * network is available, but the cache clear, broadcast 48 with the current user id, and both
     * flag resets always run.
     */
    protected void handleImDisconnect()
    {
	// 如果连接不可用将不会走重连机制
	if (NetWorkUtils.isAvailable(SimbaApplication.mContext))
	{
	    handlerImsLoginRetry();
	}
	// 清空缓存
	ImDisconnectCache.clearCache();
	AotImCallReceiverHandle.sendBroadcastByParam(48, GlobalVarData.getInstance().getCurrentUserId() + "");
	LogIntervalUtil.imDisconnect();
	ImLoginStatusManager.getInstance().setIsLogining(false);
	ImLoginStatusManager.getInstance().setImsLogining(false);
    }

    private void onAuthFail()
    {
	// Auto-login is switched off and the stored password emptied; the account is written back only
	// when its userId is non-zero.
	SharePrefs.setAutoLogin(SimbaApplication.mContext, false);
	if (GlobalVarData.getInstance().getAccount() != null)
	{
	    GlobalVarData.getInstance().getAccount().password = "";
	    GlobalVarData.getInstance().getAccount().autoLogin = 0;
	    if (GlobalVarData.getInstance().getAccount().userId != 0)
		GlobalVarData.getInstance().getAccount().save();
	}
    }

    private void downloadOrgs()
    {
	// When the is_need_update_enters resource is false and the company table already has rows,
	// nothing is downloaded.
	if (!SimbaApplication.mContext.getResources().getBoolean(R.bool.is_need_update_enters))
	{
	    List<CompanyBean> entys = DaoFactory.getInstance().getCompanyDao().searchAll();
	    if (entys != null && entys.size() > 0)
	    {
		return;
	    }

	}

	// The preference key is the current id followed by "isFirst", so contacts are initialised once
	// per account. The full organisation download below runs on every call that gets past the
	// first check.
	if (SharePrefs.get(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaId() + "isFirst", true))
	{

	    NewContactItemManager.getInstance().initContacts();
	    SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaId() + "isFirst", false);

	}
	OrganizationLoadManager.getInstance().putOrgVersionBeanForDownLoadAll();
    }

    protected void paramPassWordAuth(AotImEvent event)
    {
	// On success, any pending auth retry is cancelled, the reply body is parsed into a user, and
	// Thrift, user data, contacts and organisations are loaded before auth is marked true.
	if (event.Ret == 0)// 返回正确
	{
	    LogIntervalUtil.printEndTag("LgsAuth");
	    LogIntervalUtil.setStartTag("Parse_LgsAuth");
	    cancelTask();
	    ImLoginControl.getInstance().reSetValue();
	    String rtnParam = AotImCom.getInstance().getImPktRowBodyCopy(event);

	    UserInfoBean userBean = ImXmlParseUtil.parseAuthPwd(rtnParam);
	    // A null parse result ends the login only when the stored request is an LgsLoginRequest
	    // with isSimbaid false. In every other case the flow continues below.
	    if (userBean == null && imLoginInterface != null && imLoginInterface instanceof LgsLoginRequest)
	    {
		LgsLoginRequest tempImLogin = (LgsLoginRequest) imLoginInterface;
		if (!tempImLogin.isSimbaid && userBean == null)// 使用原始的简邦号登陆
		{
		    ImLoginStatusManager.getInstance().setAuth(false);
		    ImLoginStatusManager.getInstance().setIsLogining(false);
		    AotImCallReceiverHandle.sendBroadcast(3);
		    return;
		}

	    }
	    // The retry count is reset, and loginStatus(0) sent, only when a parsed user or an
	    // in-memory current user exists.
	    if (userBean != null || GlobalVarData.getInstance().getCurrentUser() != null)
	    {

		reSetRetryCount(DEFAULT_RETRY_MAX);
		AotImCom.getInstance().loginStatus(0);
		if (GlobalVarData.getInstance().getAccount() != null && userBean != null)
		{
		    // picUrl is updated only when both the account and the parsed user are present.
		    if (GlobalVarData.getInstance().getAccount() != null)
			GlobalVarData.getInstance().getAccount().picUrl = userBean.faceUrl;
		}

	    }
	    // 初始化thrift
	    ThriftClient.getInstance().start();
	    ThriftManager.getUserInfo(GlobalVarData.getInstance().getCurrentSimbaId());
	    AotImCom.getInstance().getUserData();
	    // 获取一次聊天联系人会话
	    AotImCom.getInstance().getFriendList();
	    // 删除俩人团队即时群
	    ChatContactData.getInstance().removeSimbaTeam();
	    ChatContactData.getInstance().initChatContacts(true);

	    // 登录成功后主动去下载组织结构
	    downloadOrgs();
	    // handlerImsLoginRetry and ImLoginRetry both require isAuth(), so registration retries
	    // become possible only after this point.
	    ImLoginStatusManager.getInstance().setAuth(true);
	    ThriftManager.loginInit();
	    // 初始化操作
	    OptToMainServiceTool.init();
	} else
	{
	    SimbaLog.v(TAG, "Auth Password Fail.");
	    LogIntervalUtil.printFailEndTag("LgsAuth");
	    LogIntervalUtil.setStartTag("Parse_LgsAuth");
	    // -601, -600 and -3 end the attempt. Broadcast 10 carries the code, stored credentials are
	    // cleared, and no retry is scheduled.
	    if (event.Ret == -601 || event.Ret == -600||event.Ret == -3)
	    {
		AotImCallReceiverHandle.sendBroadcast(10, event.Ret + "");
		onAuthFail();
		return;

	    }
	    // -603 and -604 start a delayed auth retry. Broadcast 3 is sent only when no retry could
	    // be scheduled: the count is exhausted, there is no stored request, or scheduling threw.
	    // Every other code sends broadcast 3 at once.
	    if (event.Ret == -603 || event.Ret == -604)
	    {

		if (!handlerLgsAuthRetry())
		{
		    ImLoginStatusManager.getInstance().setAuth(false);
		    ImLoginStatusManager.getInstance().setIsLogining(false);
		    AotImCallReceiverHandle.sendBroadcast(3);
		}
		// 不通知页面
	    } else
	    {
		AotImCallReceiverHandle.sendBroadcast(3);
	    }

	}
    }

    /**
     * Returns true only when a task was scheduled. Every normal run of LgsAuthRetry cancels its
     * own future, so the 5-second period applies only to a run that ends before reaching
     * cancelTask. With maxRetryNum 10 and the network up, the waits before runs one to ten are 3,
     * 2, 3, 5, 10, then 30 five times: 173 seconds in total.
     */
    private synchronized boolean handlerLgsAuthRetry()
    {
	try
	{

	    if (retryCount < maxRetryNum && imLoginInterface != null)
	    {

		if (scheduledThreadPoolExecutor == null)
		    scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);

		cancelTask();

		int testTime = getLgsInterval();
		SimbaLog.i(TAG, String.format("lgs 重连的时间延迟：%s,是否在后台【%s】", testTime, SimbaCache.getInstance().isAppForegroundRunning() ? "前台" : "后台"));
		scheduledFuture = scheduledThreadPoolExecutor.scheduleWithFixedDelay(new LgsAuthRetry(), testTime, 5, TimeUnit.SECONDS);

		return true;
	    }
	}catch (Exception e) {
	    e.printStackTrace();
	}
	catch (Error e) {
	    e.printStackTrace();
	}
	return false;
    }

    /**
     * Same shape as the auth retry, but it also requires isAuth() and uses scheduleAtFixedRate
     * with getImsInterval. In the background with maxRetryNum 10, the waits are 1, 30, then 360
     * eight times.
     */
    private synchronized boolean handlerImsLoginRetry()
    {
	try{
	    if (retryCount < maxRetryNum && imLoginInterface != null)
	    {

		// 验证验证用户是否为自登录状态
		if (!ImLoginStatusManager.getInstance().isAuth())
		{
		    return false;
		}

		if (scheduledThreadPoolExecutor == null)
		    scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);

		cancelTask();

		int testTime = getImsInterval();
		SimbaLog.i(TAG, String.format("lms 重连的时间延迟：%s,是否在后台【%s】", testTime, SimbaCache.getInstance().isAppForegroundRunning() ? "前台" : "后台"));
		scheduledFuture = scheduledThreadPoolExecutor.scheduleAtFixedRate(new ImLoginRetry(), testTime, 5, TimeUnit.SECONDS);
		return true;
	    }
	}catch (Exception e) {
	    e.printStackTrace();
	}
	catch (Error e) {
	    e.printStackTrace();
	}
	return false;
    }

    /**
     * Delay in seconds chosen by retryCount: 0→3, 1→2, 2→3, 3→5, 4→10. Any other value, including
     * 5 and above, gives 30.
     */
    private int getLgsInterval()
    {
	int testTime;
	switch (retryCount)
	{
	case 0:
	    testTime = 3;
	    break;
	case 1:
	    testTime = 2;

	    break;
	case 2:
	    testTime = 3;
	    break;
	case 3:
	    testTime = 5;
	    break;
	case 4:
	    testTime = 10;
	    break;
	case 5:
	    testTime = 30;
	    break;

	default:
	    testTime = 30;
	}
	return testTime;
    }

    private int getImsInterval()
    {
	int testTime;
	/**
	 * 按前后台进行分配
	 */
	if (SimbaCache.getInstance().isAppForegroundRunning())
	{
	    switch (retryCount)
	    {
	    case 0:
		testTime = 3;
		break;
	    case 1:
		testTime = 2;

		break;
	    case 2:
		testTime = 3;
		break;
	    case 3:
		testTime = 5;
		break;
	    case 4:
		testTime = 10;
		break;
	    case 5:
		testTime = 30;
		break;

	    default:
		testTime = 30;
	    }
	} else
	{
	    switch (retryCount)
	    {
	    case 0:
		testTime = 1;
		break;
	    case 1:
		testTime = 30;

		break;
	    case 2:
		testTime = 360;
		break;
	    case 3:
		testTime = 360;
		break;
	    case 4:
		testTime = 360;
		break;
	    case 5:
		testTime = 360;
		break;

	    default:
		testTime = 360;
	    }

	}
	return testTime;
    }

    /**
     * Sends no login itself. While auth holds and the client is still offline, it calls
     * loginStatus(0) and schedules the next check. Once online or unauthenticated, it cancels and
     * stops; exceptions here are dropped without logging.
     */
    class ImLoginRetry implements Runnable
    {
	@Override
	public void run()
	{
	    synchronized (SysAotImEventObserver.this) {
	    // A run that was cancelled while waiting for the lock sends nothing.
	    if (Thread.currentThread().isInterrupted())
		return;
	    try{
		retryCount++;


		// 验证验证用户是否为自登录状态
		if (!ImLoginStatusManager.getInstance().isAuth())
		{
		    cancelTask();
		    return;
		}
		if (!AotImCom.getInstance().isOnLine())
		{

		    AotImCom.getInstance().loginStatus(0);
		    cancelTask();
		    // Rescheduling stops once the count reaches maxRetryNum or the network is unavailable,
		    // and no broadcast is sent from here in that case.
		    if (retryCount < maxRetryNum)
		    {
			// 如果连接不可用将不会走重连机制
			if (NetWorkUtils.isAvailable(SimbaApplication.mContext))
			{
			    handlerImsLoginRetry();
			}

		    }

		} else
		{
		    cancelTask();
		}
		SimbaLog.i(TAG, String.format("lms 重连的次数：%s", retryCount));
	    }catch (Exception e) {
	    }
	    catch (Error e) {
	    }
	    }

	}
    }

    /**
     * The consecutive config-failure counter used by paramGetConfig.
     */
    private AtomicInteger number = new AtomicInteger();

    class LgsAuthRetry implements Runnable
    {
	@Override
	public void run()
	{
	    synchronized (SysAotImEventObserver.this) {
	    // A run that was cancelled while waiting for the lock sends nothing.
	    if (Thread.currentThread().isInterrupted())
		return;
	    try {
		// Each run sends a new auth request and reschedules whatever its outcome. A successful
		// AOT_MSG_IM2UI_LGS_AUTH reply then cancels the pending task and resets the count in paramPassWordAuth.
		retryCount++;
		if (imLoginInterface != null)
		{
		    imLoginInterface.lgsAuth();
		    SimbaLog.i(TAG, String.format("lgs 重连的次数：%s", retryCount));
		    cancelTask();
		    // The chain ends when the count reaches maxRetryNum or the network is down. The last
		    // lgsAuth reply is then handled by paramPassWordAuth, where a -603 or -604 finds the
		    // count exhausted and broadcasts 3.
		    if (retryCount < maxRetryNum)
		    {
			// 如果连接不可用将不会走重连机制
			if (NetWorkUtils.isAvailable(SimbaApplication.mContext))
			{
			    handlerLgsAuthRetry();
			}
		    }
		} else
		{
		    cancelTask();
		}
	    }catch (Exception e) {
		e.printStackTrace();
	    }
	    catch (Error e) {
		e.printStackTrace();
	    }
	    }

	}
    }
}
