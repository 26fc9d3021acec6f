/*
 * Implements every status callback as a no-op, so a caller can subclass it and override only the
 * cases it handles.
 */
package cn.calnotra.file.loader.listener;

public class SimpleFileLoadStatusListener implements FileLoadStatusListener {

	@Override
	public void onUnStart() {
	}

	@Override
	public void onAlreadyExists(String filePath) {
	}

	@Override
	public void onFileWaitLoading() {
	}

	@Override
	public void onFileLoading() {
	}

	@Override
	public void onSdCardIsNotExist() {
	}
}
