package cn.calnotra.activitys.offlinefile;

/**
 * Told by the file pages when files were sent to download and when the selection changed.
 */
public interface FileOperationListener {

	void fileDownLoad();

	void fileSelect();
}
