/*
 * Builds the current user's folder for one type of file, <app external files
 * dir>/<simbaId>/<type>, creates it when absent and returns its path. It falls back to the
 * internal files folder when external storage is not available.
 */
package cn.calnotra.util;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;

import java.io.File;
import java.io.IOException;

/**
 * The current user's folders of the app's files, by type ("image", "offline file", ...).
 */
public class FileHelper {

	public static String getCurrentUserFilePath(String type) throws IOException {
		File root = SimbaApplication.mContext.getExternalFilesDir(null);
		if (root == null) {
			root = SimbaApplication.mContext.getFilesDir();
		}
		File folder = new File(root, GlobalVarData.getInstance().getCurrentSimbaId() + File.separator + type);
		// mkdirs returns false when it cannot create the folder; that case becomes an IOException
		// instead of a path that does not exist.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folder);
		}
		return folder.getPath();
	}
}
