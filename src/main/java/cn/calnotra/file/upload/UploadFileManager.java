package cn.calnotra.file.upload;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.com.http.HttpCom;
import cn.calnotra.com.http.HttpException;
import cn.calnotra.im.com.AotImCom;

import java.io.File;

/**
 * Uploads to the file server.
 */
public class UploadFileManager {

	/** The file server's upload address, from the IM server's config at login. */
	public static String fileServerUrl;

	public interface UploadImageListener {
		void uploadSuccee(String imageUrl);

		void uploadFail();
	}

	/**
	 * Uploads a head image on the thread pool; the listener hears the image's address (on that
	 * thread).
	 */
	public static void uploadHeaderImage(final File file, final UploadImageListener listener) {
		SimbaApplication.simbaThreadpool.execute(new Runnable() {
			@Override
			public void run() {
				String url = null;
				try {
					url = new HttpCom(AotImCom.getInstance().getToken()).post(fileServerUrl, file).asJSONObject().optString("url", null);
				} catch (HttpException e) {
					e.printStackTrace();
				}
				if (url == null) {
					listener.uploadFail();
				} else {
					listener.uploadSuccee(url);
				}
			}
		});
	}
}
