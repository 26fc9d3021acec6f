/*
 * Queues HTTP downloads on one background thread, so files load one at a time in request order,
 * and reports each step back on the main thread through a Handler. A shared map keyed by URL
 * records whether a file is waiting or loading. loadFile adds the key, the worker switches it to
 * loading and removes it when done, and fileLoadStatusCallBack reads the map together with the
 * disk to tell a listener where a file stands. Progress, and then a final 100 or 0, also goes into
 * ProgressBarCache under the URL.
 */
package cn.calnotra.file.loader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.cache.disk.DiskCacheFactory;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.file.loader.listener.FileLoadStatusListener;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;
import cn.calnotra.util.SdCardUtils;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP one after the other, into the place their config names (DiscUtil),
 * and tells the listeners and ProgressBarCache how each goes.
 */
public class FileLoader {

	/**
	 * Created eagerly, so there is one executor and one map for the whole process, and the
	 * duplicate check holds across all callers.
	 */
	private static final FileLoader instance = new FileLoader();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The files queued or loading, by address: false while waiting, true while loading. */
	private final Map<String, Boolean> loading = new ConcurrentHashMap<String, Boolean>();

	public static FileLoader getInstance() {
		return instance;
	}

	public void fileLoadStatusCallBack(FileLoaderConfig options, String url, String name, FileLoadStatusListener listener) {
		// The checks run in order: no SD card, then queued or loading, then already on disk, then
		// not started. Exactly one listener method is called.
		Boolean state = url == null ? null : loading.get(url);
		File file = DiscUtil.getDiscFile(options.type, url, name);
		if (!SdCardUtils.isSdCardExist()) {
			listener.onSdCardIsNotExist();
		} else if (state != null) {
			if (state) {
				listener.onFileLoading();
			} else {
				listener.onFileWaitLoading();
			}
		} else if (file != null && file.exists()) {
			listener.onAlreadyExists(file.getPath());
		} else {
			listener.onUnStart();
		}
	}

	public void loadFile(long id, String url, String name, long size, FileLoaderConfig options) {
		loadFile(null, url, name, size, null, null, options);
	}

	public void loadFile(final View view, final String url, final String name, long size, final FileLoadingListener listener,
			final FileLoadingProgressListener progressListener, final FileLoaderConfig options) {
		// A URL already in the map is dropped, not queued again. Concurrent requests for the same
		// file therefore make one download, and only the first caller's listeners hear about it.
		if (url == null || loading.containsKey(url)) {
			return;
		}
		// The URL is marked as waiting before the task is queued, so a status check made before
		// the worker starts reports waiting.
		loading.put(url, false);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				loading.put(url, true);
				post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onLoadingStarted(url);
						}
					}
				});
				try {
					final String path = download(view, url, name, progressListener, options);
					// After success the cache holds 100, and after an IOException it holds 0, so a
					// reader of ProgressBarCache can tell a finished file from a failed one.
					ProgressBarCache.getInstance().put(url, 100);
					post(new Runnable() {
						public void run() {
							if (listener != null) {
								listener.onLoadingComplete(url, path);
							}
						}
					});
				} catch (final IOException e) {
					ProgressBarCache.getInstance().put(url, 0);
					post(new Runnable() {
						public void run() {
							if (listener != null) {
								listener.onLoadingFailed(url, e.getMessage());
							}
						}
					});
				} finally {
					// The URL is removed in finally, so it can be requested again after a failure;
					// this also runs when a RuntimeException escapes.
					loading.remove(url);
				}
			}
		});
	}

	private String download(final View view, final String url, String name, final FileLoadingProgressListener progressListener,
			FileLoaderConfig options) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status other than 200 becomes an IOException, which loadFile reports through
			// onLoadingFailed.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// getContentLength returns -1 when the length is unknown; the cache is then left
			// alone, while the progress listener still receives total as -1.
			final long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			IoUtils.CopyListener copyListener = new IoUtils.CopyListener() {
				@Override
				public boolean onBytesCopied(final int current, int all) {
					if (total > 0) {
						// Multiplies as a long before dividing: 512 of 2048 bytes gives 51200 /
						// 2048 = 25 percent.
						ProgressBarCache.getInstance().put(url, (int) (current * 100L / total));
					}
					post(new Runnable() {
						public void run() {
							if (progressListener != null) {
								progressListener.onProgressUpdate(url, view, current, total);
							}
						}
					});
					return true;
				}
			};
			// This is an identity check, so only the shared videoOptions instance goes to the
			// video disk cache; every other config writes a file.
			if (options == FileLoaderConfig.videoOptions) {
				if (DiskCacheFactory.getVideoDiskCache() == null) {
					throw new IOException("no video cache");
				}
				DiskCacheFactory.getVideoDiskCache().save(url, in, copyListener);
				return DiskCacheFactory.getVideoDiskCache().get(url).getPath();
			}
			File file = DiscUtil.getDiscFile(options.type, url, name);
			if (file == null) {
				throw new IOException("no folder for " + options.type);
			}
			// Bytes go to a .part file and are renamed only after the copy finishes, so the status
			// check, which treats an existing final file as already there, never sees a partial
			// one.
			File part = new File(file.getPath() + ".part");
			OutputStream out = new FileOutputStream(part);
			try {
				IoUtils.copyStream(in, out, copyListener);
			} finally {
				out.close();
				in.close();
			}
			if (!part.renameTo(file)) {
				throw new IOException("cannot write " + file);
			}
			return file.getPath();
		} finally {
			connection.disconnect();
		}
	}

	private void post(Runnable runnable) {
		handler.post(runnable);
	}
}
