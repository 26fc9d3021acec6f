/*
 * In-memory LRU store of user avatar beans keyed by user id, used as the first source in the
 * loader's chain. get emits the request itself when it can answer: marked LOADFROM_NETWORK when
 * forced, or LOADFROM_MEMORY on a hit. On a miss it fills in simbaid from the user cache and emits
 * null, so the loader's non-null filter moves on to the next source.
 */
package cn.calnotra.image.cache;

import android.util.LruCache;

import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;

import rx.Observable;
import rx.Subscriber;

public class MemoryCache implements ICache<FeatchImage, UserImageBean> {

    private LruCache<Long, UserImageBean> mCache;

    public MemoryCache() {
        // Heap limit in KB; LruCache counts entries here because sizeOf is not overridden, so a
        // 256 MB heap gives a cap of 262144 / 64 = 4096 beans.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        final int cacheSize = maxMemory / 64;
        mCache = new LruCache<>(cacheSize);
    }

    @Override
    public Observable<FeatchImage> get(final FeatchImage key, Class<UserImageBean> tClass) {

        return Observable.create(new Observable.OnSubscribe<FeatchImage>() {
            @Override
            public void call(Subscriber<? super FeatchImage> subscriber) {

                UserImageBean userImageBean = mCache.get(key.userid);

                if (!subscriber.isUnsubscribed()) {
                    if (key.isForce) {//强制刷新
                        key.loadFrom = FeatchImage.LOADFROM_NETWORK;
                        subscriber.onNext(key);
                    } else if (userImageBean == null) {

                        UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(key.userid);
                        // With no user info, nothing is emitted before completion, which also lets
                        // the next source run.
                        if (userInfoBean != null) {
                            key.simbaid = userInfoBean.simbaid;
                            subscriber.onNext(null);
                        }
                    } else {
                        key.loadFrom = FeatchImage.LOADFROM_MEMORY;
                        subscriber.onNext(key);
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public void put(FeatchImage key, UserImageBean userImageBean) {
        if (userImageBean != null) {
            mCache.put(key.userid, userImageBean);
        }
    }

    public void put(UserImageBean userImageBean) {
        if (userImageBean != null) {
            mCache.put(userImageBean.userId, userImageBean);
        }
    }

    /**
     * @param key 用户id
     */
    public void clearMemory(long key) {
        mCache.remove(key);
    }


}
