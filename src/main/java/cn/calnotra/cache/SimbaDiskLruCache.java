/*
 * Keeps one shared instance, created on the first getInstance call, that holds a disk LRU cache
 * field.
 */
package cn.calnotra.cache;

import com.nostra13.universalimageloader.cache.disc.impl.ext.DiskLruCache;

public class SimbaDiskLruCache {
	
	private DiskLruCache diskLruCache;
	
	private static SimbaDiskLruCache instance = null;
	
	public static SimbaDiskLruCache getInstance(){
		if(instance == null){
			instance = new SimbaDiskLruCache();
		}
		return instance;
	}
}
