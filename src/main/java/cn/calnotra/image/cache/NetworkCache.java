/*
 * Abstract source that returns a typed Observable for a string key.
 */
package cn.calnotra.image.cache;

import rx.Observable;

public abstract class NetworkCache<T> {

    abstract public Observable<T> get(String key, Class<T> tClass);
}
