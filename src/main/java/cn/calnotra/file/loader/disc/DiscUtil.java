package cn.calnotra.file.loader.disc;

import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.cache.disk.DiskCacheFactory;
import cn.calnotra.util.FileHelper;

import java.io.File;
import java.io.IOException;

/**
 * The local file of a loaded file: videos in the video disk cache, other kinds by name in the
 * current user's folder of their type.
 */
public class DiscUtil {

	/** null when there is no place for it */
	public static File getDiscFile(String type, String url, String name) {
		if (FileLoaderConfig.videoOptions.type.equals(type)) {
			return DiskCacheFactory.getVideoDiskCache() == null ? null : DiskCacheFactory.getVideoDiskCache().get(url);
		}
		try {
			return new File(FileHelper.getCurrentUserFilePath(type), name);
		} catch (IOException e) {
			return null;
		}
	}

	/** 0 when the file is not there */
	public static long getFileLength(String type, String url, String name) {
		File file = getDiscFile(type, url, name);
		return file == null ? 0 : file.length();
	}
}
