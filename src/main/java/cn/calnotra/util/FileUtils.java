package cn.calnotra.util;

import cn.calnotra.application.SimbaApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

	/** Adds a line to the conference log (files/tm_log.txt), or starts the log anew. */
	public static void writeTmLogToFile(boolean append, String text) {
		try {
			FileWriter writer = new FileWriter(new File(SimbaApplication.mContext.getFilesDir(), "tm_log.txt"), append);
			writer.write(CommonUtil.getFormatDate(System.currentTimeMillis()) + " " + text + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
