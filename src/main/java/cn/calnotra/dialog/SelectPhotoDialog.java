package cn.calnotra.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Picks a photo from the camera (result 1; the callback is told where it will be written, a
 * content address of the app's cache that the camera is allowed to write) or from the gallery
 * (result 2).
 */
public class SelectPhotoDialog {

	public interface SelectCaptureCallBack {
		void selected(Uri imageUri);
	}

	private final AlertDialog mDialog;

	public SelectPhotoDialog(final Activity activity, int photoSize, final SelectCaptureCallBack callBack) {
		mDialog = new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg"));
					callBack.selected(imageUri);
					activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
							.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1);
				} else {
					activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
				}
			}
		}).create();
	}

	public void show() {
		mDialog.show();
	}
}
