package cn.calnotra.cache.disk;

import cn.calnotra.application.SimbaApplication;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;

/**
 * The disk caches of downloaded audio and video, in the app's cache folder.
 */
public class DiskCacheFactory {

	private static final long MAX_SIZE = 100 * 1024 * 1024;

	private static final Md5FileNameGenerator NAMES = new Md5FileNameGenerator();

	private static SimbaLruDiskCache audioDiskCache;

	private static SimbaLruDiskCache videoDiskCache;

	/** The cache's file name for an address. */
	public static String generatorFileName(String url) {
		return NAMES.generate(url);
	}

	/** null when the folder cannot be used */
	public static synchronized SimbaLruDiskCache getAudioDiskCache() {
		if (audioDiskCache == null) {
			audioDiskCache = create("audio");
		}
		return audioDiskCache;
	}

	public static synchronized SimbaLruDiskCache getVideoDiskCache() {
		if (videoDiskCache == null) {
			videoDiskCache = create("video");
		}
		return videoDiskCache;
	}

	private static SimbaLruDiskCache create(String folder) {
		try {
			return new SimbaLruDiskCache(new File(SimbaApplication.mContext.getCacheDir(), folder), NAMES, MAX_SIZE);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
