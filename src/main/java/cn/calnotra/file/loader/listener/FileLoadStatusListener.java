package cn.calnotra.file.loader.listener;

/**
 * Where a file stands with the loader: one of these is called.
 */
public interface FileLoadStatusListener {

	void onUnStart();

	void onAlreadyExists(String filePath);

	void onFileWaitLoading();

	void onFileLoading();

	void onSdCardIsNotExist();
}
