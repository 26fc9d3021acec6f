package cn.calnotra.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a photo into a square and keeps the result as a file of the app.
 */
public class CapturePhotoHelper {

	private Activity mActivity;

	public CapturePhotoHelper(Activity activity) {
		mActivity = activity;
	}

	public Uri getCropImageUri() {
		return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", new File(mActivity.getCacheDir(), "crop.jpg"));
	}

	public void startPhotoZoom(Uri uri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("output", getCropImageUri());
		// The crop app may read the photo and write the crop; the output goes in the clip too, so
		// that the write grant covers it.
		intent.setClipData(ClipData.newRawUri("output", getCropImageUri()));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		mActivity.startActivityForResult(intent, requestCode);
	}

	public File saveCropPhotoToFilepath(Uri uri) throws IOException {
		File file = new File(mActivity.getFilesDir(), "face_" + System.currentTimeMillis() + ".jpg");
		InputStream in = mActivity.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return file;
	}
}
