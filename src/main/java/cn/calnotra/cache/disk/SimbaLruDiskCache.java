package cn.calnotra.cache.disk;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.io.IOException;

/**
 * 文件磁盘缓存: downloaded files kept by their address, the least used dropped past the size.
 */
public class SimbaLruDiskCache extends LruDiskCache {

	public SimbaLruDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize) throws IOException {
		super(cacheDir, fileNameGenerator, cacheMaxSize);
	}
}
