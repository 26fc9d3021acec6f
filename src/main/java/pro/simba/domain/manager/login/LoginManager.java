/*
 * Logs a user in to the IM backend by one of three routes (account and password, saved token with
 * private key, or mobile verification code). Each route turns the raw LoginResult into a
 * UserLoginResult that carries the current user's profile. Every route goes through loginHandler,
 * which on result code 200 opens the per-user database and then calls obtainCurrentUser to read
 * the profile from the user cache, falling back to the user-info request. The password route first
 * makes sure no-login configuration is available before it logs in. A lazily built singleton holds
 * the login listeners that notifyDisconnect walks.
 */
package pro.simba.domain.manager.login;

import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import pro.simba.data.source.DataBaseManager;
import pro.simba.data.source.user.mapper.UserDataMapper;
import pro.simba.db.common.bean.AccountTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.domain.interactor.auth.subscriber.LoginSubscriber;
import pro.simba.domain.interactor.auth.subscriber.QuickLoginSubscriber;
import pro.simba.domain.interactor.auth.subscriber.VerificationCodeLoginSubscriber;
import pro.simba.domain.interactor.config.subscriber.GetNoLoginConfigsSubscriber;
import pro.simba.domain.manager.login.listener.EnterManagerListener;
import pro.simba.domain.manager.login.listener.GetBizListener;
import pro.simba.domain.manager.login.listener.GetConfigListener;
import pro.simba.domain.manager.login.listener.GetEnterConfigUrlListener;
import pro.simba.domain.manager.login.listener.GetSessionListener;
import pro.simba.domain.manager.login.listener.GetVersionListener;
import pro.simba.domain.manager.login.listener.ILoginListener;
import pro.simba.domain.manager.login.listener.InitLocalMsgTimeListener;
import pro.simba.domain.manager.login.listener.PushRegistListener;
import pro.simba.domain.manager.login.listener.VoipServiceListener;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.request.service.RetryWithDelay;
import pro.simba.imsdk.request.service.authservice.AuthenticationRequest;
import pro.simba.imsdk.request.service.authservice.LoginWithAccountPwdRequest;
import pro.simba.imsdk.request.service.authservice.LoginWithVerificationCodeRequest;
import pro.simba.imsdk.request.service.configservice.GetConfigsNoLoginRequest;
import pro.simba.imsdk.request.service.userservice.GetUserInfoRequest;
import pro.simba.imsdk.types.ConfigInfo;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 登录管理
 */
public class LoginManager {
    private static LoginManager instance;

    private LoginManager() {
    }

    /**
     * Builds the singleton on the first call and registers nine listeners in this order; later
     * calls return the same instance without registering again, so each listener is added once per
     * process.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
            instance.addListener(new InitLocalMsgTimeListener());
            instance.addListener(new GetBizListener());
            instance.addListener(new GetConfigListener());
            instance.addListener(new EnterManagerListener());
            instance.addListener(new GetSessionListener());
            instance.addListener(new PushRegistListener());
            instance.addListener(new VoipServiceListener());
            instance.addListener(new GetVersionListener());
            instance.addListener(new GetEnterConfigUrlListener());
        }
        return instance;
    }

    /**
     * Shared by every caller of the singleton; addListener appends, so duplicates are kept and
     * notified twice.
     */
    private List<ILoginListener> listenerList = new ArrayList<ILoginListener>();

    /**
     * 添加监听
     */
    public void addListener(ILoginListener listener) {
        listenerList.add(listener);
    }

    /**
     * Hands out the live list rather than a copy, so a caller's changes affect which listeners
     * notifyDisconnect reaches.
     */
    public List<ILoginListener> getListeners() {
        return listenerList;
    }

    /**
     * 通知断开
     */
    public void notifyDisconnect() {
        // Listeners hear of the disconnect only while GlobalVarData holds a user; with no user set
        // the call does nothing.
        if (listenerList != null
                && !GlobalVarData.getInstance().isEmptyUser()) {
            for (ILoginListener listener : listenerList) {
                listener.onDisconnect();
            }
        }
    }

    /**
     * Returns true as soon as both credentials are non-empty and the chain is subscribed, and
     * false otherwise; the real login outcome reaches LoginSubscriber, not the caller.
     */
    public boolean userLogin(String userName, String passWord) {
        if (!TextUtil.isEmpty(userName) && !TextUtil.isEmpty(passWord)) {
            // Deferred so the flag and the stored "im_server" config are read at subscription
            // time; emits true if either shows the no-login config is already known.
            Observable<Boolean> observer1 = Observable.defer(() -> {
                Observable<Boolean> noLoginConfigObservable;
                if (GlobalVarData.getInstance().getGetNoLoginConfig()) {
                    noLoginConfigObservable = Observable.just(GlobalVarData.getInstance().getGetNoLoginConfig());

                } else {
                    ConfigInfo configInfo = DaoFactory.getInstance().getGlobarConfigInfoDao().search("im_server");
                    noLoginConfigObservable = Observable.just(configInfo != null);
                }
                return noLoginConfigObservable;
            });
            LogUtils.i("userLogin --- isNetWork=" + RetryWithDelay.isAvailable(SimbaApplication.mContext));
            // Fetches the no-login config from the server; on code 200 it stores the parsed result
            // and sets the flag, so later logins are satisfied by the first source without this
            // request.
            Observable<Boolean> observable2 = new GetConfigsNoLoginRequest().getConfigsNoLogin(0).flatMap(configsResult -> {
                Observable<Boolean> resultObservable;
                if (configsResult != null && configsResult.getResultCode() == 200) {
                    GetNoLoginConfigsSubscriber.parseConfigResult(configsResult);
                    GlobalVarData.getInstance().setGetNoLoginConfig(true);
                    resultObservable = Observable.just(true);
                } else {
                    resultObservable = Observable.just(false);
                }
                return resultObservable;
            });
            // concat subscribes to the request only after the local check emits, and takeFirst
            // stops at the first true. Example: flag unset and no stored "im_server" gives false,
            // so the request runs; a 200 reply gives true and the password login starts. If both
            // give false, no login is attempted.
            Subscription subscription = Observable.concat(observer1, observable2).takeFirst(aBoolean -> aBoolean).doOnNext(aBoolean -> {
                RxManager.getInstance().addAllSubscription(login(userName, passWord)
                        .subscribe(new LoginSubscriber(userName, passWord, true)));
            }).subscribe();
            RxManager.getInstance().addAllSubscription(subscription);
            return true;
        }
        return false;
    }


    //快速登录
    public boolean quickUserLogin(AccountTable accountTable) {
        // Nothing is started unless both token and private key are non-empty, yet the method still
        // returns true.
        if (!TextUtil.isEmpty(accountTable.getToken()) && !TextUtil.isEmpty(accountTable.getPrivateKey())) {
            // The outer retryWhen resubscribes the whole chain, so a failure repeats the
            // authentication request (with its own retry) and the user lookup.
            Subscription subscription = login(accountTable.getUserId(), accountTable.getToken(), accountTable.getPrivateKey())
                    .retryWhen(new RetryWithDelay(5, 0))
                    .subscribe(new QuickLoginSubscriber(accountTable));
            RxManager.getInstance().addAllSubscription(subscription);
        }
        return true;
    }

    public Observable<UserLoginResult> login(long userid, String token, String privateKey) {

        return new AuthenticationRequest().authentication(userid, token, privateKey)
                .retryWhen(new RetryWithDelay(3, 0))
                .flatMap(loginResult -> loginHandler(loginResult));
    }


    /**
     * Returns null when the SDK request yields no observable; otherwise each LoginResult is mapped
     * through loginHandler.
     */
    public Observable<UserLoginResult> login(String userName, String passWord) {

        Observable<LoginResult> sdkObservable = new LoginWithAccountPwdRequest().loginWithAccountPwd(userName, passWord);
        return sdkObservable != null ? sdkObservable.flatMap(loginResult -> loginHandler(loginResult)) : null;
    }

    public boolean verificationCodeLogin(String mobile, String identificationCode, String verificationCode) {
        if (mobile != null && identificationCode != null && verificationCode != null) {

            // This subscription is not passed to RxManager, unlike the other two login routes.
            loginWithVerificationCode(mobile, identificationCode, verificationCode).subscribe(new VerificationCodeLoginSubscriber(mobile));
        }
        return true;
    }

    public Observable<UserLoginResult> loginWithVerificationCode(String mobile, String identificationCode, String verificationCode) {

        return new LoginWithVerificationCodeRequest().loginWithVerificationCode(mobile, identificationCode, verificationCode)
                .flatMap(loginResult -> loginHandler(loginResult));
    }


    /**
     * Copies the server fields into a fresh UserLoginResult. Only result code 200 opens the
     * database for result.userid and goes on to fetch the profile. Any other code is emitted as
     * is, without userInfoBean. A null LoginResult becomes a single null item.
     */
    private Observable<UserLoginResult> loginHandler(LoginResult loginResult) {
        Observable<UserLoginResult> resultObservable;
        if (loginResult != null) {
            UserLoginResult result = new UserLoginResult();
            result.isNewClinet = loginResult.getIsNewClient();
            result.userid = loginResult.getUserNumber();
            result.resultCode = loginResult.getResultCode();
            result.resultMessage = loginResult.getResultMessage();
            result.privateKey = loginResult.getPrivateKey();
            result.token = loginResult.getToken();
            if (loginResult.getResultCode() == 200) {
                // Runs before obtainCurrentUser, so the per-user database is open before that
                // method reads or writes user data.
                DataBaseManager.getInstance().init(SimbaApplication.mContext, result.userid);
                resultObservable = obtainCurrentUser(result);
            } else {
                resultObservable = Observable.just(result);
            }
        } else {
            resultObservable = Observable.just(null);
        }

        return resultObservable;
    }

    /**
     * Tries the cache source first and the network source second; the filter at the end takes the
     * first emission whose userInfoBean id equals result.userid. A cache miss still emits result,
     * but its null userInfoBean fails the filter, so the request runs.
     */
    public Observable<UserLoginResult> obtainCurrentUser(UserLoginResult result) {
        Observable<UserLoginResult> cache = Observable.create(new Observable.OnSubscribe<UserLoginResult>() {
            @Override
            public void call(Subscriber<? super UserLoginResult> subscriber) {
                UserInfoBean user = null;
                try {
                    user = UserCacheManager.getInstance().getUserInfoByUserId(result.userid);

                    // Accepts a cached user only if its id matches the login id.
                    if (user != null && user.userid == result.userid) {

                        result.userInfoBean = user;
                        result.loadedFrom = LoadedFrom.DISC_CACHE;
                        SharePrefs.set(SimbaApplication.mContext, "isShowImproveInfoDialog", true);
                        subscriber.onNext(result);

                    } else {
                        subscriber.onNext(result);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onCompleted();
                } catch (Error error) {
                    error.printStackTrace();
                    subscriber.onCompleted();
                }
            }
        });

        Observable<UserLoginResult> network = new GetUserInfoRequest().getUserInfo().flatMap(userInfoResult -> {
            Observable<UserLoginResult> resultObservable;
            if (userInfoResult != null) {
                if (userInfoResult.getResultCode() == 200 && userInfoResult.getResult() != null) {
                    // On success the user is written to the user table and the image cache before
                    // it is emitted, so later cache lookups can find it.
                    UserInfoBean user = UserDataMapper.transUserInfo(userInfoResult.getResult());

                    //更新db缓存
                    DaoFactory.getInstance().getUserInfoDao().insert(UserInfoMapper.userInfoBean2UserInfoTable(user));

                    UserImageTable userImage = new UserImageTable();
                    userImage.setPicUrl(user.faceUrl);
                    userImage.setUserid(user.userid);
                    //更新图片缓存
                    UserImageCacheManager.getInstance().saveUserImage(userImage);

                    result.userInfoBean = user;
                    result.loadedFrom = LoadedFrom.NETWORK;
                    SharePrefs.set(SimbaApplication.mContext, "isShowImproveInfoDialog", true);
                    resultObservable = Observable.just(result);
                } else {
                    // A failed or empty reply still yields a minimal user, so login completes; for
                    // userid 1024 the nickname becomes "1024". loadedFrom stays unset here.
                    UserInfoBean userInfo = new UserInfoBean();
                    userInfo.userid = result.userid;
                    userInfo.nickname = userInfo.userid + "";
                    result.userInfoBean = userInfo;
                    resultObservable = Observable.just(result);
                }
            } else {
                // A null reply emits null, which the filter rejects, so the returned observable
                // completes without a value.
                resultObservable = Observable.just(null);
            }
            return resultObservable;
        });

        // Because cache and network both emit the same result object, the filter checks the id on
        // whichever emission arrives and stops at the first match.
        return Observable.concat(cache, network).takeFirst(userLoginResult -> userLoginResult != null && result != null && userLoginResult.userInfoBean != null && userLoginResult.userInfoBean.userid == result.userid);
    }

    /**
     * Tells where userInfoBean came from; obtainCurrentUser sets DISC_CACHE or NETWORK.
     */
    public static enum LoadedFrom {
        NETWORK,
        DISC_CACHE,
        NONE
    }

    /**
     * Mutable carrier filled first by loginHandler from the server reply and then by
     * obtainCurrentUser with the profile and its source.
     */
    public static class UserLoginResult {
        public boolean isNewClinet;
        public int userid;
        public String privateKey;
        public String token;
        public UserInfoBean userInfoBean;

        public int resultCode;
        public String resultMessage;

        public LoadedFrom loadedFrom;
    }
}
