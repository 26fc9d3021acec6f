package cn.calnotra.image.cache;

import rx.Observable;

/**
 * 缓存接口，返回具体类型数据
 *
 * @param <K>
 * @param <T>
 */
public interface ICache<K,T> {

    /**
     * Emits the key itself as the result. The caller's filter treats a null emission as a miss.
     */
    Observable<K> get(K key, Class<T> tClass);
    void put(K key, T t);
}
