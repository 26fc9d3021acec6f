/*
 * Resolves user avatars through three sources in order: the memory cache, the database cache and
 * the batched network wait queue. Each getUserImage overload builds a FeatchImage and hands it to
 * the application thread pool. That task records the user id in hashSet and subscribes to a chain
 * that stops at the first non-null result, and a result marked LOADFROM_NETWORK is offered to
 * FeatchImageWaitQueue. The overloads that check hashSet skip users already requested, unless
 * forced, until remove is called. compareUserSelfVer forces a reload when a newer profile version
 * arrives.
 */
package cn.calnotra.image.cache;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.cache.UserImageCacheManager;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserImageCacheLoader {

    public static final String TAG = UserImageCacheLoader.class.getName();

    private static volatile UserImageCacheLoader loader;

    /**
     * A synchronized set, because pool threads write it while callers read it; remove also locks
     * on it to make its check-then-remove one step.
     */
    private Set<Long> hashSet = Collections.synchronizedSet(new HashSet<Long>());

    private UserImageDatabaseCache mDataBaseCache;

    private MemoryCache mMemoryCache;

    public static UserImageCacheLoader getInstance() {
        if (loader == null) {
            synchronized (UserImageCacheLoader.class) {
                if (loader == null) {
                    loader = new UserImageCacheLoader();
                }
            }
        }
        return loader;
    }

    public UserImageCacheLoader() {
        mDataBaseCache = new UserImageDatabaseCache();
        mMemoryCache = new MemoryCache();
    }

    public void getUserImage(long userid, long simbaid) {
        // This overload does not consult hashSet, so it requests again even for users already
        // seen.
        if (userid != 0 && simbaid != 0) {
            FeatchImage faatchImage = new FeatchImage(userid, simbaid);
            getUserImage(faatchImage);
        }
    }

    public void getUserImage(long userid) {
        if (userid != 0 && !hashSet.contains(userid)) {
            FeatchImage faatchImage = new FeatchImage(userid);
            getUserImage(faatchImage);
        }
    }

    public void getUserImage(long userid, boolean isForce) {
        if (userid != 0 && (!hashSet.contains(userid) || isForce)) {
            // This constructor stores the passed id in simbaid and leaves userid at 0.
            FeatchImage faatchImage = new FeatchImage(userid, isForce);
            getUserImage(faatchImage);
        }
    }

    public void getUserImage(long userid, long simbaid, boolean isForce) {
        if (userid != 0 && (!hashSet.contains(userid) || isForce)) {
            FeatchImage faatchImage = new FeatchImage(userid, simbaid, isForce);
            getUserImage(faatchImage);
        }
    }

    public void getUserImage(final FeatchImage key) {
        if (key != null) {
            SimbaApplication.simbaThreadpool.execute(new Runnable() {
                @Override
                public void run() {
                    // Marked before loading, so repeat non-forced calls are skipped even if this
                    // load later fails.
                    hashSet.add(key.userid);

                    try{
                        Observable<FeatchImage> observable= asDataObservable(key);

                        if (observable != null) {
                            observable.subscribe(new Action1<FeatchImage>() {
                                @Override
                                public void call(FeatchImage featchImage) {

                                    // A forced key is queued here, because memory emits it as
                                    // LOADFROM_NETWORK before toBufferList runs. A key that came
                                    // from toBufferList is offered a second time here, subject to
                                    // the wait queue's duplicate checks.
                                    if (featchImage.loadFrom == FeatchImage.LOADFROM_NETWORK) {
                                        FeatchImageWaitQueue.getInstance().put(featchImage);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    catch (Error e){
                        e.printStackTrace();
                    }


                }
            });
        }

    }

    public void remove(long userid) {
        // Locks the synchronized set itself, which is the mutex it uses internally, so contains
        // and remove act as one step.
        synchronized (hashSet) {
            if (hashSet.contains(userid)) {
                hashSet.remove(userid);
            }
        }
    }

    /**
     * concat subscribes to each source only after the previous one completes, and takeFirst
     * unsubscribes after the first non-null item, so a memory hit never reaches the database or
     * the wait queue. On a miss, memory emits null, the database is tried next, and toBufferList
     * queues the request only if the database yields no non-null item.
     */
    private Observable<FeatchImage> asDataObservable(final FeatchImage key) {

        // 依次从内存、数据库、网络队列中取第一个非空结果
        Observable<FeatchImage> observable = Observable.
                concat(loadMemory(key), loadDataBase(key), toBufferList(key)).
                takeFirst(new Func1<FeatchImage, Boolean>() {
                    @Override
                    public Boolean call(FeatchImage featchImage) {
                        return featchImage != null;
                    }
                }).subscribeOn(Schedulers.from(executor)).
                observeOn(Schedulers.from(executor));

        return observable;
    }

    private Observable<FeatchImage> loadMemory(FeatchImage key) {
        return mMemoryCache.get(key, UserImageBean.class);
    }

    private Observable<FeatchImage> loadDataBase(FeatchImage key) {
        return mDataBaseCache.get(key, UserImageBean.class);
    }

    private Observable<FeatchImage> toBufferList(final FeatchImage key){

        return Observable.create(new Observable.OnSubscribe<FeatchImage>() {
            @Override
            public void call(Subscriber<? super FeatchImage> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    // false when an equal request is already queued or the queue holds 500; that
                    // case is reported as LOADFROM_NETWORK_SAME, so the subscriber does not queue
                    // it again.
                    boolean flag = FeatchImageWaitQueue.getInstance().put(key);
                    if (flag) {
                        key.loadFrom = FeatchImage.LOADFROM_NETWORK;
                    } else {
                        key.loadFrom = FeatchImage.LOADFROM_NETWORK_SAME;
                    }

                    subscriber.onNext(key);
                    subscriber.onCompleted();
                }
            }
        });
    }


    /**
     * One worker thread with LIFO queueing, so the most recently submitted chain runs first.
     */
    Executor executor = DefaultConfigurationFactory.createExecutor(1, 1, QueueProcessingType.LIFO);


    public MemoryCache getmMemoryCache() {
        return mMemoryCache;
    }

    /**
     * @param key 用户id
     */
    private void clearMemory(long key){
        mMemoryCache.clearMemory(key);
    }

    public ICache getDataBaseCache(){
        return mDataBaseCache;
    }


    public void putCache(UserImageBean userImageBean) {
        if (userImageBean != null && mMemoryCache != null) {
            mMemoryCache.put(userImageBean);
        }
    }

    /**
     * 根据selfinfover 来判读是否需要刷新
     * @param userid
     * @param simbaid
     * @param SELF_INFO_VER
     */
    public void compareUserSelfVer(long userid, long simbaid, long SELF_INFO_VER){
        UserImageBean userImageBean = UserImageCacheManager.getInstance().getUserImage(userid);
        if(userImageBean!=null) {
            // Example: a stored version of 3 and an incoming 5 forces a refetch; with no stored
            // image nothing happens.
            if(userImageBean.selfInfoVer<SELF_INFO_VER){
                //强制刷新
                getUserImage(userid, simbaid, true);
            }
        }
    }

}
