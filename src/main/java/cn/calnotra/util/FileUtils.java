/*
 * File helpers: the conference log, readable sizes, copying a file, and passing a file to the
 * media scanner.
 */
package cn.calnotra.util;

import android.media.MediaScannerConnection;

import cn.calnotra.application.SimbaApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/** Adds a line to the conference log (files/tm_log.txt), or starts the log anew. */
	public static void writeTmLogToFile(boolean append, String text) {
		try {
			// With append false the log is cut to empty first; each call opens and closes the
			// file, so every line reaches disk on its own.
			FileWriter writer = new FileWriter(new File(SimbaApplication.mContext.getFilesDir(), "tm_log.txt"), append);
			try {
				writer.write(CommonUtil.getFormatDate(System.currentTimeMillis()) + " " + text + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			// A failed write is only printed; callers never learn of it.
			e.printStackTrace();
		}
	}

	/** The size as people read it: 512B, 1.50KB, 2.25MB, 1.00GB. */
	public static String getFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		// 1536 becomes 1.5, shown as "1.50KB"; 3 × 1024 × 1024 becomes 3.0 after one more step,
		// shown as "3.00MB".
		double value = size / 1024.0;
		int unit = 0;
		// The loop stops at GB, so larger sizes stay in GB, for example "2048.00GB".
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// String.format uses the default locale, so some locales show a comma as the decimal sign.
		return String.format("%.2f%s", value, units[unit]);
	}

	public static void copyFile(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** Lets the gallery find the file. */
	public static void scanMediaFile(File file) {
		// The scan runs asynchronously and no callback is given, so nothing reports when it
		// finishes.
		MediaScannerConnection.scanFile(SimbaApplication.mContext, new String[] { file.getPath() }, null, null);
	}
}
