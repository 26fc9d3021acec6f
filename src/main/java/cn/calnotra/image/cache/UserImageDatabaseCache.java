/*
 * Decides, off the calling thread, whether the user image record held by UserImageCacheManager is
 * still fresh, and writes new records through the DAO. get emits the caller's own key once, with
 * loadFrom set to database or network, and then completes. Freshness comes from
 * isCacheDataFailure, which compares lastModifyTime with CACHE_TIME. put inserts in the background
 * and subscribes with no handlers, so nothing reports the result to the caller.
 */
package cn.calnotra.image.cache;

import cn.calnotra.bean.UserImageBean;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.db.DaoFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserImageDatabaseCache implements ICache<FeatchImage,UserImageBean>
{
    /**
     * 缓存时间为一天
     */
    public static final long CACHE_TIME = 1000*60*60*24;


    @Override
    public Observable<FeatchImage> get(final FeatchImage key, Class<UserImageBean> tClass)
    {
        // The lookup runs on the io scheduler and is also observed there, so the subscriber's
        // onNext runs on an io thread, not the Android main thread.
        return Observable.create(new Observable.OnSubscribe<FeatchImage>()
        {
            @Override
            public void call(Subscriber<? super FeatchImage> subscriber)
            {
                // A null key returns before onNext or onCompleted, so the stream emits nothing at
                // all.
                if (key == null)
                {
                    return;
                }
                UserImageBean userImageBean  = UserImageCacheManager.getInstance().getUserImage(key.userid);
                // The check comes after the lookup, so a subscriber that has already left gets no
                // emission. The lookup itself still runs.
                if (subscriber.isUnsubscribed())
                {
                    return;
                }

                // A fresh record for the same user ends the search here, so nothing more is loaded.
                // Otherwise the key is passed on with loadFrom set to LOADFROM_NETWORK.
                if (userImageBean != null && userImageBean.userId == key.userid
                        && !isCacheDataFailure(userImageBean))
                {
                    key.loadFrom = FeatchImage.LOADFROM_DATABASE;
                    subscriber.onNext(key);
                } else {
                    key.loadFrom = FeatchImage.LOADFROM_NETWORK;
                    subscriber.onNext(key);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    @Override
    public void put(final FeatchImage key, final UserImageBean userImageBean)
    {
        Observable.create(new Observable.OnSubscribe<UserImageBean> ()
        {
            @Override
            public void call(Subscriber<? super UserImageBean> subscriber)
            {
                // The insert happens before the unsubscribe check, so the record is written even
                // when nobody is listening.
                DaoFactory.getInstance().getUserImageDao().insert(userImageBean);

                if (subscriber.isUnsubscribed())
                {
                    return;
                }

                subscriber.onNext(userImageBean);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 缓存数据是否过期
     */
    public boolean isCacheDataFailure(UserImageBean userImageBean)
    {
        // A null record counts as not expired. The strict > means a record exactly 86,400,000 ms
        // old is still fresh. At 25 hours, 90,000,000 > 86,400,000 gives true.
        return userImageBean == null ? false : System.currentTimeMillis() - userImageBean.lastModifyTime > CACHE_TIME;
    }
}
