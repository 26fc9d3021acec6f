package cn.calnotra.file.loader.listener;

import android.view.View;

/**
 * The bytes of a file loaded so far, told on the main thread.
 */
public interface FileLoadingProgressListener {

	void onProgressUpdate(String fileUrl, View view, long current, long total);
}
