package cn.calnotra.image;

import cn.calnotra.application.SimbaApplication;

import java.io.File;

/**
 * A discussion's picture is made from its members' heads and kept in the app's files.
 */
public class DiscussionImageHelper {

	/**
	 * Drops the picture after the members changed, so that it is made again.
	 */
	public static void clearDiscussionImage(long gid) {
		File file = new File(SimbaApplication.mContext.getFilesDir(), "discussion_" + gid + ".png");
		if (file.exists()) {
			file.delete();
		}
	}
}
