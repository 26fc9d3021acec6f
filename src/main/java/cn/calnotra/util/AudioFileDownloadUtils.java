/*
 * Both downloads open the URL through open, which rejects any status other than 200. fetchFile
 * copies the body into the app's cache folder under a name derived from the URL. fetchAndSaveFile
 * hands the body to the audio disk cache and returns what the cache holds for that URL afterwards.
 * Every stream is closed in a finally block, even when copying fails.
 */
package cn.calnotra.util;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.disk.DiskCacheFactory;
import cn.calnotra.cache.disk.SimbaLruDiskCache;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the audio of voice messages over HTTP.
 */
public class AudioFileDownloadUtils {

	/**
	 * Downloads into the app's cache folder, outside the audio cache.
	 */
	public static File fetchFile(String url) throws IOException {
		File file = new File(SimbaApplication.mContext.getCacheDir(), DiskCacheFactory.generatorFileName(url));
		// The request is opened before the output file is created, so a failed request creates no
		// new file.
		InputStream in = open(url);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// A null listener means no progress reports for this copy.
				IoUtils.copyStream(in, out, null);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return file;
	}

	/**
	 * Downloads into the audio cache and gives the cached file.
	 */
	public static File fetchAndSaveFile(String url, IoUtils.CopyListener listener) throws IOException {
		SimbaLruDiskCache cache = DiskCacheFactory.getAudioDiskCache();
		InputStream in = open(url);
		try {
			cache.save(url, in, listener);
		} finally {
			in.close();
		}
		// The file comes back from the cache by URL, the same key it was saved under.
		return cache.get(url);
	}

	private static InputStream open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// getResponseCode sends the request; any status other than 200, including 206, counts as a
		// failure.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
		}
		return connection.getInputStream();
	}
}
