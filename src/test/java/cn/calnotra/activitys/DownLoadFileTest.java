/*
 * Checks the download screen against files stored through FileStandIn. open builds the screen from
 * an intent carrying the address, name and size, and the test taps download, then runs the main
 * looper until the status line shows the saved path. A second screen opened for the same file
 * shows that path straight away. An address with no file behind it ends with the failure text on
 * both the status line and a toast. waitUntilEnabled polls until the download button is enabled,
 * and the failure case treats that as the sign the attempt is over.
 */
package cn.calnotra.activitys;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.fxtone.activity.R;
import standin.FileStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownLoadFileTest {

	/**
	 * setup() runs the screen through create, start and resume, so the status text is already set
	 * when the caller reads it.
	 */
	private static DownLoadFileActivity open(String url, String name, long size) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadFileActivity.class).putExtra(DownLoadFileActivity.URL, url)
				.putExtra(DownLoadFileActivity.NAME, name).putExtra(DownLoadFileActivity.SIZE, size);
		return Robolectric.buildActivity(DownLoadFileActivity.class, intent).setup().get();
	}

	/**
	 * Makes up to 500 rounds of running the main looper's queued work and sleeping 10 ms, about
	 * five seconds. It returns without failing on timeout, so the assertions after it are what
	 * report a download that never ended.
	 */
	private static void waitUntilEnabled(Button button) throws InterruptedException {
		for (int i = 0; i < 500 && !button.isEnabled(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void downloadsIntoTheOfflineFolderAndSaysWhenTheServerHasNoSuchFile() throws Exception {
		// The saved file goes under external storage, so the storage state is set to mounted
		// before the screen is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] data = "the report's text".getBytes("UTF-8");
		String url = FileStandIn.store("report.txt", data);
		DownLoadFileActivity screen = open(url, "report.txt", data.length);
		TextView status = (TextView) screen.findViewById(R.id.downloadfile_text_status);
		assertEquals(screen.getString(R.string.unstart_download), status.getText().toString());
		screen.findViewById(R.id.downloadfile_btn_download).performClick();
		// Once the download is done, the status line holds the saved file's path, so the loop
		// waits for the text to end with the file's name.
		for (int i = 0; i < 500 && !status.getText().toString().endsWith("report.txt"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		File file = new File(status.getText().toString());
		assertTrue(file.getParent().endsWith("offline file"));
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		// A fresh screen for the same address, name and size shows the saved path at once, without
		// a tap.
		assertEquals(file.getPath(), ((TextView) open(url, "report.txt", data.length).findViewById(R.id.downloadfile_text_status)).getText().toString());

		// Putting "0" before ".txt" gives an address with no stored file, e.g. one ending
		// "report.txt" becomes one ending "report0.txt".
		screen = open(url.replace(".txt", "0.txt"), "gone.txt", 10);
		Button button = (Button) screen.findViewById(R.id.downloadfile_btn_download);
		button.performClick();
		waitUntilEnabled(button);
		assertEquals(screen.getString(R.string.file_download_fail), ((TextView) screen.findViewById(R.id.downloadfile_text_status)).getText().toString());
		assertEquals(screen.getString(R.string.file_download_fail), ShadowToast.getTextOfLatestToast());
	}
}
