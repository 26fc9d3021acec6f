package cn.calnotra.file.loader.listener;

/**
 * The course of one file's download, told on the main thread.
 */
public interface FileLoadingListener {

	void onLoadingStarted(String fileUrl);

	void onLoadingFailed(String fileUrl, String info);

	void onLoadingComplete(String fileUrl, String filePath);

	void onLoadingCancelled(String fileUrl);
}
